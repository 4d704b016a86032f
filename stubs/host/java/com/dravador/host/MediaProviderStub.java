// Stands in for Android's media provider (authority "media"): the audio, album, artist and playlist tables in SQLite,
// filled by scan(root) the way the device's media scanner does. The "internal" volume is empty.
package com.dravador.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MediaProviderStub extends ContentProvider {
    static final Uri MEDIA = Uri.parse("content://media/external/audio/media");
    static final String TYPED = "_data TEXT,_display_name TEXT,title TEXT,title_key TEXT,artist_id INTEGER,"
            + "album_id INTEGER,duration INTEGER,track INTEGER,year INTEGER,is_music INTEGER,is_podcast INTEGER,"
            + "date_added INTEGER,mime_type TEXT,bookmark INTEGER";
    static final String COLS = TYPED.replaceAll(" [A-Z]+", "");
    static final String[] SCHEMA = {
        "CREATE TABLE audio(_id INTEGER PRIMARY KEY AUTOINCREMENT," + TYPED + ")",
        "CREATE TABLE artists(_id INTEGER PRIMARY KEY AUTOINCREMENT,artist TEXT,artist_key TEXT)",
        "CREATE TABLE albums(_id INTEGER PRIMARY KEY AUTOINCREMENT,album TEXT,album_key TEXT,artist TEXT,album_art TEXT)",
        "CREATE TABLE playlists(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,_data TEXT,date_added INTEGER,"
            + "date_modified INTEGER)",
        "CREATE TABLE playlist_map(_id INTEGER PRIMARY KEY AUTOINCREMENT,audio_id INTEGER,playlist_id INTEGER,"
            + "play_order INTEGER)",
        "CREATE VIEW audio_view AS SELECT audio._id AS _id," + COLS + ",artists.artist AS artist,artist_key,album,album_key"
            + " FROM audio JOIN artists ON artists._id=artist_id JOIN albums ON albums._id=album_id",
        "CREATE VIEW members AS SELECT m._id AS _id,audio_id,playlist_id,play_order," + COLS
            + ",artist,artist_key,album,album_key FROM playlist_map m JOIN audio_view v ON v._id=audio_id",
        "CREATE VIEW album_info AS SELECT albums._id AS _id,album,album_key,albums.artist AS artist,COUNT(*) AS numsongs,"
            + "MIN(year) AS minyear,album_art FROM albums JOIN audio ON album_id=albums._id GROUP BY albums._id",
        "CREATE VIEW artist_info AS SELECT artists._id AS _id,artist,artist_key,COUNT(DISTINCT album_id) AS number_of_albums,"
            + "COUNT(*) AS number_of_tracks FROM artists JOIN audio ON artist_id=artists._id GROUP BY artists._id"
    };
    // per match code: the view read, the table written, the MIME type
    static final String[][] TABLES = {
        {"audio_view", "audio", "vnd.android.cursor.dir/audio"}, {"audio_view", "audio", "vnd.android.cursor.item/audio"},
        {"album_info", null, "vnd.android.cursor.dir/albums"}, {"album_info", null, "vnd.android.cursor.item/album"},
        {"artist_info", null, "vnd.android.cursor.dir/artists"}, {"artist_info", null, "vnd.android.cursor.item/artist"},
        {"playlists", "playlists", "vnd.android.cursor.dir/playlist"}, {"playlists", "playlists", "vnd.android.cursor.item/playlist"},
        {"members", "playlist_map", "vnd.android.cursor.dir/audio"}, {"members", "playlist_map", "vnd.android.cursor.item/audio"}
    };
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static final Logger TAG_LOG = Logger.getLogger("org.jaudiotagger");
    static MediaProviderStub instance;
    SQLiteDatabase db;

    static {
        // Only these ten paths are routed, on any volume; genres and album-art URIs, which the
        // device's provider serves, make route throw IllegalArgumentException.
        String[] paths = {"audio/media", "audio/media/#", "audio/albums", "audio/albums/#", "audio/artists",
            "audio/artists/#", "audio/playlists", "audio/playlists/#", "audio/playlists/#/members",
            "audio/playlists/#/members/#"};
        for (int i = 0; i < paths.length; i++) {
            MATCHER.addURI("media", "*/" + paths[i], i);
        }
        TAG_LOG.setLevel(Level.OFF);
    }

    @Override
    public boolean onCreate() {
        // The database lives in memory, so each new provider starts with empty tables; the
        // device's provider keeps its database on disk.
        db = SQLiteDatabase.create(null);
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        instance = this;
        return true;
    }

    /** Matches an external-volume URI: its tables, and its where clause (the URI's ids, then the caller's selection). */
    static String[] route(Uri uri, String selection) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        String[] t = TABLES[code];
        String where = code >= 8 ? "playlist_id=?" : null;
        if (code % 2 == 1) {
            where = where == null ? "_id=?" : where + " AND _id=?";
        }
        if (selection != null && selection.length() > 0) {
            where = where == null ? selection : where + " AND (" + selection + ")";
        }
        return new String[] {t[0], t[1], t[2], where};
    }

    /** The URI's ids (playlist id, row id) ahead of the caller's selection args. */
    static String[] args(Uri uri, String[] selectionArgs) {
        List<String> all = new ArrayList<>();
        int code = MATCHER.match(uri);
        if (code >= 8) {
            all.add(uri.getPathSegments().get(3));
        }
        if (code % 2 == 1) {
            all.add(uri.getLastPathSegment());
        }
        if (selectionArgs != null) {
            all.addAll(Arrays.asList(selectionArgs));
        }
        return all.toArray(new String[0]);
    }

    static boolean internal(Uri uri) {
        return "internal".equals(uri.getPathSegments().get(0));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (internal(uri)) {
            return new MatrixCursor(projection != null ? projection : new String[] {"_id"});
        }
        String[] r = route(uri, selection);
        Cursor c = db.query(r[0], projection, r[3], args(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return route(uri, null)[2];
    }

    static String table(String[] r) {
        if (r[1] == null) {
            throw new UnsupportedOperationException("Read-only table " + r[0]);
        }
        return r[1];
    }

    /** The rows of the written table that the URI and selection pick, read through the view. */
    static String picked(String[] r) {
        return "_id IN (SELECT _id FROM " + r[0] + (r[3] == null ? ")" : " WHERE " + r[3] + ")");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (internal(uri)) {
            return null;
        }
        String[] r = route(uri, null);
        ContentValues v = new ContentValues(values);
        if (MATCHER.match(uri) == 8) {
            v.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
        } else if ("playlists".equals(r[1]) && !v.containsKey("date_added")) {
            v.put("date_added", System.currentTimeMillis() / 1000);
            v.put("date_modified", System.currentTimeMillis() / 1000);
        }
        long id = db.insert(table(r), null, v);
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (internal(uri)) {
            return 0;
        }
        String[] r = route(uri, selection);
        int n = db.delete(table(r), picked(r), args(uri, selectionArgs));
        db.execSQL("DELETE FROM playlist_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)"
            + " OR audio_id NOT IN (SELECT _id FROM audio)");
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (internal(uri)) {
            return 0;
        }
        String[] r = route(uri, selection);
        int n = db.update(table(r), values, picked(r), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    /**
     * Adds the audio files under root (mp3, ogg, flac, wav, m4a) to the provider created last, reading tags and
     * duration with jaudiotagger; albums and artists are shared by name, an album's art is its songs' first embedded
     * picture. Read the durations back from the media table.
     */
    public static void scan(File root) {
        File[] files = root.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            int mime = Arrays.asList("mp3", "ogg", "flac", "wav", "m4a").indexOf(ext);
            // Every subfolder is scanned, including one that holds a .nomedia file, which the
            // device's scanner skips.
            if (file.isDirectory()) {
                scan(file);
            } else if (mime >= 0 && name.indexOf('.') >= 0) {
                instance.add(file, name.substring(0, name.lastIndexOf('.')),
                    new String[] {"audio/mpeg", "audio/ogg", "audio/flac", "audio/x-wav", "audio/mp4"}[mime]);
            }
        }
        instance.getContext().getContentResolver().notifyChange(MEDIA, null);
    }

    void add(File file, String title, String mime) {
        String artist = null;
        String album = null;
        String track = null;
        String year = null;
        Artwork art = null;
        long duration = 0;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                title = orElse(tag.getFirst(FieldKey.TITLE), title);
                artist = tag.getFirst(FieldKey.ARTIST);
                album = tag.getFirst(FieldKey.ALBUM);
                track = tag.getFirst(FieldKey.TRACK);
                year = tag.getFirst(FieldKey.YEAR);
                art = tag.getFirstArtwork();
            }
        } catch (Exception e) {
            // unreadable tags: the file is listed under its file name, as the device's scanner does
        }
        artist = orElse(artist, "<unknown>");
        album = orElse(album, "<unknown>");
        long artistId = idFor("artists", "artist", artist, null);
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", file.getName());
        v.put("title", title);
        v.put("title_key", MediaStore.Audio.keyFor(title));
        v.put("artist_id", artistId);
        long albumId = idFor("albums", "album", album, artist);
        if (art != null && art.getBinaryData() != null) {
            saveArt(albumId, art.getBinaryData());
        }
        v.put("album_id", albumId);
        v.put("duration", duration);
        v.put("track", leadingNumber(track));
        v.put("year", leadingNumber(year));
        // Every file is stored as music and never as a podcast, whatever its folder; the device's
        // scanner decides these flags by the folder the file is in.
        v.put("is_music", 1);
        v.put("is_podcast", 0);
        v.put("date_added", file.lastModified() / 1000);
        v.put("mime_type", mime);
        v.put("bookmark", 0);
        // There is no check for a row with the same path, so scanning a folder twice lists each
        // file twice; the device's scanner updates the existing row.
        db.insert("audio", null, v);
    }

    /** The id of the artist/album row of that name, added when new (an album keeps its first song's artist). */
    long idFor(String table, String column, String name, String artist) {
        try (Cursor c = db.query(table, new String[] {"_id"}, column + "=?", new String[] {name}, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put(column, name);
        v.put(column + "_key", MediaStore.Audio.keyFor(name));
        if (artist != null) {
            v.put("artist", artist);
        }
        return db.insert(table, null, v);
    }

    /**
     * Gives an album without art the picture found in its song: written once to the provider's own albumthumbs
     * folder, its path stored in album_art.
     */
    void saveArt(long albumId, byte[] picture) {
        String[] id = {String.valueOf(albumId)};
        try (Cursor c = db.query("albums", new String[] {"album_art"}, "_id=?", id, null, null, null)) {
            if (!c.moveToFirst() || c.getString(0) != null) {
                return;
            }
        }
        File file = new File(getContext().getFilesDir(), "albumthumbs/" + albumId);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), picture);
        } catch (IOException e) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("album_art", file.getAbsolutePath());
        db.update("albums", v, "_id=?", id);
    }

    static String orElse(String value, String fallback) {
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }

    /** The number a tag starts with ("3/12" is 3), or null. */
    static Integer leadingNumber(String s) {
        Integer n = null;
        for (int i = 0; s != null && i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            n = (n == null ? 0 : n * 10) + s.charAt(i) - '0';
        }
        return n;
    }
}
