/*
 * Formats a song count with the plural resource, passing count both to pick the plural form and to
 * fill its placeholder.
 */
package com.dravador.music;

import android.content.Context;

import com.dravador.xingplayer.R;

final class ActivityUtils {
    static String formatTrackCount(Context context, int count) {
        return context.getResources().getQuantityString(R.plurals.song_count, count, count);
    }
}
