/*
 * Shows a list of DirectoryScanner entries, each a folder or a track, as track-list rows. Each row
 * shows an icon chosen by kind, a title, a subtitle, a duration and a now-playing marker. The
 * marker is found by asking the playback service for its current audio id. Selection is stored on
 * the entries themselves. The helpers that count, clear and collect the selection look only at
 * track entries, so a selected folder is never counted or returned.
 */
package com.dravador.music;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravador.xingplayer.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaListAdapter extends BaseAdapter {
    /**
     * Backing entries; getCount, getView and the selection helpers read this list directly.
     */
    ArrayList items;
    DirectoryScanner folder;
    private Context context;
    private LayoutInflater inflater;
    private final BitmapDrawable folderDrawable;
    private final BitmapDrawable musicFolderDrawable;
    private final BitmapDrawable songDrawable;
    private final Drawable playingDrawable;
    private final Drawable selectedDrawable;

    public MediaListAdapter(Context context, ArrayList list, DirectoryScanner scanner) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = list;
        this.folder = scanner;
        Resources resources = context.getResources();
        this.playingDrawable = resources.getDrawable(R.drawable.indicator_ic_mp_playing_list);
        // Each bitmap is decoded once here and shared by every row, with filtering and dithering
        // turned off.
        this.folderDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_mp_folder_list));
        this.folderDrawable.setFilterBitmap(false);
        this.folderDrawable.setDither(false);
        this.musicFolderDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_mp_folder_music_list));
        this.musicFolderDrawable.setFilterBitmap(false);
        this.musicFolderDrawable.setDither(false);
        this.songDrawable = new BitmapDrawable(resources, BitmapFactory.decodeResource(resources, R.drawable.ic_mp_song_list));
        this.songDrawable.setFilterBitmap(false);
        this.songDrawable.setDither(false);
        this.selectedDrawable = resources.getDrawable(R.drawable.list_selector_selected);
    }

    private DirectoryScanner itemAt(int position) {
        return (DirectoryScanner) this.items.get(position);
    }

    /**
     * Counts tracks whose selected flag is set; two selected tracks and one selected folder give
     * 2.
     */
    public final int countSelected() {
        int count = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DirectoryScanner item = (DirectoryScanner) it.next();
            if (item.isTrack() && item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only track entries are unselected, and folder flags stay as they were. The list is then
     * redrawn so the selection backgrounds go away.
     */
    public final void clearSelection() {
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DirectoryScanner item = (DirectoryScanner) it.next();
            if (item.isTrack()) {
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on every call, holding the selected tracks in backing-list order.
     */
    public final ArrayList getSelectedItems() {
        ArrayList selected = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DirectoryScanner item = (DirectoryScanner) it.next();
            if (item.isTrack() && item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Returns null, not an empty array, when no track is selected. Otherwise ids[i] is the id of
     * the i-th selected track, in list order.
     */
    public final long[] getSelectedIds() {
        ArrayList selectedItems = getSelectedItems();
        if (selectedItems.size() == 0) {
            return null;
        }
        long[] ids = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            DirectoryScanner item = (DirectoryScanner) selectedItems.get(i);
            if (item.isTrack() && item.isSelected()) {
                ids[i] = item.getId();
            }
        }
        return ids;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return itemAt(position);
    }

    /**
     * The row id is the entry's own id, the same value getSelectedIds reports.
     */
    public final long getItemId(int position) {
        return ((DirectoryScanner) this.items.get(position)).getId();
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // A recycled row is reused; only when none is given is a new row inflated.
        if (convertView == null) {
            row = this.inflater.inflate(R.layout.track_list_item, null);
        } else {
            row = convertView;
        }
        ImageView iconView = (ImageView) row.findViewById(R.id.icon);
        iconView.setVisibility(View.VISIBLE);
        iconView.setPadding(0, 0, 1, 0);
        TextView titleView = (TextView) row.findViewById(R.id.line1);
        TextView subtitleView = (TextView) row.findViewById(R.id.line2);
        TextView durationView = (TextView) row.findViewById(R.id.duration);
        ImageView playIndicator = (ImageView) row.findViewById(R.id.play_indicator);
        DirectoryScanner item = itemAt(position);
        int trackCount = item.getTrackCount();
        if (item.isTrack()) {
            iconView.setBackgroundDrawable(this.songDrawable);
            long albumId = item.getAlbumId();
            // A negative album id skips the artwork lookup, leaving the song bitmap as the
            // background with no image on top. Any other id asks MediaUtils.getArtwork, passing
            // the song bitmap as well.
            if (albumId < 0) {
                iconView.setImageDrawable(null);
            } else {
                iconView.setImageDrawable(MediaUtils.getArtwork(this.context, albumId, this.songDrawable));
            }
        } else {
            // A folder gets the music-folder icon when getTrackCount is above zero, for example 3,
            // and the plain folder icon at 0.
            iconView.setBackgroundDrawable(trackCount > 0 ? this.musicFolderDrawable : this.folderDrawable);
            iconView.setImageDrawable(null);
        }
        titleView.setText(item.getName());
        // Folders show their track count formatted by ActivityUtils. Other entries show their
        // subtitle, or a blank line when hidesSubtitle is true.
        subtitleView.setText(item.isFolder() ? ActivityUtils.formatTrackCount(this.context, trackCount) : item.hidesSubtitle() ? "" : item.getSubtitle());
        // Duration is in milliseconds and shown as whole seconds, so 2500 gives 2. Folders, and
        // tracks under one second (999 gives 0), get an empty field.
        int seconds = item.isTrack() ? item.getDuration() / 1000 : 0;
        if (seconds > 0) {
            durationView.setText(MediaUtils.makeTimeString(this.context, seconds));
        } else {
            durationView.setText("");
        }
        // -1 means no current track is known. It stays when the service proxy is null or the
        // remote call fails.
        long currentAudioId = -1;
        if (MediaUtils.serviceProxy != null) {
            try {
                currentAudioId = MediaUtils.serviceProxy.getCurrentAudioId();
            } catch (RemoteException e) {
            }
        }
        // The indicator shows only for a track whose audio id equals the service's current audio id;
        // -1 never matches.
        if (!item.isTrack() || item.getAudioId() != currentAudioId || currentAudioId == -1) {
            playIndicator.setImageDrawable(null);
            playIndicator.setVisibility(View.GONE);
        } else {
            playIndicator.setImageDrawable(this.playingDrawable);
            playIndicator.setVisibility(View.VISIBLE);
        }
        // Any selected entry, folders included, gets the selection background; others get none,
        // which clears one left on a recycled row.
        Drawable drawable = this.selectedDrawable;
        if (!item.isSelected()) {
            drawable = null;
        }
        row.setBackgroundDrawable(drawable);
        return row;
    }
}
