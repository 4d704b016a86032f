/*
 * Lists the media store's albums by name, ignoring case, under an ad bar and the tab bar. onCreate
 * registers the receivers, attaches ads, binds the playback service and starts a query whose
 * cursor later reaches the adapter through initCursor. onDestroy undoes those steps and drops the
 * cursor. Picking an album opens the track browser with the album id as a string extra.
 */
package com.dravador.music;

import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravador.xingplayer.R;

/**
 * The albums with their artist and art, the playing one marked; an album picked opens its songs.
 */
public final class AlbumBrowserActivity extends ListActivity implements ServiceConnection {
    /**
     * Projection of every album query, in this order.
     */
    private static final String[] COLUMNS = {"_id", "album", "artist", "album_art"};
    private static final Uri ALBUMS = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    Handler refreshHandler = new AlbumRefreshHandler(this);
    ArtistOwner adapter;
    Cursor albumCursor;
    private final BroadcastReceiver mediaReceiver = new AlbumMediaReceiver(this);
    private final BroadcastReceiver refreshReceiver = new AlbumRefreshReceiver(this);
    private final AdManager adManager = new AdManager();

    /**
     * Redraws the visible rows without re-querying and refreshes the now-playing bar.
     */
    static void refreshAlbums(AlbumBrowserActivity activity) {
        activity.getListView().invalidateViews();
        MediaUtils.updateNowPlaying(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser);
        // Starts with no cursor and empty column mappings, and the cursor arrives later through
        // initCursor.
        adapter = new ArtistOwner(this, this, null, new String[0], new int[0]);
        setListAdapter(adapter);
        IntentFilter filter = new IntentFilter("com.dravador.music.metachanged");
        filter.addAction("com.dravador.music.queuechanged");
        // RECEIVER_NOT_EXPORTED stops other apps from sending to these receivers, while system
        // broadcasts such as the storage ones still arrive.
        registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(mediaReceiver, BrowserReceiver.storageFilter(), Context.RECEIVER_NOT_EXPORTED);
        adManager.attach(this, (ViewGroup) findViewById(R.id.ad_container));
        MediaUtils.bindToService(this, this);
        MediaUtils.updateStorageState(this);
        // A null filter lists every album, and with the adapter's query handler this call returns
        // before the query completes.
        runQuery(adapter.getQueryHandler(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaUtils.setupTabBar(this, 1);
    }

    @Override
    protected void onDestroy() {
        // These calls must mirror onCreate, because unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(mediaReceiver);
        MediaUtils.unbindFromService(this);
        adManager.releaseAds();
        // changeCursor closes the old cursor, so passing null releases the album query's cursor.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The row id is the cursor's _id, i.e. the album id.
        startActivity(new Intent(this, TrackBrowserActivity.class).putExtra("album", String.valueOf(id)));
    }

    /** Queries the albums, through the handler when there is one (its answer comes to initCursor). */
    void runQuery(AsyncQueryHandler handler, String filter) {
        // With a handler, getAlbumCursor starts the query and returns null, so only the
        // synchronous path hands a cursor on from here.
        Cursor cursor = getAlbumCursor(handler, filter);
        if (handler == null) {
            initCursor(cursor);
        }
    }

    Cursor getAlbumCursor(AsyncQueryHandler handler, String filter) {
        String selection = null;
        String[] args = null;
        // A null or empty filter means no selection. Otherwise it is a substring match, e.g. "ove"
        // becomes "%ove%" and matches "Love Songs", and a % or _ typed by the user acts as a
        // wildcard.
        if (filter != null && filter.length() > 0) {
            selection = "album LIKE ?";
            args = new String[] {"%" + filter + "%"};
        }
        if (handler == null) {
            return MediaUtils.query(this, ALBUMS, COLUMNS, selection, args, "album COLLATE NOCASE");
        }
        // Token 0 and a null cookie; the cursor goes to the handler's completion callback, not
        // back to this caller.
        handler.startQuery(0, null, ALBUMS, COLUMNS, selection, args, "album COLLATE NOCASE");
        return null;
    }

    void initCursor(Cursor cursor) {
        adapter.changeCursor(cursor);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Posted instead of run directly, so the refresh happens after the connection callback
        // returns.
        refreshHandler.post(new AlbumRefreshTask(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
