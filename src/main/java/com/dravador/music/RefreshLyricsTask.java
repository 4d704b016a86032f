/*
 * Runnable that calls the static QueryLyricsBrowserActivity.refreshLyrics for its activity each
 * time it runs.
 */
package com.dravador.music;

final class RefreshLyricsTask implements Runnable {
    private QueryLyricsBrowserActivity activity;

    RefreshLyricsTask(QueryLyricsBrowserActivity queryLyricsBrowserActivity) {
        this.activity = queryLyricsBrowserActivity;
    }

    @Override
    public final void run() {
        QueryLyricsBrowserActivity.refreshLyrics(this.activity);
    }
}
