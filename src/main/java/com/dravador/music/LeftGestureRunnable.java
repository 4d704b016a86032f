/*
 * Makes the left action view of the gesture listener's activity visible. It reaches the view
 * through the listener, and like any view change it must run on the UI thread.
 */
package com.dravador.music;

import android.view.View;

final class LeftGestureRunnable implements Runnable {
    private final MediaGestureListener listener;

    LeftGestureRunnable(MediaGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.leftActionView.setVisibility(View.VISIBLE);
    }
}
