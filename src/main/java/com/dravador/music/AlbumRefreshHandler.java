/*
 * Reruns the album query through the adapter's own query handler for every message, whatever its
 * what value; messages that arrive while the activity has no adapter are dropped.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class AlbumRefreshHandler extends Handler {
    private AlbumBrowserActivity activity;

    AlbumRefreshHandler(AlbumBrowserActivity albumBrowserActivity) {
        this.activity = albumBrowserActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (this.activity.adapter != null) {
            this.activity.runQuery(this.activity.adapter.getQueryHandler(), null);
        }
    }
}
