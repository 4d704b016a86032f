/*
 * Runnable that closes the given lyrics browser activity by calling finish() each time it runs.
 */
package com.dravador.music;

final class FinishActivityTask implements Runnable {
    private QueryLyricsBrowserActivity activity;

    FinishActivityTask(QueryLyricsBrowserActivity queryLyricsBrowserActivity) {
        this.activity = queryLyricsBrowserActivity;
    }

    @Override
    public final void run() {
        this.activity.finish();
    }
}
