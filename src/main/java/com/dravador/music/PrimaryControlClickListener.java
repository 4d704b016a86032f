/*
 * Forwards clicks to MediaPlaybackActivity; the listener keeps no state besides the activity
 * reference.
 */
package com.dravador.music;

import android.view.View;

/**
 * Restarts the idle timer, then cycles the repeat mode.
 */
final class PrimaryControlClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;

    PrimaryControlClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
        this.activity = mediaPlaybackActivity;
    }

    /**
     * The clicked view is not consulted, so every view using this listener triggers the same two
     * calls.
     */
    @Override
    public final void onClick(View view) {
        this.activity.resetIdleTimer();
        this.activity.cycleRepeatMode();
    }
}
