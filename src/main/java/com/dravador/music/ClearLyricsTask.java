/*
 * Always reports a failed search: found is fixed at false and passed with the host's activity to
 * QueryLyricsBrowserActivity.onSearchFinished.
 */
package com.dravador.music;

final class ClearLyricsTask implements Runnable {
    private LyricsBrowserHost host;
    private final boolean found;

    ClearLyricsTask(LyricsBrowserHost lyricsBrowserHost) {
        this.host = lyricsBrowserHost;
        this.found = false;
    }

    @Override
    public final void run() {
        QueryLyricsBrowserActivity.onSearchFinished(this.host.activity, this.found);
    }
}
