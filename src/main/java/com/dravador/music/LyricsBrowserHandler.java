/*
 * Dispatches messages for QueryLyricsBrowserActivity by their what code on the handler's thread;
 * unknown codes are ignored.
 */
package com.dravador.music;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.dravador.xingplayer.R;

final class LyricsBrowserHandler extends Handler {
    final QueryLyricsBrowserActivity activity;

    LyricsBrowserHandler(QueryLyricsBrowserActivity queryLyricsBrowserActivity) {
        this.activity = queryLyricsBrowserActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 31:
                // obj must be a LyricsEntry, or the cast throws ClassCastException.
                this.activity.onLyricsSelected((LyricsEntry) message.obj);
                return;
            case 32:
                // The dialog cannot be cancelled with Back, so only its positive button, handled
                // by ServiceErrorDismissListener, closes it.
                new AlertDialog.Builder(this.activity).setTitle(R.string.service_start_error_title).setMessage(R.string.service_start_error_msg).setPositiveButton(R.string.service_start_error_button, new ServiceErrorDismissListener(this)).setCancelable(false).show();
                return;
            case 90:
                try {
                    // Ends the whole process with exit status 0.
                    System.exit(0);
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
                return;
        }
    }
}
