/*
 * Runnable that closes the playback activity by calling its finish method whenever it runs, for
 * posting to a handler.
 */
package com.dravador.music;

final class ActivityFinishRunnable implements Runnable {
    private MediaPlaybackActivity activity;
    
    ActivityFinishRunnable(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        this.activity.finish();
    }
}
