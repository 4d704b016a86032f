package com.dravador.music;

import android.provider.MediaStore;

/** Reads the song's title, artist and path from the media store for the lyrics browser. */
final class LyricsQueryHost {
    final QueryLyricsBrowserActivity owner;

    LyricsQueryHost(QueryLyricsBrowserActivity owner, long audioId) {
        this.owner = owner;
        // The query runs in the background, and LyricsQueryHandler receives the answer. The id is
        // passed as a bound argument, not built into the selection.
        new LyricsQueryHandler(this, owner.getContentResolver()).startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"title", "artist", "_data"}, "_id=?", new String[] {String.valueOf(audioId)}, null);
    }
}
