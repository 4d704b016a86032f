package com.dravador.music;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

/**
 * A browser's receiver: a track change redraws the rows; queue and storage changes show the
 * storage state and have the handler reload the list.
 */
final class BrowserReceiver extends BroadcastReceiver {
    private final ListActivity activity;
    private final Handler handler;

    BrowserReceiver(ListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A track change only redraws rows, because the list contents stay the same.
        if ("com.dravador.music.metachanged".equals(action)) {
            this.activity.getListView().invalidateViews();
        } else {
            MediaUtils.updateStorageState(this.activity);
            if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                MediaUtils.onMediaUnmounted();
            }
            // Message 0 asks the handler to reload the list.
            this.handler.sendEmptyMessage(0);
        }
        MediaUtils.updateNowPlaying(this.activity);
    }

    /** The storage broadcasts (data scheme "file") that the browsers follow. */
    static IntentFilter storageFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Storage broadcasts carry a file: URI, and a filter with no data scheme would not match
        // intents that carry data.
        filter.addDataScheme("file");
        return filter;
    }
}
