/*
 * Checks how lyrics files next to a song drive the player's lyrics views. The files are timed
 * lines, styled subtitles and plain text. The tests cover the lyrics menu, automatic fetching from
 * a folder that plays the server, and the search screen's listing, sorting and download. play()
 * sets up the host with both folders and opens the player on Stone. at() moves the clock to a song
 * position so the shown line can be read. await() polls work that runs off the main thread.
 * displayMode in the assertions is 0 with no lyrics shown, 1 for .ass, 2 for .lrc and 3 for .txt.
 */
package com.dravador.music;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.preference.PreferenceManager;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * music holds the songs and the lyrics placed beside them; server holds the files a lyrics
     * search can find, named "artist - title.ext".
     */
    File music, server;
    ActivityController<MediaPlaybackActivity> pb;
    ActivityController<QueryLyricsBrowserActivity> qc;
    /**
     * True while the player is paused and stopped behind the search screens, so tearDown must only
     * destroy it.
     */
    boolean away;

    @Before
    public void setUp() throws Exception {
        music = tmp.newFolder("music");
        server = tmp.newFolder("server");
        Songs.wav(music, "Stone.wav", 20);
        Songs.wav(music, "Wood.wav", 20);
    }

    @After
    public void tearDown() {
        if (qc != null) {
            qc.pause().stop().destroy();
        }
        // A player already stopped by search() must not be paused or stopped twice.
        if (pb != null) {
            (away ? pb : pb.pause().stop()).destroy();
        }
        AppHost.tearDown();
    }

    static File write(File dir, String name, String text) throws Exception {
        return Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8")).toFile();
    }

    static void await(BooleanSupplier done) throws Exception {
        // Polls for up to 5 s, 5e9 ns, running main-looper work and sleeping 20 ms so background
        // threads can post their results.
        for (long end = System.nanoTime() + 5_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // Fails the test if the wait timed out.
        assertTrue(done.getAsBoolean());
    }

    MediaPlaybackActivity play() throws Exception {
        AppHost.setUp(music, server);
        Activity browser = AppHost.launch(null);
        AppHost.screenText(browser);
        ListView list = ((ListActivity) browser).getListView();
        // Row 0 is Stone, so the player opens on Stone.
        list.performItemClick(list.getChildAt(0), 0, 0);
        pb = Robolectric.buildActivity(MediaPlaybackActivity.class, shadowOf(browser).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return pb.get();
    }

    /** Plays on to the given position (ms) of the song. */
    static void at(MediaPlaybackActivity a, long ms) throws Exception {
        // Idles for the gap to the target; at position 400, at(a, 1000) idles 600 ms.
        ShadowLooper.idleMainLooper(ms - a.service.getPosition(), TimeUnit.MILLISECONDS);
    }

    static int lit(MediaPlaybackActivity a, long ms) throws Exception {
        at(a, ms);
        // The index of the highlighted line in the timed-lyrics list, -1 before the first time
        // stamp.
        return a.altLyricsView.lineHighlighter.getIndex();
    }

    static CharSequence ass(MediaPlaybackActivity a, long ms) throws Exception {
        at(a, ms);
        return a.lyricsView.getContentDescription();
    }

    static void pick(MediaPlaybackActivity a, int item) {
        a.findViewById(R.id.lyrics_menu).performClick();
        // Calls the menu's listener with the item as both position and id.
        a.lyricsMenu.onItemClick(null, null, item, item);
    }

    @Test
    public void lrcLinesAreHighlightedInTime() throws Exception {
        // The [ti:] tag is not a line, "two" has two time stamps, and "four" and "vier" share
        // 8.00.
        write(music, "Stone.lrc", "[ti:Stone]\n[00:00.50]one\n[00:02.00][00:06.00]two\n[00:04.00]three\n[00:08.00]four\n[00:08.00]vier\n");
        MediaPlaybackActivity a = play();
        assertEquals(View.VISIBLE, a.altLyricsView.getVisibility());
        // Lines sort by time, so "two" appears at both 2 s and 6 s.
        assertTrue(AppHost.screenText(a).contains("one\ntwo\nthree\ntwo\n"));
        // Lines with the same time stamp keep file order, so "vier" follows "four" at row 5.
        assertEquals("vier", a.altLyricsView.getItemAtPosition(5));
        // At 400 ms no line has started yet; at 2500 ms the 2-second "two", row 1, is lit.
        assertEquals(-1, lit(a, 400));
        assertEquals(0, lit(a, 1000));
        assertEquals(1, lit(a, 2500));
        assertEquals(2, lit(a, 4500));
        assertEquals(3, lit(a, 6500));
        AppHost.screenText(a);
        // Turns the list position into a child index by subtracting the first visible position.
        assertEquals(-5374161, ((android.widget.TextView) a.altLyricsView.getChildAt(3 - a.altLyricsView.getFirstVisiblePosition())
            .findViewById(R.id.line)).getCurrentTextColor());
    }

    @Test
    public void assLineDueAndTextScrollable() throws Exception {
        // Stone gets subtitles shown from 1 to 3 s and from 4 to 6 s; Wood gets 100 lines of plain
        // text.
        write(music, "Stone.ass", "[Script Info]\nTitle: x\n\n[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n"
            + "Dialogue: 0,0:00:01.00,0:00:03.00,Default,,0,0,0,,{\\b1}Hello\\Nworld\nDialogue: 0,0:00:04.00,0:00:06.00,Default,,0,0,0,,Bye\n");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            text.append("line ").append(i).append('\n');
        }
        write(music, "Wood.txt", text.toString());
        MediaPlaybackActivity a = play();
        assertEquals(View.VISIBLE, a.lyricsView.getVisibility());
        assertEquals("", ass(a, 500));
        // The override tag is dropped and \N becomes a line break.
        assertEquals("Hello\nworld", ass(a, 2000));
        assertEquals("", ass(a, 3500));
        assertEquals("Bye", ass(a, 5000));
        a.service.next();
        ShadowLooper.idleMainLooper();
        // Wood has only text lyrics, so the player switches to mode 3.
        assertEquals(3, a.displayMode);
        assertTrue(AppHost.screenText(a).contains("line 0\nline 1\n"));
        // 100 lines overflow the view, so it can scroll down.
        assertTrue(a.textLyricsView.canScrollVertically(1));
    }

    @Test
    public void lyricsMenuSwitchesFormats() throws Exception {
        write(music, "Stone.ass", "[Events]\nDialogue: 0,0:00:00.00,0:00:09.00,Default,,0,0,0,,Hi\n");
        write(music, "Stone.txt", "Some words");
        MediaPlaybackActivity a = play();
        // With both .ass and .txt present, the .ass file is shown first.
        assertEquals(1, a.displayMode);
        // Menu item 3 shows the text, 1 hides all lyrics, and 2 goes back to the .ass view.
        pick(a, 3);
        assertEquals(3, a.displayMode);
        assertEquals(View.VISIBLE, a.textLyricsView.getVisibility());
        pick(a, 1);
        assertEquals(0, a.displayMode);
        assertTrue(a.lyricsView.getVisibility() != View.VISIBLE && a.textLyricsView.getVisibility() != View.VISIBLE);
        pick(a, 2);
        assertEquals(1, a.displayMode);
    }

    @Test
    public void missingLyricsAreFetchedPerPreference() throws Exception {
        // The server names the song's artist "Unknown"; both an .lrc and a .txt are offered.
        write(server, "Unknown - Stone.lrc", "[00:00.00]fetched line\n");
        write(server, "Unknown - Stone.txt", "fetched text");
        // With the text downloader off, only the .lrc is fetched.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
            .edit().putBoolean("use_auto_txt_downloader", false).commit();
        MediaPlaybackActivity a = play();
        await(() -> a.altLyricsView.hasLyrics());
        assertEquals(2, a.displayMode);
        assertTrue(AppHost.screenText(a).contains("fetched line"));
        // The fetched file is saved beside the song with the same bytes, as Stone.lrc.
        assertEquals("[00:00.00]fetched line\n", new String(Files.readAllBytes(new File(music, "Stone.lrc").toPath()), "UTF-8"));
        assertFalse(new File(music, "Stone.txt").exists());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void nothingFoundOrServerDownShowsErrorAndPlays() throws Exception {
        // With nothing on the server the toast appears, and playback goes on.
        MediaPlaybackActivity a = play();
        await(() -> "No lyrics found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.service.isPlaying());
        ShadowToast.reset();
        // Points the lookup at port 1 of the local host, so the fetch for Wood gets no answer
        // either.
        System.setProperty("lyrics.server", "127.0.0.1:1");
        a.service.next();
        await(() -> "No lyrics found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wood", a.service.getTrackName());
        assertTrue(a.service.isPlaying());
    }

    static final String ASS = "[Events]\nDialogue: 0,0:00:00.00,0:00:09.00,Default,,0,0,0,,Hi\n";

    /**
     * Gives the file a modified time of noon UTC on day, which the search shows and sorts by.
     */
    void serve(String name, String day, String text) throws Exception {
        write(server, name, text).setLastModified(java.time.Instant.parse(day + "T12:00:00Z").toEpochMilli());
    }

    QueryLyricsBrowserActivity search() throws Exception {
        serve("A - Age of Stone.txt", "2020-01-01", "text");
        serve("B - Stone Age.lrc", "2022-01-01", "[00:00.00]lrc line\n");
        serve("C - Stone.ass", "2021-01-01", ASS);
        // "D - Other" does not contain "Stone", which leaves three matches.
        serve("D - Other.lrc", "2021-01-01", "[00:00.00]other\n");
        MediaPlaybackActivity a = play();
        // Menu item 0 opens the query selector.
        pick(a, 0);
        // The player is paused and stopped as it would be behind the new screen.
        pb.pause().stop();
        away = true;
        QuerySelector qs = Robolectric.buildActivity(QuerySelector.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Choosing the title search closes the selector and starts the search with the song title.
        qs.findViewById(R.id.query_title).performClick();
        assertTrue(qs.isFinishing());
        qc = Robolectric.buildActivity(QueryLyricsBrowserActivity.class, shadowOf(qs).getNextStartedActivity()).setup();
        QueryLyricsBrowserActivity q = qc.get();
        await(() -> AppHost.screenText(q).contains("3 lyrics found"));
        return q;
    }

    /**
     * Gives each result as its artist letter, so the order reads as a string such as "ABC".
     */
    static String rows(QueryLyricsBrowserActivity q) {
        String s = "";
        for (Object e : q.entries) {
            s += ((LyricsEntry) e).getName().charAt(0);
        }
        return s;
    }

    static String find(QueryLyricsBrowserActivity q, String query, String status) throws Exception {
        q.queryEdit.setText(query);
        q.findViewById(R.id.search).performClick();
        await(() -> AppHost.screenText(q).contains(status));
        return rows(q);
    }

    @Test
    public void searchListsBestFirstAndSorts() throws Exception {
        QueryLyricsBrowserActivity q = search();
        assertEquals("Stone", q.queryEdit.getText().toString());
        // The best match comes first: the exact title "Stone" (C), then "Stone Age" (B), then "Age
        // of Stone" (A).
        assertTrue(AppHost.screenText(q).contains("C - Stone.ass  (2021-01-01)\nB - Stone Age.lrc  (2022-01-01)\nA - Age of Stone.txt"));
        q.findViewById(R.id.sort_title).performClick();
        // Sorting by title follows the names.
        assertEquals("ABC", rows(q));
        q.findViewById(R.id.sort_time).performClick();
        // Sorting by time puts the newest first: 2022, 2021, then 2020.
        assertEquals("BCA", rows(q));
        // "stone age" ranks B's "Stone Age" first, then A, whose title holds both words.
        assertEquals("BAC", find(q, "stone age", "3 lyrics found"));
        assertEquals("", find(q, "zzz", "No lyrics found"));
        // A blank query lists nothing and shows a prompt.
        assertEquals("", find(q, " ", "Enter a title or an artist to search"));
    }

    @Test
    public void downloadPutsCheckedLyricsBesideTheSong() throws Exception {
        QueryLyricsBrowserActivity q = search();
        View download = q.findViewById(R.id.download);
        // Download stays off until a result is checked.
        assertFalse(download.isEnabled());
        // Checks rows 0 (C's .ass) and 1 (B's .lrc).
        q.lyricsList.getChildAt(0).findViewById(R.id.check).performClick();
        q.lyricsList.getChildAt(1).findViewById(R.id.check).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(download.isEnabled());
        download.performClick();
        await(q::isFinishing);
        // Each checked file is saved beside the song under the song's name and its own extension.
        assertEquals(ASS, new String(Files.readAllBytes(new File(music, "Stone.ass").toPath()), "UTF-8"));
        assertTrue(new File(music, "Stone.lrc").exists());
        assertFalse(new File(music, "Stone.txt").exists());
        // Brings the player back; on resume it finds the new files.
        pb.restart().resume();
        away = false;
        ShadowLooper.idleMainLooper();
        MediaPlaybackActivity a = pb.get();
        // Of .ass and .lrc, the .ass file is shown.
        assertEquals(1, a.displayMode);
        // The .lrc is found too, while no .txt exists.
        assertTrue(a.lrcTarget.isValid() && !a.txtTarget.isValid());
        assertEquals("Hi", ass(a, 1000));
    }

    @Test
    public void vanishedResultFailsTheDownload() throws Exception {
        QueryLyricsBrowserActivity q = search();
        // The result is deleted on the server after it was listed.
        new File(server, "C - Stone.ass").delete();
        q.lyricsList.getChildAt(0).findViewById(R.id.check).performClick();
        ShadowLooper.idleMainLooper();
        q.findViewById(R.id.download).performClick();
        await(() -> AppHost.screenText(q).contains("Lyrics download failed"));
        // A failed download neither writes the file nor closes the screen.
        assertFalse(q.isFinishing() || new File(music, "Stone.ass").exists());
        // The button is enabled again, so the download can be retried.
        assertTrue(q.findViewById(R.id.download).isEnabled());
    }
}
