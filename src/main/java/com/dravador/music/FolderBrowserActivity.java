/*
 * A folder view of external storage. Every folder shown is rebuilt by a fresh scan with a new
 * adapter, so selections do not survive moving between folders. A tap opens a folder or plays the
 * folder's songs from the tapped one, but while any song is selected a tap toggles it instead, and
 * the play button shows the count and plays the selection. Back climbs toward the storage root,
 * and onDestroy undoes the receivers, ads and service binding that onCreate set up.
 */
package com.dravador.music;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dravador.xingplayer.R;

import java.io.File;
import java.util.Arrays;

/**
 * Browses the storage by folder: the folders holding songs and the songs of the folder on screen.
 * A long click selects songs, which the play button plays.
 */
public final class FolderBrowserActivity extends ListActivity
        implements ServiceConnection, View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * The entry for the folder on screen; its items back the adapter.
     */
    DirectoryScanner browser;
    MediaListAdapter adapter;
    private File root;
    private Button playButton;
    private final Handler handler = new FolderHandler(this);
    private final BroadcastReceiver statusReceiver = new FolderBroadcastReceiver(this);
    /**
     * Uses this activity's handler, so storage changes send their empty message 0 here.
     */
    private final BroadcastReceiver storageReceiver = new BrowserReceiver(this, handler);
    private final AdManager adManager = new AdManager();

    /** Shows the folder dir. */
    static void access$100(FolderBrowserActivity activity, File dir) {
        activity.browser = DirectoryScanner.scan(activity, dir);
        activity.adapter = new MediaListAdapter(activity, activity.browser.items, activity.browser);
        activity.setListAdapter(activity.adapter);
        activity.updatePlayButton();
    }

    /** Redraws the playing marks and the now-playing bar. */
    static void access$400(FolderBrowserActivity activity) {
        activity.getListView().invalidateViews();
        MediaUtils.updateNowPlaying(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_browser);
        // Back stops climbing at this root.
        root = Environment.getExternalStorageDirectory();
        playButton = (Button) findViewById(R.id.play);
        playButton.setOnClickListener(this);
        getListView().setOnItemLongClickListener(this);
        IntentFilter filter = new IntentFilter("com.dravador.music.metachanged");
        filter.addAction("com.dravador.music.queuechanged");
        registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        registerReceiver(storageReceiver, BrowserReceiver.storageFilter(), Context.RECEIVER_NOT_EXPORTED);
        adManager.attach(this, (ViewGroup) findViewById(R.id.ad_container));
        MediaUtils.bindToService(this, this);
        MediaUtils.updateStorageState(this);
        // The first folder is scanned before the screen is first shown.
        access$100(this, root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaUtils.setupTabBar(this, 0);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(statusReceiver);
        unregisterReceiver(storageReceiver);
        MediaUtils.unbindFromService(this);
        adManager.releaseAds();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        File current = browser.getCurrentFolder();
        // At the root, or at a folder with no parent, back leaves the screen instead of climbing.
        if (current.equals(root) || current.getParentFile() == null) {
            super.onBackPressed();
        } else {
            access$100(this, current.getParentFile());
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        DirectoryScanner item = (DirectoryScanner) adapter.getItem(position);
        if (item.isFolder()) {
            access$100(this, item.getCurrentFolder());
        } else if (adapter.countSelected() > 0) {
            onItemLongClick(list, view, position, id);
        } else {
            // The array is sized for all rows, folders included, while n counts only tracks, so
            // copyOf trims the unused tail. E.g. rows [folder, A, B] with B tapped give ids {A, B}
            // and at 1.
            long[] ids = new long[adapter.getCount()];
            int n = 0;
            int at = 0;
            for (int i = 0; i < ids.length; i++) {
                DirectoryScanner d = (DirectoryScanner) adapter.getItem(i);
                if (d.isTrack()) {
                    // at is the tapped song's index among songs only, because folders before it
                    // take no slot.
                    if (i == position) {
                        at = n;
                    }
                    ids[n++] = d.getId();
                }
            }
            MediaUtils.playAll(this, Arrays.copyOf(ids, n), at);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        DirectoryScanner item = (DirectoryScanner) adapter.getItem(position);
        if (item.isFolder()) {
            // Folders cannot be selected, and returning false leaves the long click unhandled.
            return false;
        }
        // Toggles, so a second long click deselects; notifyDataSetChanged redraws the selection
        // marks.
        item.setSelected(!item.isSelected());
        adapter.notifyDataSetChanged();
        updatePlayButton();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Plays the selected ids, starting at index 0.
        MediaUtils.playAll(this, adapter.getSelectedIds(), 0);
        // Clearing right after playing makes the next tap play normally instead of toggling a
        // selection.
        adapter.clearSelection();
        updatePlayButton();
    }

    private void updatePlayButton() {
        int count = adapter.countSelected();
        // The count fills the placeholder of the play_selected string, and the button is hidden
        // when nothing is selected.
        playButton.setText(getString(R.string.play_selected, count));
        playButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Posted so the refresh runs after this callback returns.
        getListView().post(new FolderRefreshRunnable(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
