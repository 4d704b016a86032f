// Stands in for the device around the app under Robolectric: storage, media provider, media durations, the bound
// playback service and the lyrics server. Call setUp/tearDown inside a Robolectric test.
package com.dravador.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dravador.music.MediaPlaybackService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppHost {
    static ServiceController<MediaPlaybackService> serviceController;
    static LyricsServerStub lyricsServer;
    static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    static final List<Activity> shown = new ArrayList<>();

    public static void setUp(File musicDir, File lyricsDir) {
        ShadowEnvironment.setExternalStorageDirectory(musicDir.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaProviderStub.class, "media");
        MediaProviderStub.scan(musicDir);
        // the player is opened with a path or a content URI: both know the file's duration
        try (Cursor c = app.getContentResolver().query(MediaProviderStub.MEDIA,
                new String[] {"_id", "_data", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(c.getInt(2), 0);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getString(1)), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaProviderStub.MEDIA + "/" + c.getLong(0)), info);
            }
        }
        serviceController = Robolectric.buildService(MediaPlaybackService.class).create();
        ComponentName name = new ComponentName(app, MediaPlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
            service().onBind(new Intent().setComponent(name)));
        // the app asks the lyrics server for each song: without a lyrics folder it is asked here and finds nothing
        lyricsServer = LyricsServerStub.start(lyricsDir != null ? lyricsDir : emptyFolder());
        System.setProperty("lyrics.server", "127.0.0.1:" + lyricsServer.port());
    }

    static File emptyFolder() {
        try {
            File folder = java.nio.file.Files.createTempDirectory("no-lyrics").toFile();
            folder.deleteOnExit();
            return folder;
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public static MediaPlaybackService service() {
        return serviceController.get();
    }

    /** Starts the launcher activity as the device's launcher does, follows each screen it opens; the one on top. */
    public static Activity launch(Intent extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Activity activity = null;
        // Follows at most eight screens started in a row, and after that the next one is left
        // unstarted; the device has no such limit.
        for (int hops = 0; intent != null && hops < 8; hops++) {
            ComponentName target = intent.resolveActivity(app.getPackageManager());
            if (target == null) {
                break;
            }
            ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(target.getClassName()).asSubclass(Activity.class), intent);
            started.add(controller);
            activity = controller.create().get();
            // a screen that finishes in onCreate is never shown
            if (!activity.isFinishing()) {
                shown.add(activity);
                // The screens opened before this one stay resumed while it starts, whereas the
                // device pauses the screen on top before it starts the next.
                controller.start().postCreate(null).resume().visible();
            }
            // getNextStartedActivity gives one intent at a time, so only the first screen each
            // activity starts is followed; the device would start all of them.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    /** Opens the screen that the given one started, as the device would; tearDown closes it. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(
            intent.resolveActivity(from.getPackageManager()).getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(controller);
        shown.add(controller.get());
        return controller.get();
    }

    public static void tearDown() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (shown.contains(started.get(i).get())) {
                started.get(i).pause().stop();
            }
            started.get(i).destroy();
        }
        started.clear();
        shown.clear();
        if (lyricsServer != null) {
            lyricsServer.stop();
            lyricsServer = null;
            System.clearProperty("lyrics.server");
        }
        if (serviceController != null) {
            serviceController.destroy();
            serviceController = null;
        }
    }

    /** The shown text of the activity's window, one line per view; a list row's texts share a line. */
    public static String screenText(Activity activity) {
        String text = null;
        // background queries post their results to the main looper: idle until the screen settles
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            StringBuilder sb = new StringBuilder();
            collect(activity.getWindow().getDecorView(), sb, "\n");
            if (sb.toString().equals(text)) {
                break;
            }
            text = sb.toString();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return text.trim();
    }

    static void collect(View view, StringBuilder sb, String separator) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append(separator);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (view instanceof AbsListView) {
                    StringBuilder row = new StringBuilder();
                    collect(group.getChildAt(i), row, " | ");
                    if (row.length() > 0) {
                        sb.append(row, 0, row.length() - 3).append('\n');
                    }
                } else {
                    collect(group.getChildAt(i), sb, separator);
                }
            }
        }
    }
}
