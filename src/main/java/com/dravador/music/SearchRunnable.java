/*
 * Passes a search thread's outcome to LyricsDownloader.onSearchFinished for that thread's
 * downloader, which fetches on true and reports completion on false.
 */
package com.dravador.music;

final class SearchRunnable implements Runnable {
    private LyricsSearchThread searchThread;
    private final boolean found;

    SearchRunnable(LyricsSearchThread lyricsSearchThread, boolean found) {
        this.searchThread = lyricsSearchThread;
        this.found = found;
    }

    @Override
    public final void run() {
        LyricsDownloader.onSearchFinished(this.searchThread.downloader, this.found);
    }
}
