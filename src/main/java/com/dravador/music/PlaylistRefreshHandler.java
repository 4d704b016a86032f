/*
 * Reruns the playlist query through the adapter's query handler for every message, whatever its
 * what value; messages are dropped while the activity has no adapter.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class PlaylistRefreshHandler extends Handler {
    private PlaylistBrowserActivity activity;

    PlaylistRefreshHandler(PlaylistBrowserActivity playlistBrowserActivity) {
        this.activity = playlistBrowserActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.adapter != null) {
            this.activity.runQuery(this.activity.adapter.getQueryHandler(), null);
        }
    }
}
