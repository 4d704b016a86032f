/*
 * Runs content queries on a worker thread and, when one completes, hands the resulting cursor to
 * the host's owner; token and cookie are not examined.
 */
package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class LyricsQueryHandler extends AsyncQueryHandler {
    private LyricsQueryHost host;

    LyricsQueryHandler(LyricsQueryHost lyricsQueryHost, ContentResolver contentResolver) {
        super(contentResolver);
        this.host = lyricsQueryHost;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        this.host.owner.setCursor(cursor);
    }
}
