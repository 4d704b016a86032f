/*
 * Drives the playback service through its IMediaPlaybackService proxy after setUp has browsed into
 * the Rock folder (A, B, C of 2, 3 and 4 s) and picked B, which makes the queue [A, B, C] at
 * position 1. The tests cover play controls, what happens at the end of a song under each repeat
 * and shuffle mode, queue editing, the broadcasts sent on each change, intent commands, headset
 * and audio-focus events, saving the queue, the sleep timer, stopping when idle, and the raw
 * binder proxy. Looper time stands in for playback time, so idle(ms) advances the song position by
 * the same amount. The field s is set by start() and replaced by restart(), and at() checks title,
 * queue position and playing state together.
 */
package com.dravador.music;

import static com.dravador.music.BrowsersTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.dravador.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    File music;
    IMediaPlaybackService s;
    long[] ids;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        music = tmp.newFolder("music");
        // Song i lasts i + 2 seconds, so A, B and C run 2, 3 and 4 s.
        for (int i = 0; i < 3; i++)
            Songs.wav(new File(music, "Rock"), "ABC".charAt(i) + ".wav", i + 2);
        Activity screen = start();
        // Row 0 opens the Rock folder and row 1 in that folder plays B with the folder's songs as
        // the queue.
        click(screen, 0);
        click(screen, 1);
        ids = s.getQueue();
    }

    /** Starts the app on the folder browser; the @Before then picks song B (of A, B, C: 2, 3, 4 s). */
    Activity start() throws Exception {
        AppHost.setUp(music, null);
        Activity screen = AppHost.launch(null);
        AppHost.screenText(screen);
        s = MediaUtils.serviceProxy;
        return screen;
    }

    /**
     * Restarts the host so that the service has to read its saved state back. Leftover
     * started-activity intents are drained first so they cannot be followed after the restart, and
     * the new proxy must be a different object from the old one.
     */
    void restart() throws Exception {
        IMediaPlaybackService old = s;
        AppHost.tearDown();
        while (shadowOf(app).getNextStartedActivity() != null);
        start();
        assertNotSame(old, s);
    }

    @After
    public void tearDown() { AppHost.tearDown(); }

    static void idle(long ms) { ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS); }

    void send(String action, String cmd) {
        app.sendBroadcast(new Intent(action).putExtra("command", cmd));
        idle(0);
    }

    void at(String title, int pos, boolean playing) throws Exception {
        assertEquals(title, s.getTrackName());
        assertEquals(pos, s.getQueuePosition());
        assertEquals(playing, s.isPlaying());
    }

    @Test
    public void playsPickedSongWithControls() throws Exception {
        at("B", 1, true);
        assertEquals(3, ids.length);
        assertEquals(3000, s.getDuration());
        assertEquals("<unknown>", s.getArtistName());
        assertEquals("<unknown>", s.getAlbumName());
        assertEquals(ids[1], s.getAudioId());
        assertTrue(s.getAlbumId() >= 0 && s.getArtistId() >= 0);
        assertTrue(s.getPath().endsWith("Rock/B.wav"));
        idle(1000);
        assertEquals(1000, s.getPosition());
        s.pause();
        at("B", 1, false);
        // A paused player reports playback state 2.
        assertEquals(2, s.getPlaybackState());
        s.togglePlayback();
        assertTrue(s.isPlaying());
        s.togglePlayback();
        assertFalse(s.isPlaying());
        s.seek(2500);
        idle(0);
        assertEquals(2500, s.getPosition());
        s.next();
        at("C", 2, true);
        s.next();
        at("A", 0, true);
        s.previous();
        at("C", 2, true);
    }

    @Test
    public void songEndMovesOnByRepeatAndShuffle() throws Exception {
        // B's 3 s end moves to C; C ends 4 s later with repeat off and stops there, paused at
        // position 0.
        idle(3000);
        at("C", 2, true);
        idle(4000);
        at("C", 2, false);
        assertEquals(0, s.getPosition());
        // Repeat mode 2 wraps from the end of the queue back to A; repeat mode 1 replays A, so A
        // is still current after another 2 s.
        s.setRepeatMode(2);
        s.play();
        idle(4000);
        at("A", 0, true);
        s.setRepeatMode(1);
        idle(2000);
        at("A", 0, true);
        // A server-died error from the media player is followed, within 2 s, by B playing.
        shadowOf(AppHost.service().player.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        idle(2000);
        at("B", 1, true);
        s.setShuffleMode(1);
        // With shuffle on, each of 20 nexts lands on a queue position other than the previous one.
        for (int i = 0, last = 1; i < 20; i++) {
            s.next();
            assertNotEquals(last, last = s.getQueuePosition());
        }
    }

    @Test
    public void enqueueMovesAndRemoves() throws Exception {
        long a = ids[0], b = ids[1], c = ids[2];
        // Queue [a, b, c] at position 1. Action 3 appends, giving [a, b, c, c]. Action 2 inserts
        // after the current song, giving [a, b, a, c, c].
        s.enqueue(new long[] {c}, 3);
        s.enqueue(new long[] {a}, 2);
        assertArrayEquals(new long[] {a, b, a, c, c}, s.getQueue());
        // Action 1 inserts after the current song and plays it: [a, b, c, a, c, c] at position 2.
        // Moving 2 to 0 keeps C current at 0. Moving 5 to 0 gives [c, c, a, b, a, c]. Removing
        // index 0 keeps C at 0, and removing the playing entry then starts A.
        s.enqueue(new long[] {c}, 1);
        at("C", 2, true);
        s.moveQueueItem(2, 0);
        at("C", 0, true);
        s.moveQueueItem(5, 0);
        assertArrayEquals(new long[] {c, c, a, b, a, c}, s.getQueue());
        s.removeQueueItem(0);
        at("C", 0, true);
        s.removeQueueItem(0);
        at("A", 0, true);
        assertArrayEquals(new long[] {a, b, a, c}, s.getQueue());
    }

    @Test
    public void broadcastsEachChange() throws Exception {
        List<String> sent = new ArrayList<>();
        String p = "com.dravador.music.";
        shadowOf(app).clearBroadcastIntents();
        s.pause();
        s.next();
        s.enqueue(ids, 3);
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (i.getAction().startsWith(p))
                sent.add(i.getAction().substring(p.length()) + ":" + i.getStringExtra("track") + ":" + i.getBooleanExtra("playing", false));
        // Pausing sends playstatechanged, and next sends metachanged followed by playstatechanged;
        // enqueue sends only queuechanged. The track and playing extras carry the state as it was
        // when each broadcast was sent.
        assertEquals("[playstatechanged:B:false, metachanged:C:false, playstatechanged:C:true, queuechanged:C:true]", sent.toString());
    }

    @Test
    public void commandsHeadsetAndFocus() throws Exception {
        // A command can be given either as the extra "command" on the COMMAND action or as a
        // suffix of the action, such as ".togglepause".
        String c = MediaPlaybackService.COMMAND;
        send(c, "pause");
        at("B", 1, false);
        send(c + ".togglepause", null);
        assertTrue(s.isPlaying());
        send(c, "next");
        at("C", 2, true);
        send(c + ".previous", null);
        at("B", 1, true);
        // The stop command pauses and rewinds to 0 but keeps the current track.
        AppHost.service().onStartCommand(new Intent().putExtra("command", "stop"), 0, 2);
        idle(0);
        assertEquals(0, s.getPosition());
        at("B", 1, false);
        // A plug event with state 1 resumes playback only after the play_headset_plugged
        // preference is set to true.
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        app.sendStickyBroadcast(plug);
        idle(0);
        assertFalse(s.isPlaying());
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("play_headset_plugged", true).commit();
        app.sendStickyBroadcast(plug);
        idle(0);
        assertTrue(s.isPlaying());
        // A transient focus loss pauses and a later gain resumes. After a permanent loss, a gain
        // leaves playback paused.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService("audio")).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(s.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(100);
        assertTrue(s.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idle(100);
        assertFalse(s.isPlaying());
    }

    @Test
    public void queueIsSavedAndReadBack() throws Exception {
        // The queue, the track and the 1500 ms position all survive the restart, and playback
        // comes back paused.
        s.seek(1500);
        idle(0);
        s.pause();
        restart();
        at("B", 1, false);
        assertArrayEquals(ids, s.getQueue());
        assertEquals(1500, s.getPosition());
        s.next();
        Uri root = Uri.fromFile(music);
        // Ejecting the music folder's volume clears the current song (id -1); mounting it again
        // restores C at position 2, paused, and counts one mount.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, root));
        idle(0);
        assertEquals(-1, s.getAudioId());
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, root));
        idle(0);
        at("C", 2, false);
        assertEquals(1, s.getMediaMountedCount());
    }

    @Test
    public void sleepTimerPauses() throws Exception {
        s.setRepeatMode(2);
        // With repeat on so the queue keeps playing, a value of "1" pauses playback between 59 s
        // and 61 s and resets the preference to "0".
        MediaUtils.setStringPref(app, "sleep_timer", "1");
        idle(59000);
        assertTrue(s.isPlaying());
        idle(2000);
        assertFalse(s.isPlaying());
        assertEquals("0", MediaUtils.getStringPref(app, "sleep_timer", null));
    }

    @Test
    public void stopsItselfWhenIdleAndUnbound() throws Exception {
        // The service stops itself only when it is both paused and unbound for 61 s. Paused but
        // bound, or unbound but playing with repeat on, leaves it running.
        MediaPlaybackService service = AppHost.service();
        s.pause();
        idle(61000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        s.setRepeatMode(2);
        s.play();
        service.onUnbind(new Intent());
        idle(61000);
        assertFalse(shadowOf(service).isStoppedBySelf());
        s.pause();
        idle(61000);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void proxyReachesServiceWithItsCodes() throws Exception {
        // Wraps the service binder in a fresh proxy so that every call goes through its
        // transaction codes.
        IMediaPlaybackService p = new MediaPlaybackServiceProxy(s.asBinder());
        assertEquals(1, p.getQueuePosition());
        assertTrue(p.isPlaying());
        p.pause();
        assertFalse(s.isPlaying());
        assertEquals(2, p.getPlaybackState());
        p.play();
        p.togglePlayback();
        assertFalse(s.isPlaying());
        assertEquals(1200, p.seek(1200));
        idle(0);
        assertEquals(1200, p.getPosition());
        p.rewind();
        idle(0);
        assertEquals(0, s.getPosition());
        assertEquals(3000, p.getDuration());
        assertEquals("B|<unknown>|<unknown>|" + s.getPath(), p.getTrackName() + "|" + p.getAlbumName() + "|" + p.getArtistName() + "|" + p.getPath());
        assertEquals(s.getAlbumId(), p.getAlbumId());
        assertEquals(ids[1], p.getTrackId());
        assertEquals(ids[1], p.getCurrentAudioId());
        assertEquals(ids[1], p.getAudioId());
        p.next();
        at("C", 2, true);
        p.previous();
        at("B", 1, true);
        // [a, b, c] plus c appended gives [a, b, c, c]; moving 3 to 0 gives [c, a, b, c]; removing
        // 3 gives [c, a, b], which puts B at index 2.
        p.enqueue(new long[] {ids[2]}, 3);
        p.moveQueueItem(3, 0);
        p.removeQueueItem(3);
        assertArrayEquals(new long[] {ids[2], ids[0], ids[1]}, p.getQueue());
        assertEquals((int) ids[2], p.getTrackIdAt(0, 9));
        assertEquals(2, p.getIndexForId(ids[1]));
        p.setShuffleMode(1);
        p.setRepeatMode(2);
        assertEquals(1, p.getShuffleMode());
        assertEquals(2, p.getRepeatMode());
        assertEquals(s.getAudioSessionId(), p.getAudioSessionId());
        // Opening a new queue at position 1 selects C without playing it; opening A's file puts A
        // at 0, also paused.
        p.openQueue(new long[] {ids[0], ids[2]}, 1);
        at("C", 1, false);
        p.openFile(s.getPath().replace("C.wav", "A.wav"));
        at("A", 0, false);
        p.close();
        assertTrue(shadowOf(AppHost.service()).isStoppedBySelf());
    }
}
