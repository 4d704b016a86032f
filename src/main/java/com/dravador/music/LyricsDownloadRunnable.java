/*
 * Carries a lyrics download's outcome back to the browser activity: run calls onDownloadFinished,
 * with failed set when a download did not succeed.
 */
package com.dravador.music;

final class LyricsDownloadRunnable implements Runnable {
    private LyricsDownloadThread owner;
    private final boolean failed;

    LyricsDownloadRunnable(LyricsDownloadThread lyricsdownloadthread, boolean failed) {
        this.owner = lyricsdownloadthread;
        this.failed = failed;
    }

    public final void run() {
        this.owner.activity.onDownloadFinished(this.failed);
    }
}
