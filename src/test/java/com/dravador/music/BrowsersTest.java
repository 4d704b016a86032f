/*
 * Drives the music browser screens over a temporary music folder scanned into a stub media
 * provider, and checks the playback service each screen acts on. The helpers find list rows by
 * their position on screen, click them, and follow the activity a click starts. The media ids the
 * assertions use are Blue 1, Apple 2 and Stone 3. The tab bar's children are Folders at 0, Albums
 * at 1, Songs at 2 and Playlists at 3, as the tab loop shows.
 */
package com.dravador.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.dravador.host.AppHost;
import com.dravador.host.MediaProviderStub;
import com.dravador.xingplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BrowsersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File music;
    MediaPlaybackService service;

    @Before
    public void setUp() throws Exception {
        music = tmp.newFolder();
        // The last argument is the length in seconds: 2 shows as 0:02 and 65 as 1:05.
        Songs.wav(new File(music, "Rock"), "Stone.wav", 2);
        Songs.wav(new File(music, "Rock"), "Apple.wav", 65);
        Songs.wav(new File(music, "Jazz"), "Blue.wav", 3);
        AppHost.setUp(music, null);
        // The service the screens send their play and queue commands to, read directly by the
        // assertions.
        service = AppHost.service();
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    static ListView list(Activity a) {
        AppHost.screenText(a);
        return a.findViewById(android.R.id.list);
    }

    /**
     * i is a child index, so it counts from the first row on screen.
     */
    static View row(Activity a, int i, int id) {
        return list(a).getChildAt(i).findViewById(id);
    }

    static void click(Activity a, int i) {
        ListView l = list(a);
        l.performItemClick(l.getChildAt(i), i, l.getItemIdAtPosition(i));
    }

    /**
     * Clicks tab i, then follows and returns the activity that the click started.
     */
    Activity tab(Activity a, int i) throws Exception {
        ((ViewGroup) a.findViewById(R.id.buttonbar)).getChildAt(i).performClick();
        return AppHost.follow(a);
    }

    @Test
    public void launcherOpensTheLastBrowserAndAutoshuffles() throws Exception {
        // Opening Albums once makes it the browser the next launch returns to.
        tab(AppHost.launch(null), 1);
        // The "autoshuffle" extra turns shuffle on and plays every song, so the queue holds all
        // three.
        Activity a = AppHost.launch(new Intent().putExtra("autoshuffle", "true"));
        assertEquals(AlbumBrowserActivity.class, a.getClass());
        assertEquals(1, service.getShuffleMode());
        assertTrue(service.isPlaying());
        assertEquals(3, service.getQueue().length);
    }

    @Test
    public void foldersBrowseAndPlayTheSelection() throws Exception {
        Activity a = AppHost.launch(null);
        // Folders sort Jazz then Rock, so row 1 opens Rock, whose songs sort Apple then Stone.
        click(a, 1);
        assertTrue(AppHost.screenText(a), AppHost.screenText(a).contains("Apple | 1:05\nStone | 0:02"));
        ListView l = list(a);
        // The long press starts a selection holding row 0; clicking row 1 adds the second song.
        l.showContextMenuForChild(l.getChildAt(0));
        click(a, 1);
        assertTrue(AppHost.screenText(a).contains("Play 2 selected"));
        a.findViewById(R.id.play).performClick();
        // Playing the selection queues Apple (2) then Stone (3) in list order.
        assertArrayEquals(new long[] {2, 3}, service.getQueue());
        assertEquals(MediaPlaybackActivity.class, AppHost.follow(a).getClass());
        // Only the row of the song now playing, Apple, shows the play indicator.
        assertEquals(View.VISIBLE, row(a, 0, R.id.play_indicator).getVisibility());
        assertEquals(View.GONE, row(a, 1, R.id.play_indicator).getVisibility());
        a.onBackPressed();
        // Back returns to the folder list, whose counts read "1 song" and "2 songs".
        assertTrue(AppHost.screenText(a).contains("Jazz | 1 song\nRock | 2 songs"));
    }

    @Test
    public void songsSortedByTitleWithAlphabetAndPlayThePickedOne() throws Exception {
        Activity a = tab(AppHost.launch(null), 2);
        // Songs sort by title across folders.
        assertTrue(AppHost.screenText(a).contains("Apple | Unknown artist | 1:05\nBlue | Unknown artist | 0:03\nStone"));
        SectionIndexer ix = (SectionIndexer) list(a).getAdapter();
        // The adapter has 27 sections; B and S are letters 2 and 19 counted from 1, and those
        // sections land on Blue (row 1) and Stone (row 2).
        assertEquals(27, ix.getSections().length);
        assertEquals(1, ix.getPositionForSection(2));
        assertEquals(2, ix.getPositionForSection(19));
        click(a, 1);
        // Clicking a song queues the whole list in shown order and starts at the clicked one, Blue
        // (1).
        assertArrayEquals(new long[] {2, 1, 3}, service.getQueue());
        assertEquals(1, service.getAudioId());
        assertEquals(MediaPlaybackActivity.class, AppHost.follow(a).getClass());
    }

    @Test
    public void albumsShowArtistArtAndMarkTheOnePlaying() throws Exception {
        File covers = new File(music, "Covers");
        // The last argument is the size of the embedded cover: 7 gives a 7-pixel-wide bitmap and 0
        // gives no cover.
        Songs.mp3(covers, "Cover.mp3", "Cover", 7);
        Songs.mp3(covers, "Plain.mp3", "Plain", 0);
        // setUp has already scanned the folder, so files added later must be scanned on their own.
        MediaProviderStub.scan(covers);
        Activity a = AppHost.launch(null);
        // Folders sort Covers first, so row 0 opens the new folder.
        click(a, 0);
        assertEquals(7, ((BitmapDrawable) ((ImageView) row(a, 0, R.id.icon)).getDrawable()).getBitmap().getWidth());
        ImageView plain = (ImageView) row(a, 1, R.id.icon);
        // A song without a cover shows the background drawable as its image.
        assertSame(plain.getBackground(), plain.getDrawable());
        a = tab(a, 1);
        // The album of the three wav files, "Unknown album", sorts ahead of "Cover".
        assertTrue(AppHost.screenText(a), AppHost.screenText(a).contains("Unknown album | Unknown artist\nCover"));
        assertEquals(7, ((BitmapDrawable) ((ImageView) row(a, 1, R.id.icon)).getDrawable()).getBitmap().getWidth());
        assertNull(((ImageView) row(a, 2, R.id.icon)).getDrawable());
        ImageView icon = (ImageView) row(a, 0, R.id.icon);
        // The unknown album's placeholder comes from the list art resource.
        assertEquals(R.drawable.albumart_mp_unknown_list,
            shadowOf(((BitmapDrawable) icon.getBackground()).getBitmap()).getCreatedFromResId());
        assertNull(((ImageView) row(a, 0, R.id.play_indicator)).getDrawable());
        click(a, 0);
        Activity songs = AppHost.follow(a);
        assertTrue(AppHost.screenText(songs).contains("Apple | Unknown artist | 1:05\nBlue | Unknown artist | 0:03\nStone"));
        click(songs, 2);
        assertEquals(3, service.getAudioId());
        // a is still the album list; once Stone plays, its album row shows the play indicator.
        assertNotNull(((ImageView) row(a, 0, R.id.play_indicator)).getDrawable());
    }

    @Test
    public void tabBarSwitchesScreensAndNowPlayingBarOpensPlayback() throws Exception {
        Activity a = AppHost.launch(null);
        // The now-playing bar stays hidden until something plays.
        assertEquals(View.GONE, a.findViewById(R.id.nowplaying).getVisibility());
        click(a, 1);
        // Opens Rock, then plays its first song, Apple, so the now-playing bar appears.
        click(a, 0);
        Class<?>[] screens = {AlbumBrowserActivity.class, TrackBrowserActivity.class, PlaylistBrowserActivity.class,
            FolderBrowserActivity.class};
        for (int i = 0; i < 4; i++) {
            // Child (i + 1) % 4 visits Albums, Songs, Playlists, then Folders (child 0).
            View t = ((ViewGroup) a.findViewById(R.id.buttonbar)).getChildAt((i + 1) % 4);
            // the last one by focus, as the keys move it
            if (i < 3) {
                t.performClick();
            } else {
                t.requestFocus();
            }
            a = AppHost.follow(a);
            assertEquals(screens[i], a.getClass());
            // Every screen's now-playing bar shows the playing title and artist.
            assertTrue(AppHost.screenText(a).endsWith("Apple\nUnknown artist"));
        }
        a.findViewById(R.id.nowplaying).performClick();
        assertEquals(MediaPlaybackActivity.class, AppHost.follow(a).getClass());
    }

    void touch(ListView l, int action, int x, int row, long t) {
        View v = l.getChildAt(row);
        // The event lands at the vertical middle of the given row, at time t, with down time 0.
        l.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, v.getTop() + v.getHeight() / 2, 0));
    }

    @Test
    public void queueEditorMovesAndRemovesRows() throws Exception {
        Activity a = tab(AppHost.launch(null), 2);
        click(a, 1);
        Activity playback = AppHost.follow(a);
        playback.findViewById(R.id.menu).performClick();
        // Item 0 of the player's menu opens the queue editor.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        Activity q = AppHost.follow(playback);
        assertTrue(AppHost.screenText(q).startsWith("Apple | Unknown artist | 1:05\nBlue"));
        // Blue is playing, so its row, 1, carries the indicator.
        assertEquals(View.VISIBLE, row(q, 1, R.id.play_indicator).getVisibility());
        ListView l = list(q);
        long t = SystemClock.uptimeMillis();
        // A slow drag at x 10 from row 0 to row 2 over one second moves Apple to the end: {2, 1,
        // 3} becomes {1, 3, 2}.
        touch(l, MotionEvent.ACTION_DOWN, 10, 0, t);
        touch(l, MotionEvent.ACTION_MOVE, 10, 2, t + 500);
        touch(l, MotionEvent.ACTION_UP, 10, 2, t + 1000);
        assertArrayEquals(new long[] {1, 3, 2}, service.getQueue());
        assertTrue(AppHost.screenText(q).startsWith("Blue | Unknown artist | 0:03\nStone"));
        assertEquals(View.VISIBLE, row(q, 0, R.id.play_indicator).getVisibility());
        assertEquals(View.GONE, row(q, 1, R.id.play_indicator).getVisibility());
        // A fast swipe sideways on row 2, from x 10 to 300 in 40 ms, removes Apple, id 2, from the
        // queue.
        touch(l, MotionEvent.ACTION_DOWN, 10, 2, t + 2000);
        touch(l, MotionEvent.ACTION_MOVE, 150, 2, t + 2020);
        touch(l, MotionEvent.ACTION_UP, 300, 2, t + 2040);
        assertArrayEquals(new long[] {1, 3}, service.getQueue());
        assertFalse(AppHost.screenText(q).contains("Apple"));
    }

    void storage(Activity a, String state, String action) {
        ShadowEnvironment.setExternalStorageState(state);
        // The broadcast carries the music folder's file Uri, and the storage state is set first so
        // the screen reads the new state.
        a.sendBroadcast(new Intent(action, Uri.fromFile(music)));
    }

    @Test
    public void storageUnmountedAndMountedRefreshesTheLists() throws Exception {
        Activity a = AppHost.launch(null);
        // Round 0 runs on Folders and round 1 on Songs, so both screens must refresh.
        for (int i = 0; i < 2; i++) {
            storage(a, Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED);
            assertTrue(AppHost.screenText(a).contains("No storage card is mounted."));
            assertEquals(View.GONE, list(a).getVisibility());
            assertFalse(a.isFinishing());
            File pop = new File(music, "Pop" + i);
            // A song added while unmounted must appear after the mount, which proves the list was
            // queried again.
            Songs.wav(pop, "Sun" + i + ".wav", 2);
            MediaProviderStub.scan(pop);
            storage(a, Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
            String text = AppHost.screenText(a);
            assertTrue(text, text.contains(i == 0 ? "Pop0 | 1 song" : "Sun1 | Unknown artist") && !text.contains("No storage"));
            if (i == 0) {
                // Switches to the Songs tab for round 1, which then looks for the new song's row.
                a = tab(a, 2);
            }
        }
    }
}
