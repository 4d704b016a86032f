/*
 * scan builds one level of the folder browser from a single media store query for music whose path
 * starts with the folder. Songs directly in the folder become track entries, while songs deeper
 * down only add to a count for their subfolder. Subfolders listed on disk are kept only if that
 * count found songs under them, sorted by path and placed before the tracks, which keep the
 * query's title order. The constructor is private, so scan is the only way entries are made.
 */
package com.dravador.music;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One entry of the folder browser: a folder (with the count of songs under it) or a song. A
 * folder made by scan also holds its items: the subfolders that hold songs, then its own songs.
 */
final class DirectoryScanner {
    /**
     * Column indexes read below: 0 id, 1 path, 2 title, 3 artist, 4 album id, 5 duration.
     */
    private static final String[] COLUMNS = {"_id", "_data", "title", "artist", "album_id", "duration"};
    final File file;
    final ArrayList items = new ArrayList();
    private final boolean folder;
    private final String name;
    private String subtitle;
    /**
     * Folders keep -1 here and for albumId, because only track entries are given media ids.
     */
    private long id = -1;
    private long albumId = -1;
    private int duration;
    private int trackCount;
    private boolean selected;

    private DirectoryScanner(File file, boolean folder, String name) {
        this.file = file;
        this.folder = folder;
        this.name = name;
    }

    static DirectoryScanner scan(Context context, File dir) {
        DirectoryScanner d = new DirectoryScanner(dir, true, dir.getName());
        // The trailing slash keeps a sibling such as /sd/Music2 out when /sd/Music is scanned.
        String prefix = dir.getPath() + "/";
        HashMap counts = new HashMap();
        ArrayList tracks = new ArrayList();
        Cursor c = MediaUtils.query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                "is_music != 0 AND _data LIKE ?", new String[] {prefix + "%"}, "title COLLATE NOCASE");
        while (c != null && c.moveToNext()) {
            String path = c.getString(1);
            // LIKE ignores case and takes '_' as a wildcard, so the prefix is checked again.
            if (path == null || !path.startsWith(prefix)) {
                continue;
            }
            // Counts every song under the folder at any depth, so a folder's total includes its
            // subfolders' songs.
            d.trackCount++;
            // Looks for the first slash after the prefix. E.g. with prefix /sd/Music/, the path
            // /sd/Music/Rock/a.mp3 gives the subfolder Rock, while /sd/Music/a.mp3 has no further
            // slash and becomes a track here.
            int slash = path.indexOf('/', prefix.length());
            if (slash < 0) {
                DirectoryScanner t = new DirectoryScanner(new File(path), false, c.getString(2));
                t.id = c.getLong(0);
                t.subtitle = c.getString(3);
                t.albumId = c.getLong(4);
                t.duration = c.getInt(5);
                tracks.add(t);
            } else {
                String sub = path.substring(prefix.length(), slash);
                Integer n = (Integer) counts.get(sub);
                // Counts by the first segment only, so /sd/Music/Rock/Live/b.mp3 also adds to
                // Rock.
                counts.put(sub, Integer.valueOf(n == null ? 1 : n.intValue() + 1));
            }
        }
        if (c != null) {
            c.close();
        }
        File[] dirs = dir.listFiles(new DirectoryFilter(d));
        if (dirs != null) {
            // File.compareTo on Android compares paths case-sensitively, character by character.
            Arrays.sort(dirs);
            for (File f : dirs) {
                Integer n = (Integer) counts.get(f.getName());
                // Subfolders with no counted songs are left out of the list.
                if (n != null) {
                    DirectoryScanner s = new DirectoryScanner(f, true, f.getName());
                    s.trackCount = n.intValue();
                    d.items.add(s);
                }
            }
        }
        d.items.addAll(tracks);
        return d;
    }

    File getCurrentFolder() {
        return this.file;
    }

    boolean isFolder() {
        return this.folder;
    }

    boolean isTrack() {
        return !this.folder;
    }

    boolean isSelected() {
        return this.selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }

    boolean hidesSubtitle() {
        // "<unknown>" is the media store's value for a missing artist, so it is treated the same
        // as no subtitle.
        return this.subtitle == null || this.subtitle.equals("<unknown>");
    }

    long getId() {
        return this.id;
    }

    /**
     * Same value as getId, so it is -1 for folders.
     */
    long getAudioId() {
        return this.id;
    }

    long getAlbumId() {
        return this.albumId;
    }

    int getTrackCount() {
        return this.trackCount;
    }

    int getDuration() {
        return this.duration;
    }

    String getName() {
        return this.name;
    }

    String getSubtitle() {
        return this.subtitle;
    }
}
