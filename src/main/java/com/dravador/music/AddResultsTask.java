/*
 * Adds a batch of lyrics search results to the downloader reached through a LyricsSearchThread, on
 * whichever thread runs the task.
 */
package com.dravador.music;

import java.util.List;

final class AddResultsTask implements Runnable {
    private final List results;
    private LyricsSearchThread searchThread;

    AddResultsTask(LyricsSearchThread lyricsSearchThread, List list) {
        this.searchThread = lyricsSearchThread;
        this.results = list;
    }

    @Override
    public final void run() {
        this.searchThread.downloader.results.addAll(this.results);
    }
}
