package com.dravador.music;

/**
 * Posted 30 s after a search starts: reports again the lyrics files that lie beside the song by then. After
 * cancel() the downloader has no handler and this does nothing.
 */
final class UpdateRunnable implements Runnable {
    /**
     * Held strongly, so a posted instance keeps the downloader reachable until it runs or is
     * removed.
     */
    private final LyricsDownloader downloader;

    UpdateRunnable(LyricsDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void run() {
        this.downloader.downloadLyrics(true);
    }
}
