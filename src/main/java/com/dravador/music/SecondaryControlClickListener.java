/*
 * Click handler for MediaPlaybackActivity whose only state is the activity reference.
 */
package com.dravador.music;

import android.view.View;

/**
 * Restarts the idle timer, then toggles the shuffle mode.
 */
final class SecondaryControlClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;

    SecondaryControlClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
        this.activity = mediaPlaybackActivity;
    }

    /**
     * Ignores which view was clicked, so every view using this listener behaves the same.
     */
    @Override
    public final void onClick(View view) {
        this.activity.resetIdleTimer();
        this.activity.toggleShuffleMode();
    }
}
