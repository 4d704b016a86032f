/*
 * Holder for one content query's uri, columns, selection, selection arguments and sort order; the
 * last three start null.
 */
package com.dravador.music;

import android.net.Uri;

final class LyricsQuery {
    private LyricsSearchConfig config;
    public String[] columns;
    public Uri uri;
    public String selection = null;
    public String[] selectionArgs = null;
    public String sortOrder = null;

    LyricsQuery(LyricsSearchConfig lyricsSearchConfig) {
        this.config = lyricsSearchConfig;
    }
}
