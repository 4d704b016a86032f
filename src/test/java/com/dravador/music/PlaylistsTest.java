/*
 * Tests the playlist browser, the playlist editor and rename and delete on a temporary folder of
 * songs A, B and C, which get ids 1 to 3. setUp also inserts a playlist named Mix holding songs 3
 * and then 1. Screens are reached through the tab bar, and each activity a click starts is taken
 * up with AppHost.follow. members() reads a playlist's songs back from the content provider in
 * play order, so saves and deletes can be checked.
 */
package com.dravador.music;

import static com.dravador.music.BrowsersTest.click;
import static com.dravador.music.BrowsersTest.list;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dravador.host.AppHost;
import com.dravador.xingplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    ContentResolver resolver;
    long mix;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder();
        Songs.wav(music, "A.wav", 2);
        Songs.wav(music, "B.wav", 2);
        // C gets a modification time of 0, which keeps it out of Recently added; only songs 1 and
        // 2 are queued from that entry.
        Songs.wav(music, "C.wav", 2).setLastModified(0);
        AppHost.setUp(music, null);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", "Mix");
        mix = Long.parseLong(resolver.insert(Playlists.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        // i = 0 inserts song 3 with play order 0 and i = 1 inserts song 1 with play order 1, so
        // Mix plays [3, 1].
        for (int i = 0; i < 2; i++) {
            v = new ContentValues();
            v.put("audio_id", 3 - 2 * i);
            v.put("play_order", i);
            resolver.insert(Playlists.Members.getContentUri("external", mix), v);
        }
    }

    @After
    public void tearDown() {
        AppHost.tearDown();
    }


    /** The playlist screen from the tab bar, after playing the folder's songs [1, 2, 3] if play. */
    Activity playlists(boolean play) throws Exception {
        Activity a = AppHost.launch(null);
        if (play) {
            click(a, 0);
        }
        a.findViewById(R.id.playlisttab).performClick();
        return AppHost.follow(a);
    }

    /**
     * Opens the new-playlist editor and types name. Save must start out disabled while the name is
     * empty.
     */
    Activity create(Activity playlists, String name) throws Exception {
        playlists.findViewById(R.id.new_playlist).performClick();
        Activity c = AppHost.follow(playlists);
        assertFalse(c.findViewById(R.id.save).isEnabled());
        ((TextView) c.findViewById(R.id.playlist_name)).setText(name);
        return c;
    }

    /**
     * Long-presses list row row to open its context menu and clicks menu entry item. Entry 0
     * renames and entry 1 deletes.
     */
    void menu(Activity a, int row, int item) {
        ListView l = list(a);
        l.showContextMenuForChild(l.getChildAt(row));
        ListView m = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        m.performItemClick(m.getChildAt(item), item, 0);
    }

    /**
     * Members are sorted by play_order and turned into a song-id array by MediaUtils.
     */
    long[] members(long id) {
        Cursor c = resolver.query(Playlists.Members.getContentUri("external", id), new String[] {"audio_id"}, null, null,
            "play_order");
        long[] list = MediaUtils.getSongListForCursor(c);
        c.close();
        return list;
    }

    @Test
    public void listsRecentlyAddedAndThePlaylists() throws Exception {
        Activity p = playlists(false);
        assertTrue(AppHost.screenText(p).contains("New playlist\nRecently added\nMix"));
        click(p, 0);
        long[] queue = AppHost.service().getQueue();
        Arrays.sort(queue);
        assertArrayEquals(new long[] {1, 2}, queue);
        assertEquals(MediaPlaybackActivity.class, AppHost.follow(p).getClass());
    }

    @Test
    public void pickingAPlaylistPlaysItsSongsInOrder() throws Exception {
        Activity p = playlists(false);
        click(p, 1);
        assertArrayEquals(new long[] {3, 1}, AppHost.service().getQueue());
        assertTrue(AppHost.service().isPlaying());
        assertEquals(MediaPlaybackActivity.class, AppHost.follow(p).getClass());
    }

    @Test
    public void createWithAnExistingNameOverwritesItsSongs() throws Exception {
        Activity p = playlists(true);
        // A blank name keeps Save disabled. An existing name enables it, labels it Overwrite and
        // replaces Mix's songs with the queue [1, 2, 3].
        Activity c = create(p, " ");
        Button save = c.findViewById(R.id.save);
        assertFalse(save.isEnabled());
        ((TextView) c.findViewById(R.id.playlist_name)).setText("Mix");
        assertTrue(save.isEnabled());
        assertEquals("Overwrite", save.getText().toString());
        save.performClick();
        assertArrayEquals(new long[] {1, 2, 3}, members(mix));
        assertTrue(AppHost.screenText(p).endsWith("Recently added\nMix\nA\nUnknown artist"));
    }

    @Test
    public void aNewPlaylistReceivesTheQueuedSongs() throws Exception {
        Activity p = playlists(true);
        Activity c = create(p, "Road");
        Button save = c.findViewById(R.id.save);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        assertTrue(AppHost.screenText(p).contains("Mix\nRoad"));
        // The editor's result intent carries the new playlist's content URI, and its id is used to
        // read back the members.
        assertArrayEquals(new long[] {1, 2, 3}, members(ContentUris.parseId(shadowOf(c).getResultIntent().getData())));
    }

    @Test
    public void renameRefusesAnEmptyNameAndShowsTheNewOne() throws Exception {
        Activity p = playlists(false);
        menu(p, 1, 0);
        Activity r = AppHost.follow(p);
        TextView name = r.findViewById(R.id.playlist_name);
        assertEquals("Mix", name.getText().toString());
        // With an empty name, Save is disabled and clicking it does not close the editor.
        name.setText("");
        Button save = r.findViewById(R.id.save);
        assertFalse(save.isEnabled());
        save.performClick();
        assertFalse(r.isFinishing());
        name.setText("Party");
        save.performClick();
        assertTrue(r.isFinishing());
        String text = AppHost.screenText(p);
        assertTrue(text, text.contains("Recently added\nParty") && !text.contains("Mix"));
    }

    @Test
    public void deleteRemovesThePlaylistButNotRecentlyAdded() throws Exception {
        Activity p = playlists(false);
        ListView l = list(p);
        // Row 0, Recently added, has no context menu, so only row 1, Mix, can be deleted. Deleting
        // it also leaves no members under its id.
        assertFalse(l.showContextMenuForChild(l.getChildAt(0)));
        menu(p, 1, 1);
        assertFalse(AppHost.screenText(p).contains("Mix"));
        assertEquals(0, members(mix).length);
    }
}
