/*
 * Runs one server search on its own thread. It splits the query on whitespace into keywords,
 * fetches the entries matching them from the title or artist search URL, and sorts those entries
 * by weight. It then posts either a clear task or a list update to the activity's handler.
 */
package com.dravador.music;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Searches the lyrics server by title or artist in the background and posts the results, best first. */
final class LyricsBrowserHost extends Thread {
    final QueryLyricsBrowserActivity activity;
    private final String query;
    private final boolean byTitle;

    LyricsBrowserHost(QueryLyricsBrowserActivity activity, String query, boolean byTitle) {
        this.activity = activity;
        this.query = query;
        this.byTitle = byTitle;
    }

    @Override
    public final void run() {
        List keywords = Arrays.asList(query.split("\\s+"));
        List entries = LyricsHttpClient.fetchMatchingEntries(byTitle ? LyricsHttpClient.searchTitleUrl(query)
                : LyricsHttpClient.searchArtistUrl(query), keywords);
        if (entries != null) {
            Collections.sort(entries);
        }
        // Only the activity's current search may post; a search replaced while still running drops
        // its result.
        if (activity.searchHost == this) {
            activity.handler.post(entries == null || entries.isEmpty() ? new ClearLyricsTask(this) : new UpdateLyricsListTask(this, entries));
        }
    }
}
