package com.dravador.music;

/** Hands the fetch result back to the downloader on its handler's thread, which then reports the files found. */
final class ScanResultRunnable implements Runnable {
    private final LyricsFetchThread fetchThread;
    private final boolean result;

    ScanResultRunnable(LyricsFetchThread fetchThread, boolean result) {
        this.fetchThread = fetchThread;
        this.result = result;
    }

    @Override
    public final void run() {
        // result is the fetch outcome captured when this task was posted.
        this.fetchThread.downloader.downloadLyrics(this.result);
    }
}
