/*
 * Binds a cursor of tracks to rows showing title, artist, duration and a now-playing marker. It
 * also serves fast-scroll sections from an alphabet indexer over the title column. Each new cursor
 * arrives through changeCursor, which stores it on the activity and looks up the column indexes
 * again. Filtering goes through runQueryOnBackgroundThread, which asks the activity for a cursor
 * using the LyricsSearchConfig built here. Each row keeps its views and buffers in a ViewHolder
 * tag set by newView.
 */
package com.dravador.music;

import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dravador.xingplayer.R;

final class TrackBrowserAdapter extends SimpleCursorAdapter implements SectionIndexer {
    private int titleColumn;
    private int artistColumn;
    private int durationColumn;
    private int idColumn;
    private AlphabetIndexer indexer;
    /**
     * When set, the playing row is found by comparing the cursor position with the service's queue
     * position, not by comparing audio ids.
     */
    private boolean queryByPosition;
    private boolean useIdForSelection;

    /**
     * Scratch buffer shared by every bind for the artist text, emptied at the start of each
     * bindView.
     */
    private final StringBuilder builder = new StringBuilder();
    TrackBrowserActivity activity = null;
    /**
     * lastQuery and queryValid together let a repeated filter reuse the current cursor.
     */
    private String lastQuery = null;
    private boolean queryValid = false;

    private final String unknownArtist;

    private final String unknownAlbum;
    private LyricsSearchConfig queryHandler;

    TrackBrowserAdapter(Context context, TrackBrowserActivity trackBrowserActivity, int layout, String[] from, int[] to, boolean queryByPosition, boolean useIdForSelection) {
        super(context, layout, null, from, to);
        this.activity = trackBrowserActivity;
        // With a null cursor no column is set; the indexes are filled on the first changeCursor
        // that brings a real cursor.
        updateColumns(null);
        this.queryByPosition = queryByPosition;
        this.useIdForSelection = useIdForSelection;
        this.unknownArtist = context.getString(R.string.unknown_artist_name);
        this.unknownAlbum = context.getString(R.string.unknown_album_name);
        this.queryHandler = new LyricsSearchConfig(this, context.getContentResolver());
    }

    private void updateColumns(Cursor cursor) {
        if (cursor != null) {
            this.titleColumn = cursor.getColumnIndexOrThrow("title");
            this.artistColumn = cursor.getColumnIndexOrThrow("artist");
            this.durationColumn = cursor.getColumnIndexOrThrow("duration");
            // A cursor with an audio_id column uses it as the track id. Without one,
            // getColumnIndexOrThrow throws and _id is used instead.
            try {
                this.idColumn = cursor.getColumnIndexOrThrow("audio_id");
            } catch (IllegalArgumentException e) {
                this.idColumn = cursor.getColumnIndexOrThrow("_id");
            }
            // An existing indexer is pointed at the new cursor. A new one is built only outside
            // edit mode, so a first cursor in edit mode leaves no indexer.
            if (this.indexer != null) {
                this.indexer.setCursor(cursor);
            } else if (!this.activity.editMode) {
                this.indexer = new MediaAlphabetIndexer(cursor, this.titleColumn, this.activity.getString(R.string.fast_scroll_alphabet));
            }
        }
    }

    public final LyricsSearchConfig getQueryHandler() {
        return this.queryHandler;
    }

    public final void setActivity(TrackBrowserActivity trackBrowserActivity) {
        this.activity = trackBrowserActivity;
    }

    public final void bindView(View view, Context context, Cursor cursor) {
        long current;
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The title is copied into the row's CharArrayBuffer and set from its array, so no String
        // is created for it.
        cursor.copyStringToBuffer(this.titleColumn, viewHolder.charBuffer);
        viewHolder.titleView.setText(viewHolder.charBuffer.data, 0, viewHolder.charBuffer.sizeCopied);
        // Milliseconds become whole seconds: 185000 is shown as a time string for 185. Anything
        // under 1000 gives 0 and an empty field.
        int seconds = cursor.getInt(this.durationColumn) / 1000;
        if (seconds == 0) {
            viewHolder.durationView.setText("");
        } else {
            viewHolder.durationView.setText(MediaUtils.makeTimeString(context, seconds));
        }
        StringBuilder sb = this.builder;
        sb.delete(0, sb.length());
        String artist = cursor.getString(this.artistColumn);
        // A null artist, or the literal "<unknown>", shows the localized unknown-artist name.
        if (artist == null || artist.equals("<unknown>")) {
            sb.append(this.unknownArtist);
        } else {
            sb.append(artist);
        }
        int length = sb.length();
        // The row's char array grows only when the artist text is longer than it; newView starts
        // it at 200.
        if (viewHolder.chars.length < length) {
            viewHolder.chars = new char[length];
        }
        sb.getChars(0, length, viewHolder.chars, 0);
        viewHolder.artistView.setText(viewHolder.chars, 0, length);
        ImageView imageView = viewHolder.playIndicatorView;
        if (MediaUtils.serviceProxy != null) {
            try {
                // Either value is -1 when the service proxy is null or the remote call fails.
                current = this.queryByPosition ? MediaUtils.serviceProxy.getQueuePosition() : MediaUtils.serviceProxy.getCurrentAudioId();
            } catch (RemoteException e) {
                current = -1;
            }
        } else {
            current = -1;
        }
        // The indicator shows in position mode when the row position equals the queue position.
        // Otherwise, without useIdForSelection, it shows when the row id equals the current audio
        // id. With useIdForSelection and no position mode it never shows.
        if ((!this.queryByPosition || cursor.getPosition() != current) && (this.queryByPosition || this.useIdForSelection || cursor.getLong(this.idColumn) != current)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setImageResource(R.drawable.indicator_ic_mp_playing_list);
        imageView.setVisibility(View.VISIBLE);
    }

    public final void changeCursor(Cursor cursor) {
        // A cursor that arrives while the activity is finishing is closed and replaced by null,
        // which empties the adapter. Passing the cursor the activity already holds changes
        // nothing. Otherwise the activity field, the adapter's cursor and the column indexes are
        // all updated.
        if (this.activity.isFinishing() && cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (cursor != this.activity.trackCursor) {
            this.activity.trackCursor = cursor;
            super.changeCursor(cursor);
            updateColumns(cursor);
        }
    }

    public final int getPositionForSection(int section) {
        return this.indexer.getPositionForSection(section);
    }

    public final int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Returns null when no indexer exists, for example when the first cursor arrived in edit mode.
     */
    public final Object[] getSections() {
        return this.indexer != null ? this.indexer.getSections() : null;
    }

    public final View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View newView = super.newView(context, cursor, viewGroup);
        ImageView imageView = (ImageView) newView.findViewById(R.id.icon);
        // This runs only when a row is created, so recycled rows keep the move-icon state they
        // were built with.
        if (this.activity.editMode) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_mp_move);
        } else {
            imageView.setVisibility(View.GONE);
        }
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleView = (TextView) newView.findViewById(R.id.line1);
        viewHolder.artistView = (TextView) newView.findViewById(R.id.line2);
        viewHolder.durationView = (TextView) newView.findViewById(R.id.duration);
        viewHolder.playIndicatorView = (ImageView) newView.findViewById(R.id.play_indicator);
        viewHolder.charBuffer = new CharArrayBuffer(100);
        viewHolder.chars = new char[200];
        newView.setTag(viewHolder);
        return newView;
    }

    public final Cursor runQueryOnBackgroundThread(CharSequence charSequence) {
        String filter = charSequence.toString();
        // After at least one query, the same filter text returns the current cursor without
        // querying again. Any other text queries the activity and is remembered for next time.
        if (this.queryValid && ((filter == null && this.lastQuery == null) || (filter != null && filter.equals(this.lastQuery)))) {
            return getCursor();
        }
        Cursor cursor = this.activity.queryTracks(this.queryHandler, filter, false);
        this.lastQuery = filter;
        this.queryValid = true;
        return cursor;
    }
}
