/*
 * Drives a lyrics search screen. setCursor takes the song's row, fills the query box and posts the
 * first search. refreshLyrics clears the results and starts a LyricsBrowserHost, and the callbacks
 * report the outcome and the result count. Ticking entries enables download, which runs a
 * LyricsDownloadThread and closes the screen on success. searchHost and downloadThread double as
 * busy markers: each is nulled when its work ends or the activity is destroyed.
 */
package com.dravador.music;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravador.common.AppUtils;
import com.dravador.xingplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the lyrics server by title or artist (extra "by_title") for the song of long extra "audio_id", lists the
 * results with check boxes and downloads the checked ones beside the song under its name.
 */
public final class QueryLyricsBrowserActivity extends Activity {
    EditText queryEdit;
    LyricsListView lyricsList;
    Handler handler;
    /**
     * The same list object is published as CollectionUtils.entries in onCreate, so it is cleared
     * in place rather than replaced.
     */
    final List entries = new ArrayList();
    volatile LyricsBrowserHost searchHost;
    private volatile LyricsDownloadThread downloadThread;
    private TextView statusView;
    private Button downloadButton;
    private boolean byTitle;
    private String songPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_lyrics_browser);
        handler = new LyricsBrowserHandler(this);
        byTitle = getIntent().getBooleanExtra("by_title", true);
        queryEdit = (EditText) findViewById(R.id.query);
        queryEdit.setOnClickListener(new ShowInputOnClickListener(this));
        statusView = (TextView) findViewById(R.id.status);
        downloadButton = (Button) findViewById(R.id.download);
        downloadButton.setEnabled(false);
        LyricsBrowserClickListener listener = new LyricsBrowserClickListener(this);
        for (int id : new int[] {R.id.search, R.id.sort_title, R.id.sort_time, R.id.download}) {
            findViewById(id).setOnClickListener(listener);
        }
        lyricsList = (LyricsListView) findViewById(R.id.lyrics_list);
        CollectionUtils.entries = entries;
        lyricsList.setAdapter(new LyricsListAdapter(this, handler, entries));
        new LyricsQueryHost(this, getIntent().getLongExtra("audio_id", -1));
    }

    @Override
    protected void onDestroy() {
        searchHost = null;
        downloadThread = null;
        super.onDestroy();
    }

    /** The song's title, artist and path: fills the query and starts the first search. */
    void setCursor(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            // Column 2 is the song path, 0 the title and 1 the artist; byTitle picks which one
            // seeds the query.
            songPath = cursor.getString(2);
            queryEdit.setText(cursor.getString(byTitle ? 0 : 1));
            handler.post(new RefreshLyricsTask(this));
        }
        // Closed on both the empty and the found path; a null cursor returns before reaching here.
        cursor.close();
    }

    static void refreshLyrics(QueryLyricsBrowserActivity activity) {
        String query = activity.queryEdit.getText().toString().trim();
        // Results are cleared and download disabled before the blank check, so a blank query also
        // leaves an empty list.
        activity.entries.clear();
        activity.lyricsList.getAdapter().notifyDataSetChanged();
        activity.downloadButton.setEnabled(false);
        // Drops the reference to any earlier search; a new host is created only for a non-blank
        // query.
        activity.searchHost = null;
        if (query.length() == 0) {
            activity.showStatus(R.string.lyrics_query_empty);
            return;
        }
        activity.statusView.setText(R.string.lyrics_searching);
        activity.searchHost = new LyricsBrowserHost(activity, query, activity.byTitle);
        activity.searchHost.start();
    }

    static void onSearchFinished(QueryLyricsBrowserActivity activity, boolean found) {
        // On success the status is left to onListUpdated, which shows the result count.
        activity.searchHost = null;
        if (!found) {
            activity.showStatus(R.string.lyrics_no_result);
        }
    }

    void onListUpdated() {
        searchHost = null;
        statusView.setText(getString(R.string.lyrics_found, entries.size()));
    }

    void onLyricsSelected(LyricsEntry entry) {
        // entry is ignored. The button depends only on a known song path, no download in progress,
        // and at least one ticked entry.
        downloadButton.setEnabled(songPath != null && downloadThread == null && !CollectionUtils.getSelectedEntries().isEmpty());
    }

    void download() {
        // Disabled first, so a second tap cannot start another download while this one runs.
        downloadButton.setEnabled(false);
        statusView.setText(R.string.lyrics_downloading);
        downloadThread = new LyricsDownloadThread(this, songPath);
        downloadThread.start();
    }

    boolean isActiveDownload(LyricsDownloadThread thread) {
        // Lets a download thread check that it is still current; after onDestroy, a finish or a
        // newer download, it is not.
        return thread == downloadThread;
    }

    void onDownloadFinished(boolean failed) {
        // Cleared before onLyricsSelected, so a failed download can re-enable the button.
        downloadThread = null;
        showStatus(failed ? R.string.lyrics_download_failed : R.string.lyrics_downloaded);
        if (failed) {
            onLyricsSelected(null);
        } else {
            // On success the screen closes through a posted task, after the status toast appears.
            handler.post(new FinishActivityTask(this));
        }
    }

    private void showStatus(int resId) {
        statusView.setText(resId);
        AppUtils.showShortToast(this, resId);
    }
}
