/*
 * Shows songs from a cursor and plays them on tap. In browse mode onCreate queries at once; in
 * edit mode the rows come from the playback queue, so the first load waits for onServiceConnected.
 * Later refreshes come from the metadata, queue and storage broadcasts through the handler, or
 * follow a drag or removal; each re-reads the source and swaps the cursor in. Drag and fling
 * events from TouchInterceptor become move and remove calls on the playback service.
 */
package com.dravador.music;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravador.xingplayer.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The songs: all of them by title, an album's (extra "album"), or the now-playing queue to edit
 * (ACTION_EDIT with extra playlist "nowplaying": drag a row to move it, fling it right to remove it).
 */
public final class TrackBrowserActivity extends ListActivity implements ServiceConnection, Handler.Callback,
        TouchInterceptor.DropListener, TouchInterceptor.RemoveListener {
    private static final String[] COLUMNS = {"_id", "title", "artist", "duration"};
    /**
     * True only for ACTION_EDIT with playlist "nowplaying"; any other intent browses.
     */
    boolean editMode;
    Cursor trackCursor;
    private String album;
    private TrackBrowserAdapter adapter;
    private final Handler handler = new Handler(this);
    private final BroadcastReceiver receiver = new BrowserReceiver(this, handler);
    private final AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        editMode = Intent.ACTION_EDIT.equals(intent.getAction()) && "nowplaying".equals(intent.getStringExtra("playlist"));
        album = intent.getStringExtra("album");
        setContentView(R.layout.media_browser);
        adapter = new TrackBrowserAdapter(this, this, R.layout.track_list_item, new String[0], new int[0], editMode, false);
        setListAdapter(adapter);
        TouchInterceptor list = (TouchInterceptor) getListView();
        if (editMode) {
            list.dropListener = this;
            list.removeListener = this;
            findViewById(R.id.buttonbar).setVisibility(View.GONE);
        } else {
            // Fast scroll is on only for the full song list, not for an album's.
            list.setFastScrollEnabled(album == null);
        }
        IntentFilter filter = new IntentFilter("com.dravador.music.metachanged");
        filter.addAction("com.dravador.music.queuechanged");
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // The same receiver is registered twice, and the single unregisterReceiver in onDestroy
        // removes both registrations.
        registerReceiver(receiver, BrowserReceiver.storageFilter(), Context.RECEIVER_NOT_EXPORTED);
        adManager.attach(this, (ViewGroup) findViewById(R.id.ad_container));
        MediaUtils.bindToService(this, this);
        MediaUtils.updateStorageState(this);
        if (!editMode) {
            // In edit mode the queue would read as empty until the service is bound, so the first
            // load happens in onServiceConnected.
            refresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!editMode) {
            // Tab 1 when showing an album, tab 2 for all songs; edit mode sets up no tab bar.
            MediaUtils.setupTabBar(this, album != null ? 1 : 2);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        MediaUtils.unbindFromService(this);
        adManager.releaseAds();
        adapter.changeCursor(null);
        super.onDestroy();
    }

    private void refresh() {
        Cursor cursor = queryTracks(adapter.getQueryHandler(), null, true);
        // A null result leaves the current cursor in place.
        if (cursor != null) {
            adapter.changeCursor(cursor);
        }
    }

    /** The songs on show; in edit mode the queue, read now whatever async says. */
    Cursor queryTracks(LyricsSearchConfig queryHandler, String filter, boolean async) {
        if (editMode) {
            return queueCursor();
        }
        LyricsQuery q = new LyricsQuery(queryHandler);
        q.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        q.columns = COLUMNS;
        q.selection = "is_music != 0";
        ArrayList args = new ArrayList();
        // e.g. album "5" with filter "love" gives "is_music != 0 AND album_id=? AND title LIKE ?"
        // with args "5" and "%love%".
        if (album != null) {
            q.selection += " AND album_id=?";
            args.add(album);
        }
        if (filter != null && filter.length() > 0) {
            q.selection += " AND title LIKE ?";
            args.add("%" + filter + "%");
        }
        q.selectionArgs = (String[]) args.toArray(new String[args.size()]);
        // Album lists go by track number, then title; NOCASE makes the title order ignore case.
        q.sortOrder = album != null ? "track, title COLLATE NOCASE" : "title COLLATE NOCASE";
        return queryHandler.query(q, async);
    }

    /** One row per queue entry, in queue order. */
    private Cursor queueCursor() {
        MatrixCursor rows = new MatrixCursor(COLUMNS);
        long[] queue = null;
        try {
            queue = MediaUtils.serviceProxy == null ? null : MediaUtils.serviceProxy.getQueue();
        } catch (RemoteException e) {
        }
        if (queue == null || queue.length == 0) {
            // No service, a failed call or an empty queue each give an empty cursor with the same
            // columns.
            return rows;
        }
        // One placeholder per queue entry: three ids give "_id IN (?,?,?)".
        StringBuilder selection = new StringBuilder("_id IN (?");
        String[] args = new String[queue.length];
        for (int i = 0; i < queue.length; i++) {
            selection.append(i == 0 ? "" : ",?");
            args[i] = String.valueOf(queue[i]);
        }
        // Keyed by song id, so a song queued twice is read once and its row reused wherever it
        // appears.
        HashMap songs = new HashMap();
        Cursor c = MediaUtils.query(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection.append(')').toString(), args, null);
        while (c != null && c.moveToNext()) {
            songs.put(Long.valueOf(c.getLong(0)), new Object[] {Long.valueOf(c.getLong(0)), c.getString(1), c.getString(2), Long.valueOf(c.getLong(3))});
        }
        if (c != null) {
            c.close();
        }
        // Rows follow queue order, not query order. An id with no MediaStore row still gets a row
        // with null title and artist and 0 duration, so list positions match queue indexes.
        for (long id : queue) {
            Object[] row = (Object[]) songs.get(Long.valueOf(id));
            rows.addRow(row != null ? row : new Object[] {Long.valueOf(id), null, null, Long.valueOf(0)});
        }
        return rows;
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Plays every song in trackCursor, starting at the tapped position.
        MediaUtils.playAll(this, MediaUtils.getSongListForCursor(trackCursor), position);
    }

    @Override
    public void drop(int from, int to) {
        try {
            // from and to are list positions, which equal queue indexes because the queue cursor
            // has one row per entry in order.
            MediaUtils.serviceProxy.moveQueueItem(from, to);
        } catch (RemoteException e) {
        }
        // The queue is re-read even if the remote call failed, so the list matches the service's
        // own order.
        refresh();
    }

    @Override
    public void remove(int which) {
        try {
            MediaUtils.serviceProxy.removeQueueItem(which);
        } catch (RemoteException e) {
        }
        refresh();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Every message triggers a reload, whatever its what value.
        refresh();
        return true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // In edit mode this is the first point where the queue can be read.
        if (editMode) {
            refresh();
        }
        // Redraws the visible rows now that the service is available.
        getListView().invalidateViews();
        MediaUtils.updateNowPlaying(this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
