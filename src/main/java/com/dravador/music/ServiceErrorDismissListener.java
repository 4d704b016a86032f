/*
 * Whichever button is pressed, finishes the activity held by the lyrics browser handler; the
 * button index is ignored.
 */
package com.dravador.music;

import android.content.DialogInterface;

/** The service error dialog's button: closes the lyrics browser. */
final class ServiceErrorDismissListener implements DialogInterface.OnClickListener {
    private final LyricsBrowserHandler handler;

    ServiceErrorDismissListener(LyricsBrowserHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.finish();
    }
}
