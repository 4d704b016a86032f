/*
 * Passes the cursor from an asynchronous content query to the activity reached through its
 * ArtistSearchHelper owner, ignoring token and cookie so each query made with this handler goes to
 * initCursor.
 */
package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class PlaylistQueryHandler extends AsyncQueryHandler {
    private ArtistSearchHelper owner;

    PlaylistQueryHandler(ArtistSearchHelper owner, ContentResolver resolver) {
        super(resolver);
        this.owner = owner;
    }

    protected final void onQueryComplete(int token, Object cookie, Cursor cursor) {
        this.owner.activity.initCursor(cursor);
    }
}
