/*
 * Checks the service's extras: headset buttons, the screen-on handler, the home-screen widget, and
 * the settings screen with its sleep timer. Every test starts with two 30-second songs, A and B,
 * and the launcher's list. play() starts row 0, A. started() returns the activity a step launched,
 * and key() sends a media-button press of a given length. tearDown destroys any player, settings
 * or screen-on controller a test built, then the host.
 */
package com.dravador.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExtrasTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Application app;
    MediaPlaybackService service;
    ListActivity browser;
    ActivityController<?> player, config;
    ServiceController<?> screenOn;

    @Before
    public void setUp() throws Exception {
        File music = tmp.newFolder();
        Songs.wav(music, "A.wav", 30);
        Songs.wav(music, "B.wav", 30);
        AppHost.setUp(music, null);
        app = RuntimeEnvironment.getApplication();
        service = AppHost.service();
        // The launcher's list screen, whose row 0 play() clicks to start A.
        browser = (ListActivity) AppHost.launch(null);
    }

    @After
    public void tearDown() {
        // Controllers a test did not build are still null and are skipped.
        for (Object c : new Object[] {config, player, screenOn})
            if (c instanceof ActivityController) ((ActivityController<?>) c).pause().stop().destroy();
            else if (c != null) ((ServiceController<?>) c).destroy();
        AppHost.tearDown();
    }

    private void play() {
        shadowOf(browser.getListView()).performItemClick(0);
        ShadowLooper.idleMainLooper();
    }

    private Intent started(Runnable action) {
        while (shadowOf(app).getNextStartedActivity() != null);
        // Activities started earlier were drained just above, so what is read afterwards was
        // started by this action, or is null if it started none.
        action.run();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Sends downs ACTION_DOWN events with repeat counts 0 to downs - 1, 500 ms apart, then one
     * ACTION_UP; with downs 4, downs come at 0 to 1500 ms and the up comes at 2000 ms.
     */
    private void key(int code, int downs) {
        for (int r = 0; r <= downs; r++)
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON, null, app, MediaButtonIntentReceiver.class).putExtra(
                Intent.EXTRA_KEY_EVENT, new KeyEvent(0, r * 500, r < downs ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code, r)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void headsetButtonsControlPlaybackAndLongPressShuffles() throws Exception {
        play();
        // A short press of the hook pauses what play() started.
        key(KeyEvent.KEYCODE_HEADSETHOOK, 1);
        assertFalse(service.isPlaying());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1);
        assertTrue(service.isPlaying());
        key(KeyEvent.KEYCODE_MEDIA_NEXT, 1);
        assertEquals("B", service.getTrackName());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS, 1);
        assertEquals("A", service.getTrackName());
        // A long press, with four downs, starts one launcher activity and pauses playback.
        Intent launcher = started(() -> key(KeyEvent.KEYCODE_HEADSETHOOK, 4));
        assertEquals(MusicBrowserActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(service.isPlaying());
        // Launching that intent starts shuffled playback.
        AppHost.launch(launcher);
        assertTrue(service.isPlaying());
        assertEquals(1, service.getShuffleMode());
    }

    @Test
    public void screenOnOpensThePlayerPerLockScreenSetting() {
        // The app started the screen-on service during setUp; its intent is reused to build the
        // service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOnHandlerService.class.getName(), start.getComponent().getClassName());
        screenOn = Robolectric.buildService(ScreenOnHandlerService.class, start).create().startCommand(0, 1);
        String opened = "";
        for (int playing = 0; playing < 2; playing++) {
            if (playing == 1) play();
            for (String mode : new String[] {"none", "lsw_playing", "lsw_always"}) {
                MediaUtils.setStringPref(app, "lock_screen_widget", mode);
                Intent i = started(() -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON)));
                // Adds 0 when nothing opens, 1 for the player and 2 for anything else.
                opened += i == null ? 0 : i.getComponent().getClassName().equals(MediaPlaybackActivity.class.getName()) ? 1 : 2;
            }
        }
        // "always" opens the player both idle and playing, "playing" only while playing, and
        // "none" never.
        assertEquals("001011", opened);
    }

    @Test
    public void widgetShowsTheSongAndItsButtonsControlTheService() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget only adds the views; ShadowLooper then lets the provider fill them.
        int id = widgets.createWidget(MediaAppWidgetProvider.class, R.layout.album_appwidget);
        ShadowLooper.idleMainLooper();
        assertEquals("Nothing playing\nPlay", widgetText(widgets, id));
        play();
        // The title reads "title - artist"; the button text shows the action a click would take.
        assertEquals("A - <unknown>\nPause", widgetText(widgets, id));
        click(widgets, id, R.id.control_play);
        assertEquals("A - <unknown>\nPlay", widgetText(widgets, id));
        click(widgets, id, R.id.control_next);
        // Next also starts playback, so the button reads Pause again.
        assertEquals("B - <unknown>\nPause", widgetText(widgets, id));
        Intent opened = started(() -> widgets.getViewFor(id).findViewById(R.id.title).performClick());
        assertEquals(MediaPlaybackActivity.class.getName(), opened.getComponent().getClassName());
    }

    private static String widgetText(ShadowAppWidgetManager widgets, int id) {
        View v = widgets.getViewFor(id);
        return ((android.widget.TextView) v.findViewById(R.id.title)).getText() + "\n"
            + ((android.widget.TextView) v.findViewById(R.id.control_play)).getText();
    }

    private static void click(ShadowAppWidgetManager widgets, int id, int button) {
        widgets.getViewFor(id).findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsChangeEachPreferenceAndTheSleepTimerPauses() {
        // Captures the player intent that play() starts, so the player can be built from it.
        Intent toPlayer = started(this::play);
        player = Robolectric.buildActivity(MediaPlaybackActivity.class, toPlayer).setup();
        player.get().findViewById(R.id.repeat).performClick();
        // Menu item 0 opens the settings screen.
        Intent toConfig = started(() -> shadowOf(player.get()).clickMenuItem(0));
        config = Robolectric.buildActivity(ConfigActivity.class, toConfig).setup();
        ListView list = ((ConfigActivity) config.get()).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            shadowOf(list).performItemClick(i);
            ShadowLooper.idleMainLooper();
            // Items that open a list dialog get the dialog's second entry; the other items toggle
            // on their click.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing())
                shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        }
        String text = AppHost.screenText(config.get());
        assertTrue(text, text.contains("Open the player when the screen turns on | While playing\nSleep timer | 15 minutes"));
        // The three auto downloaders default to on, so one click each turns them off.
        for (String auto : new String[] {"ass", "lrc", "txt"})
            assertFalse(MediaUtils.getBooleanPreference(app, "use_auto_" + auto + "_downloader", true));
        assertTrue(MediaUtils.getBooleanPreference(app, "play_headset_plugged", false));
        // The second entry of the screen-on list is stored as "lsw_playing".
        assertEquals("lsw_playing", MediaUtils.getStringPref(app, "lock_screen_widget", null));
        // The second entry of the sleep timer is 15 minutes, so 14 minutes later playback is still
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(service.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(service.isPlaying());
    }
}
