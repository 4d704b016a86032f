/*
 * Exercises the playback screen under Robolectric against the real playback service that AppHost
 * starts on a temporary music folder holding Alpha (20 s) and Beta (30 s). Each test opens the
 * screen, drives its buttons, touch gestures and popup menus, and then checks the screen text and
 * the service state. Time passes only when the main looper is idled, so every action is followed
 * by idle() before anything is asserted. Each activity started through start() is recorded in
 * screens so that tearDown can take it through pause, stop and destroy before AppHost is torn
 * down.
 */
package com.dravador.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dravador.host.AppHost;
import com.dravador.xingplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlaybackScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File music, lyrics;
    /**
     * Controllers of every activity started by start(), in start order, so tearDown can close each
     * one.
     */
    List<ActivityController<?>> screens = new ArrayList<>();
    MediaPlaybackActivity s;
    MediaPlaybackService svc;

    @Before
    public void setUp() throws Exception {
        music = tmp.newFolder("music");
        lyrics = tmp.newFolder("lyrics");
        Songs.wav(music, "Alpha.wav", 20);
        Songs.wav(music, "Beta.wav", 30);
        AppHost.setUp(music, lyrics);
        svc = AppHost.service();
    }

    @After
    public void tearDown() {
        // Screens are paused, stopped and destroyed before AppHost.tearDown, so none of them is
        // still running when the host shuts down.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        AppHost.tearDown();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, resume and visible, and idle(0) then runs whatever those
        // steps posted to the main looper before the activity is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        idle(0);
        return c.get();
    }

    /**
     * Opens the playback screen the way a user would: the browser's first row (Alpha) is clicked,
     * and the intent that this click starts is fed to a new MediaPlaybackActivity.
     */
    void open() throws Exception {
        Activity browser = AppHost.launch(null);
        AppHost.screenText(browser);
        ((ListView) browser.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        s = start(MediaPlaybackActivity.class, shadowOf(browser).getNextStartedActivity());
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    String text() {
        return AppHost.screenText(s);
    }

    void click(int id) {
        s.findViewById(id).performClick();
        idle(0);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /**
     * Sends DOWN (action 0), nine MOVEs (action 2) and UP (action 1) to the gesture view, 10 ms
     * apart, moving 15 px per step along (dx, dy) from (150, 150). The i % 2 term adds a 1 px
     * jitter on odd steps. For example, dx = -1 ends at x = 0, a 150 px swipe to the left. The
     * final 600 ms idle lets the gesture's effect run.
     */
    void swipe(int dx, int dy) {
        for (int i = 0; i <= 10; i++) {
            touch(s.findViewById(R.id.gestures), i == 0 ? 0 : i == 10 ? 1 : 2, 150 + dx * 15 * i + i % 2, 150 + dy * 15 * i + i % 2);
            idle(10);
        }
        idle(600);
    }

    /**
     * Opens the popup menu under the button, joins its entries as "a|b|", clicks the entry named
     * item and returns the joined string.
     */
    String pick(int button, String item) {
        click(button);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        String items = "";
        for (int i = 0; i < list.getCount(); i++) {
            items += list.getItemAtPosition(i) + "|";
        }
        // The index is the number of separators before the item's first occurrence. For "Search
        // lyrics|No lyrics|LRC lyrics|Text lyrics|" and "Text lyrics", the prefix splits into 4
        // parts, the last one empty, which gives 3.
        int at = items.substring(0, items.indexOf(item)).split("\\|", -1).length - 1;
        list.performItemClick(null, at, at);
        idle(0);
        return items;
    }

    @Test
    public void controlsActOnTheService() throws Exception {
        open();
        String t = text();
        assertTrue(t, t.contains("Alpha\nUnknown artist\nUnknown album") && t.contains("0:00\n0:20\nPlay/Pause"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Five seconds of looper time advance the elapsed time shown from 0:00 to 0:05.
        idle(5000);
        assertTrue(text().contains("0:05\n0:20\n"));
        View state = s.findViewById(R.id.play_state);
        assertEquals(View.VISIBLE, state.getVisibility());
        click(R.id.pause);
        assertFalse(svc.isPlaying());
        assertEquals(View.INVISIBLE, state.getVisibility());
        click(R.id.pause);
        click(R.id.repeat);
        click(R.id.shuffle);
        assertTrue(svc.isPlaying());
        assertEquals(1, svc.getRepeatMode());
        assertEquals(1, svc.getShuffleMode());
        assertTrue(text().contains("Repeat: one\nShuffle: on"));
        View bar = s.findViewById(R.id.progress);
        // A tap at half the bar's width on the 20 s track seeks to 10000 ms, with 100 ms allowed
        // either way.
        touch(bar, 0, bar.getWidth() / 2, 5);
        touch(bar, 1, bar.getWidth() / 2, 5);
        idle(0);
        assertEquals(10000, svc.position(), 100);
        View next = s.findViewById(R.id.next);
        // Holding next for 1 s scans forward instead of skipping, so the position passes 14000 ms
        // and the title stays the same.
        touch(next, 0, 5, 5);
        idle(1000);
        touch(next, 1, 5, 5);
        idle(0);
        assertTrue(svc.position() > 14000);
        // The first prev rewinds the track to 0; a second prev, pressed near the start, changes
        // the track.
        click(R.id.prev);
        assertEquals(0, svc.position());
        click(R.id.prev);
        assertTrue(text().startsWith("Beta"));
        click(R.id.next);
        assertTrue(text().startsWith("Alpha"));
        // A leftward swipe moves to the next track and a rightward one moves back.
        swipe(-1, 0);
        assertTrue(text().startsWith("Beta"));
        swipe(1, 0);
        assertTrue(text().startsWith("Alpha"));
        AudioManager am = (AudioManager) s.getSystemService(Activity.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // An upward swipe raises the music volume by one step (5 to 6); two downward swipes lower
        // it to 4.
        swipe(0, -1);
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(0, 1);
        swipe(0, 1);
        assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("Sorry, you don't allowed to use this package.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The screen finishes more than 3 s but no more than 4 s after the dialog appears.
        idle(3000);
        assertFalse(s.isFinishing());
        idle(1000);
        assertTrue(s.isFinishing());
    }

    @Test
    public void menusSwitchLyricsAndOpenScreens() throws Exception {
        // Both an LRC file and a plain text file exist for Alpha; the assertions show that the LRC
        // lyrics are shown first.
        Files.write(new File(lyrics, "unknown - Alpha.lrc").toPath(), "[00:00.00]Sung line\n".getBytes());
        Files.write(new File(lyrics, "unknown - Alpha.txt").toPath(), "Plain words".getBytes());
        open();
        // Polls up to 200 times, 50 ms apart in real time, until the lyrics view has lyrics, since
        // idling the looper alone does not make them appear.
        for (int i = 0; i < 200 && !s.textLyricsView.hasLyrics(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        String t = text();
        assertTrue(t, t.contains("Sung line") && !t.contains("Plain words"));
        assertEquals("Search lyrics|No lyrics|LRC lyrics|Text lyrics|", pick(R.id.lyrics_menu, "Text lyrics"));
        t = text();
        assertTrue(t, !t.contains("Sung line") && t.contains("Plain words"));
        pick(R.id.lyrics_menu, "No lyrics");
        t = text();
        assertFalse(t, t.contains("Sung line") || t.contains("Plain words"));
        // Search lyrics starts QuerySelector and passes the current track as the long extra
        // audio_id.
        pick(R.id.lyrics_menu, "Search lyrics");
        Intent search = shadowOf(s).getNextStartedActivity();
        assertEquals(QuerySelector.class.getName(), search.getComponent().getClassName());
        assertEquals(svc.getAudioId(), search.getLongExtra("audio_id", -1));
        assertEquals("Queue|Library|", pick(R.id.menu, "Queue"));
        Intent edit = shadowOf(s).getNextStartedActivity();
        assertEquals(TrackBrowserActivity.class.getName(), edit.resolveActivity(s.getPackageManager()).getClassName());
        // The Queue entry's intent resolves to TrackBrowserActivity; it is started so that its
        // listing of both songs can be checked.
        Activity queue = start(TrackBrowserActivity.class, edit);
        t = AppHost.screenText(queue);
        assertTrue(t, t.contains("Alpha") && t.contains("Beta"));
        pick(R.id.menu, "Library");
        assertTrue(s.isFinishing());
        assertEquals(MusicBrowserActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNothingToPlayOrNoServiceTheScreenCloses() {
        // With no intent and nothing queued, the screen finishes at once and starts the library
        // browser.
        s = start(MediaPlaybackActivity.class, null);
        assertTrue(s.isFinishing());
        assertEquals(MusicBrowserActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // When the service cannot be bound, the screen shows the start-error dialog and stays open
        // until the dialog's positive button is pressed.
        shadowOf(s.getApplication()).declareComponentUnbindable(new ComponentName(s, MediaPlaybackService.class));
        s = start(MediaPlaybackActivity.class, null);
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.service_start_error_msg), shadowOf(error).getMessage());
        assertFalse(s.isFinishing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(s.isFinishing());
    }
}
