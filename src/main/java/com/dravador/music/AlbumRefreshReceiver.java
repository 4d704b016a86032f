/*
 * On any broadcast, makes every visible album row redraw and then calls
 * MediaUtils.updateNowPlaying for the activity, without touching the cursor or running a query.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AlbumRefreshReceiver extends BroadcastReceiver {
    private AlbumBrowserActivity activity;

    AlbumRefreshReceiver(AlbumBrowserActivity albumBrowserActivity) {
        this.activity = albumBrowserActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        this.activity.getListView().invalidateViews();
        MediaUtils.updateNowPlaying(this.activity);
    }
}
