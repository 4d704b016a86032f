package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

final class ArtistQueryHandler extends AsyncQueryHandler {
    private ArtistOwner owner;

    ArtistQueryHandler(ArtistOwner owner, ContentResolver contentresolver) {
        super(contentresolver);
        this.owner = owner;
    }

    protected final void onQueryComplete(int i, Object obj, Cursor cursor) {
        this.owner.activity.initCursor(cursor);
    }
}
