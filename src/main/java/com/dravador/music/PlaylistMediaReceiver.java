/*
 * On any storage broadcast, updates the storage state for PlaylistBrowserActivity and queues an
 * empty message on its refreshHandler; unlike AlbumMediaReceiver, it has no separate unmount step.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PlaylistMediaReceiver extends BroadcastReceiver {
    private PlaylistBrowserActivity activity;

    PlaylistMediaReceiver(PlaylistBrowserActivity playlistBrowserActivity) {
        this.activity = playlistBrowserActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MediaUtils.updateStorageState(this.activity);
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
