/*
 * When run, makes the right action view of the gesture listener's activity visible.
 */
package com.dravador.music;

import android.view.View;

final class RightGestureRunnable implements Runnable {
    private final MediaGestureListener listener;

    RightGestureRunnable(MediaGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.rightActionView.setVisibility(View.VISIBLE);
    }
}
