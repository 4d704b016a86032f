package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

/**
 * The track list's query handler: runs a LyricsQuery now or in the background; a background
 * answer goes to the adapter.
 */
final class LyricsSearchConfig extends AsyncQueryHandler {
    private final TrackBrowserAdapter adapter;

    LyricsSearchConfig(TrackBrowserAdapter adapter, ContentResolver resolver) {
        super(resolver);
        this.adapter = adapter;
    }

    Cursor query(LyricsQuery q, boolean async) {
        // Synchronous: the cursor is returned on the calling thread.
        if (!async) {
            return MediaUtils.query(this.adapter.activity, q.uri, q.columns, q.selection, q.selectionArgs, q.sortOrder);
        }
        // Asynchronous: this returns null, and the cursor arrives later through onQueryComplete.
        startQuery(0, q, q.uri, q.columns, q.selection, q.selectionArgs, q.sortOrder);
        return null;
    }

    @Override
    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        this.adapter.changeCursor(cursor);
    }
}
