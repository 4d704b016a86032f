/*
 * Adds a batch of lyrics entries to the activity's list adapter, then calls the activity's
 * onListUpdated.
 */
package com.dravador.music;

import java.util.List;

final class UpdateLyricsListTask implements Runnable {
    private final List entries;
    private LyricsBrowserHost host;

    UpdateLyricsListTask(LyricsBrowserHost lyricsBrowserHost, List list) {
        this.host = lyricsBrowserHost;
        this.entries = list;
    }

    @Override
    public final void run() {
        // With notify-on-change off, the adds cause one refresh for the whole batch instead of one
        // per entry.
        this.host.activity.lyricsList.getAdapter().setNotifyOnChange(false);
        for (LyricsEntry lyricsEntry : (List<LyricsEntry>) this.entries) {
            this.host.activity.lyricsList.getAdapter().add(lyricsEntry);
        }
        this.host.activity.lyricsList.getAdapter().setNotifyOnChange(true);
        this.host.activity.lyricsList.getAdapter().notifyDataSetChanged();
        this.host.activity.onListUpdated();
    }
}
