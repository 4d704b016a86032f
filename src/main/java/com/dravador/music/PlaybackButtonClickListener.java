/*
 * On each click restarts the activity's idle timer, then hands control to
 * MediaPlaybackActivity.handlePlaybackButton; the clicked view is ignored.
 */
package com.dravador.music;

import android.view.View;

final class PlaybackButtonClickListener implements View.OnClickListener {
    private MediaPlaybackActivity activity;

    PlaybackButtonClickListener(MediaPlaybackActivity mediaPlaybackActivity) {
        this.activity = mediaPlaybackActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.resetIdleTimer();
        MediaPlaybackActivity.handlePlaybackButton(this.activity);
    }
}
