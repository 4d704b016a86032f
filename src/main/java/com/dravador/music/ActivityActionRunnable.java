/*
 * Runnable that makes the playback activity refresh its track information whenever it runs, for
 * posting to a handler.
 */
package com.dravador.music;

final class ActivityActionRunnable implements Runnable {
    private MediaPlaybackActivity activity;

    ActivityActionRunnable(MediaPlaybackActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.updateTrackInfo();
    }
}
