/*
 * Reacts to a storage broadcast for AlbumBrowserActivity: updates the stored storage state, queues
 * message 0 on the activity's refreshHandler, and for an unmount action also calls
 * MediaUtils.onMediaUnmounted.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumMediaReceiver extends BroadcastReceiver {
    private AlbumBrowserActivity activity;

    AlbumMediaReceiver(AlbumBrowserActivity albumBrowserActivity) {
        this.activity = albumBrowserActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MediaUtils.updateStorageState(this.activity);
        this.activity.refreshHandler.sendEmptyMessage(0);
        if (intent.getAction().equals("android.intent.action.MEDIA_UNMOUNTED")) {
            MediaUtils.onMediaUnmounted();
        }
    }
}
