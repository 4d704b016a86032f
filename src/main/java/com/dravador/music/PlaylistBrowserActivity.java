/*
 * Lists the device's playlists by name under a fixed "recently added" row and plays the one
 * tapped. onCreate binds the service, registers the media receiver, and sets up the adapter and
 * ads; onDestroy tears them down. Each onResume starts an asynchronous query that the adapter's
 * query handler completes. Deletes instead refresh synchronously through getPlaylistCursor called
 * without a handler. The recently added row has id -1, which clicks and the context menu use to
 * tell it apart from real playlists.
 */
package com.dravador.music;

import android.app.ListActivity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ListView;

import com.dravador.xingplayer.R;

public final class PlaylistBrowserActivity extends ListActivity {
    private static final String[] COLUMNS = {"_id", "name"};
    PlaylistBrowserAdapter adapter;
    Cursor playlistCursor;
    /**
     * Refresh work is posted to this handler, for example after a delete.
     */
    Handler refreshHandler = new PlaylistRefreshHandler(this);
    private BroadcastReceiver mediaReceiver = new PlaylistMediaReceiver(this);
    private AdManager adManager = new AdManager();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Intent intent = getIntent();
        MediaUtils.bindToService(this, new PlaylistServiceConnection(this, intent.getAction(), intent));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        // Mount, unmount and scanner broadcasts carry a file: URI, so the filter needs this scheme
        // to match them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
        setContentView(R.layout.playlist_browser);
        MediaUtils.setupTabBar(this, 3);
        adapter = new PlaylistBrowserAdapter(this, this, null, new String[] {"name"}, new int[] {R.id.line1});
        setListAdapter(adapter);
        registerForContextMenu(getListView());
        adManager.attach(this, (ViewGroup) findViewById(R.id.ad_container));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaUtils.updateNowPlaying(this);
        // Re-queries on every resume with no filter, so playlists created or renamed in other
        // screens appear on return.
        runQuery(adapter.getQueryHandler(), null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mediaReceiver);
        MediaUtils.unbindFromService(this);
        adManager.releaseAds();
        // Gives the adapter a null cursor so it lets go of the playlist cursor before the activity
        // ends.
        adapter.changeCursor(null);
        super.onDestroy();
    }

    /** A new playlist of the songs queued now (CreatePlaylist adds its long[] extra "songs"). */
    public void newPlaylist(View view) {
        // Stays null when the service is not bound or the remote call fails; CreatePlaylist then
        // gets a null "songs" extra.
        long[] queue = null;
        try {
            queue = MediaUtils.serviceProxy == null ? null : MediaUtils.serviceProxy.getQueue();
        } catch (RemoteException e) {
        }
        startActivity(new Intent(this, CreatePlaylist.class).putExtra("songs", queue));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // -1 is the id of the synthetic recently added row from mergePlaylists; every other id is
        // a MediaStore playlist id.
        if (id == -1) {
            playRecentlyAdded();
        } else {
            MediaUtils.playPlaylist(this, id);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        // Only real playlists (id 0 or more) get rename and delete, so the recently added row adds
        // no menu items.
        if (((AdapterContextMenuInfo) info).id >= 0) {
            menu.add(0, 1, 0, R.string.rename_playlist);
            menu.add(0, 2, 0, R.string.delete_playlist);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        long id = ((AdapterContextMenuInfo) item.getMenuInfo()).id;
        // Item 1 is rename; any other item, here only 2, deletes.
        if (item.getItemId() == 1) {
            startActivity(new Intent(this, RenamePlaylist.class).putExtra("rename", id));
        } else {
            getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "_id=?", new String[] {String.valueOf(id)});
            // The refresh is posted after the delete, so the reload no longer finds the removed
            // row.
            refreshHandler.post(new RefreshPlaylistTask(this));
        }
        return true;
    }

    static void refreshPlaylists(PlaylistBrowserActivity activity) {
        activity.setCursor(activity.getPlaylistCursor(null, null));
    }

    void runQuery(AsyncQueryHandler handler, String filter) {
        getPlaylistCursor(handler, filter);
    }

    // With a handler the query runs on it (QueryHandler merges and sets the result); without, the merged cursor is returned.
    Cursor getPlaylistCursor(AsyncQueryHandler handler, String filter) {
        // The filter matches anywhere in the name: "mix" gives "name LIKE ?" with "%mix%", which
        // matches "Road Trip Mix". A null filter lists every playlist.
        String where = filter == null ? null : "name LIKE ?";
        String[] args = filter == null ? null : new String[] {"%" + filter + "%"};
        if (handler != null) {
            handler.startQuery(0, null, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, COLUMNS, where, args, "name");
            // The result arrives through the handler, so runQuery and other callers get null here.
            return null;
        }
        Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, COLUMNS, where, args, "name");
        // A failed query yields null, not a merged cursor holding only the recently added row.
        return c == null ? null : mergePlaylists(c);
    }

    Cursor mergePlaylists(Cursor c) {
        // One in-memory row with id -1 and the same columns as the query, so MergeCursor can stack
        // it above the real playlists.
        MatrixCursor recent = new MatrixCursor(COLUMNS);
        recent.addRow(new Object[] {-1L, getString(R.string.recently_added)});
        return new MergeCursor(new Cursor[] {recent, c});
    }

    void setCursor(Cursor c) {
        adapter.changeCursor(c);
    }

    void playRecentlyAdded() {
        // Works in seconds, like date_added. 14 × 24 × 3600 = 1,209,600 s, so at a clock of
        // 2,000,000 s the bound is 790,400. That selects songs added in the last two weeks, newest
        // first.
        playSongs("date_added>?", String.valueOf(System.currentTimeMillis() / 1000 - 14 * 24 * 3600), "date_added DESC");
    }

    void playPodcasts() {
        playSongs("is_podcast=?", "1", "title");
    }

    private void playSongs(String where, String arg, String order) {
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, where, new String[] {arg}, order);
        if (c == null) {
            return;
        }
        // The id list is read before the cursor closes; playback starts at index 0 only if at
        // least one song matched.
        long[] list = MediaUtils.getSongListForCursor(c);
        c.close();
        if (list != null && list.length > 0) {
            MediaUtils.playAll(this, list, 0);
        }
    }
}
