/*
 * Static helpers the playback screen calls to move to other screens and to update its own views:
 * the library launcher, the lyrics search chooser, the battery label, lyrics toasts and the play
 * indicator.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.dravador.xingplayer.R;

final class Navigator {
    static void openLibrary(Activity activity) {
        activity.startActivity(new Intent(activity, MusicBrowserActivity.class));
    }

    static void openBrowser(MediaPlaybackActivity activity) {
        openLibrary(activity);
    }

    static void showLyricsOptions(MediaPlaybackActivity activity) {
        try {
            // The chooser gets the current song's id from the playback service; if that call or
            // the start throws, nothing opens and nothing is shown.
            activity.startActivity(new Intent(activity, QuerySelector.class).putExtra("audio_id", activity.service.getAudioId()));
        } catch (Exception e) {
        }
    }

    static void updateBatteryStatus(MediaPlaybackActivity activity, int status) {
        // FULL shows the "full" text and CHARGING the "charging" text; any other status hides the
        // view, though its text is still set to the charging string.
        boolean full = status == BatteryManager.BATTERY_STATUS_FULL;
        boolean shown = full || status == BatteryManager.BATTERY_STATUS_CHARGING;
        activity.batteryView.setVisibility(shown ? View.VISIBLE : View.GONE);
        activity.batteryView.setText(full ? R.string.battery_full : R.string.battery_charging);
    }

    static void showLyricsResult(MediaPlaybackActivity activity, Handler handler, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    // Message 53 ends every search, found or not: the error shows only when no view got lyrics.
    static void showLyricsError(MediaPlaybackActivity activity) {
        activity.updateTargets();
        if (!activity.assTarget.isValid() && !activity.lrcTarget.isValid() && !activity.txtTarget.isValid()) {
            Toast.makeText(activity, R.string.lyrics_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    static void updatePlayIndicator(MediaPlaybackActivity activity, View view, boolean playing) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // when playback starts or stops.
        view.setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
    }
}
