/*
 * Routes the lyrics browser's buttons by view id to the activity or its list adapter. Search
 * starts a new query, and download goes to the activity. The title sort reorders the activity's
 * entries list in place, and the time sort flips the adapter's shared ascending flag before
 * sorting through the adapter.
 */
package com.dravador.music;

import android.view.View;

import com.dravador.xingplayer.R;

/** The lyrics browser's buttons: search, sort by title, sort by time (each press flips the order), download. */
final class LyricsBrowserClickListener implements View.OnClickListener {
    private final QueryLyricsBrowserActivity activity;

    LyricsBrowserClickListener(QueryLyricsBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            QueryLyricsBrowserActivity.refreshLyrics(activity);
        } else if (id == R.id.sort_title) {
            LyricsListAdapter.sortByTitle(activity.entries);
            // sortByTitle changes the list directly, so the adapter has to be told to redraw.
            activity.lyricsList.getAdapter().notifyDataSetChanged();
        } else if (id == R.id.sort_time) {
            // The flag is flipped before sorting, so each press reverses the previous order.
            LyricsListAdapter.timeAscending = !LyricsListAdapter.timeAscending;
            activity.lyricsList.getAdapter().sort(new TimestampComparator());
        } else if (id == R.id.download) {
            activity.download();
        }
    }
}
