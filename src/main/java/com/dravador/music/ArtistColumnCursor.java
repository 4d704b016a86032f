/*
 * Makes a cursor report one extra column that holds the same name on every row; the name falls
 * back to the helper's unknownArtistName when it is null or "<unknown>".
 */
package com.dravador.music;

import android.database.Cursor;
import android.database.CursorWrapper;

// Appends an "artist" column with a fixed value to the wrapped cursor.
final class ArtistColumnCursor extends CursorWrapper {
    private String artistName;
    private int artistColumn;
    private ArtistSearchHelper helper;

    ArtistColumnCursor(ArtistSearchHelper artistSearchHelper, Cursor cursor, String artistName) {
        super(cursor);
        this.helper = artistSearchHelper;
        this.artistName = artistName;
        if (this.artistName == null || this.artistName.equals("<unknown>")) {
            this.artistName = artistSearchHelper.unknownArtistName;
        }
        // The extra column's index is the wrapped cursor's column count, so it follows the last
        // real column: with 3 real columns it is index 3 and getColumnCount returns 4.
        this.artistColumn = cursor.getColumnCount();
    }

    @Override
    public final String getString(int columnIndex) {
        // Only getString serves the extra column; the other typed getters go straight to the
        // wrapped cursor.
        return columnIndex == this.artistColumn ? this.artistName : super.getString(columnIndex);
    }

    @Override
    public final int getColumnCount() {
        return super.getColumnCount() + 1;
    }

    @Override
    public final int getColumnIndexOrThrow(String columnName) {
        return "artist".equals(columnName) ? this.artistColumn : super.getColumnIndexOrThrow(columnName);
    }

    @Override
    public final String getColumnName(int columnIndex) {
        return columnIndex == this.artistColumn ? "artist" : super.getColumnName(columnIndex);
    }
}
