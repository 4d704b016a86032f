package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class PlaylistQueryHandler extends AsyncQueryHandler {
    private ArtistSearchHelper owner;

    PlaylistQueryHandler(ArtistSearchHelper owner, ContentResolver contentresolver) {
        super(contentresolver);
        this.owner = owner;
    }

    protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
        this.owner.adapter.initCursor(cursor);
    }
}
