/*
 * Once the playback service connects, either refreshes now-playing or, for a VIEW action, plays
 * what the intent's "playlist" extra names and closes the activity.
 */
package com.dravador.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlaylistServiceConnection implements ServiceConnection {
    private final String action;
    private PlaylistBrowserActivity activity;
    private final Intent intent;

    PlaylistServiceConnection(PlaylistBrowserActivity playlistBrowserActivity, String action, Intent intent) {
        this.activity = playlistBrowserActivity;
        this.action = action;
        this.intent = intent;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Any other action, null included, keeps the activity open.
        if (!"android.intent.action.VIEW".equals(this.action)) {
            MediaUtils.updateNowPlaying(this.activity);
            return;
        }
        // The extra is a string parsed as a long, so a non-numeric value throws
        // NumberFormatException; -1, -3 and -2 pick the special lists, and any other value is a
        // playlist id.
        long playlistId = Long.parseLong(this.intent.getExtras().getString("playlist"));
        if (playlistId == -1) {
            this.activity.playRecentlyAdded();
        } else if (playlistId == -3) {
            this.activity.playPodcasts();
        } else if (playlistId == -2) {
            long[] list = MediaUtils.getAllSongs(this.activity);
            // With no songs list, nothing plays, but the activity still finishes.
            if (list != null) {
                MediaUtils.playAll(this.activity, list, 0);
            }
        } else {
            MediaUtils.playPlaylist(this.activity, playlistId);
        }
        this.activity.finish();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
