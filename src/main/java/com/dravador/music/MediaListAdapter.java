package com.dravador.music;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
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

/**
 * List adapter over DirectoryScanner entries, both folders and tracks, with multi-select and a
 * playing indicator.
 */
public final class MediaListAdapter extends BaseAdapter {
    ArrayList items;
    DirectoryScanner host;
    private Context context;
    private LayoutInflater inflater;
    private final BitmapDrawable folderDrawable;
    private final BitmapDrawable musicFolderDrawable;
    private final BitmapDrawable songDrawable;
    private final Drawable playingDrawable;
    private final Drawable selectedDrawable;

    public MediaListAdapter(Context context, ArrayList list, DirectoryScanner scanner) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.items = list;
        this.host = scanner;
        Resources resources = context.getResources();
        this.playingDrawable = resources.getDrawable(R.drawable.indicator_ic_mp_playing_list);
        Bitmap decodeResource = BitmapFactory.decodeResource(resources, R.drawable.ic_mp_folder_list);
        this.folderDrawable = new BitmapDrawable(context.getResources(), decodeResource);
        // The icon bitmaps are drawn without filtering or dithering.
        this.folderDrawable.setFilterBitmap(false);
        this.folderDrawable.setDither(false);
        Bitmap decodeResource2 = BitmapFactory.decodeResource(resources, R.drawable.ic_mp_folder_music_list);
        this.musicFolderDrawable = new BitmapDrawable(context.getResources(), decodeResource2);
        this.musicFolderDrawable.setFilterBitmap(false);
        this.musicFolderDrawable.setDither(false);
        Bitmap decodeResource3 = BitmapFactory.decodeResource(resources, R.drawable.ic_mp_song_list);
        this.songDrawable = new BitmapDrawable(context.getResources(), decodeResource3);
        this.songDrawable.setFilterBitmap(false);
        this.songDrawable.setDither(false);
        this.selectedDrawable = resources.getDrawable(R.drawable.list_selector_selected);
    }

    private DirectoryScanner itemAt(int i) {
        return (DirectoryScanner) this.items.get(i);
    }

    /**
     * Counts selected tracks only; selected folders are not counted.
     */
    public final int countSelected() {
        int i = 0;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DirectoryScanner item = (DirectoryScanner) it.next();
            if (item.isTrack() && item.isSelected()) {
                i++;
            }
        }
        return i;
    }

    /**
     * Clears selection on tracks only; folders keep their state.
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

    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            DirectoryScanner item = (DirectoryScanner) it.next();
            if (item.isTrack() && item.isSelected()) {
                arrayList.add(item);
            }
        }
        return arrayList;
    }

    /**
     * Returns null, not an empty array, when no track is selected. Id order follows list order.
     */
    public final long[] getSelectedIds() {
        ArrayList selectedItems = getSelectedItems();
        if (selectedItems.size() == 0) {
            return null;
        }
        long[] jArr = new long[selectedItems.size()];
        for (int i = 0; i < selectedItems.size(); i++) {
            DirectoryScanner item = (DirectoryScanner) selectedItems.get(i);
            if (item.isTrack() && item.isSelected()) {
                jArr[i] = item.getId();
            }
        }
        return jArr;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int i) {
        return itemAt(i);
    }

    public final long getItemId(int i) {
        return ((DirectoryScanner) this.items.get(i)).getId();
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        // Rows are recycled, so every view below is set on each call to keep one item's state out
        // of another.
        if (view == null) {
            inflate = this.inflater.inflate(R.layout.track_list_item, null);
        } else {
            inflate = view;
        }
        ImageView imageView = (ImageView) inflate.findViewById(R.id.icon);
        imageView.setVisibility(View.VISIBLE);
        imageView.setPadding(0, 0, 1, 0);
        TextView textView = (TextView) inflate.findViewById(R.id.line1);
        TextView textView2 = (TextView) inflate.findViewById(R.id.line2);
        TextView textView3 = (TextView) inflate.findViewById(R.id.duration);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.play_indicator);
        DirectoryScanner item = itemAt(i);
        int trackCount = item.getTrackCount();
        if (item.isTrack()) {
            imageView.setBackgroundDrawable(this.songDrawable);
            long albumId = item.getAlbumId();
            // A negative album id means no artwork, so only the song icon shows as the background.
            if (albumId < 0) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setImageDrawable(MediaUtils.getArtwork(this.context, albumId, this.songDrawable));
            }
        } else {
            // Folders holding tracks get the music-folder icon; others get the plain folder icon.
            imageView.setBackgroundDrawable(trackCount > 0 ? this.musicFolderDrawable : this.folderDrawable);
            imageView.setImageDrawable(null);
        }
        textView.setText(item.getName());
        // Folders show their track count; tracks show their subtitle unless hidesSubtitle is true.
        textView2.setText(item.isFolder() ? ActivityUtils.formatTrackCount(this.context, trackCount) : item.hidesSubtitle() ? "" : item.getSubtitle());
        // Folders and sub-second tracks leave the duration blank, e.g. 800 ms → 0.
        int seconds = item.isTrack() ? item.getDuration() / 1000 : 0;
        if (seconds > 0) {
            textView3.setText(MediaUtils.makeTimeString(this.context, seconds));
        } else {
            textView3.setText("");
        }
        // -1 means no known track: either there is no service, or the remote call failed.
        long j = -1;
        if (MediaUtils.serviceProxy != null) {
            try {
                j = MediaUtils.serviceProxy.getLastPosition();
            } catch (RemoteException e) {
            }
        }
        // The indicator shows only for a track whose audio id equals the service's last played id;
        // -1 never matches.
        if (!item.isTrack() || item.getAudioId() != j || j == -1) {
            imageView2.setImageDrawable(null);
            imageView2.setVisibility(View.GONE);
        } else {
            imageView2.setImageDrawable(this.playingDrawable);
            imageView2.setVisibility(View.VISIBLE);
        }
        Drawable drawable = this.selectedDrawable;
        if (!item.isSelected()) {
            drawable = null;
        }
        // The background is set on every bind, so a recycled row cannot keep a stale highlight.
        inflate.setBackgroundDrawable(drawable);
        return inflate;
    }
}
