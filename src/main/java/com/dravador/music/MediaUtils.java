/*
 * Static helpers shared by the browser activities: binding to MediaPlaybackService, preference
 * access, media-store queries turned into arrays of audio ids, playback of those arrays through
 * serviceProxy, time formatting, album art with a per-album cache, and the tab bar and now-playing
 * bar. The shared state is held in static fields. connections maps each bound Context to its
 * ServiceBinder, serviceProxy is the binder client that is cleared when the last context unbinds,
 * tabIndex remembers the current tab, and onMediaUnmounted empties artCache. Helpers that use
 * serviceProxy skip their work, or answer -1 or hide the bar, when it is null.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dravador.xingplayer.R;

import java.util.HashMap;
import java.util.Locale;

final class MediaUtils {
    private static final String TAG = "MediaUtils";
    /**
     * Order follows the tabs: updateTabFocus picks the activity by a tab's child index and stores
     * that index as last_browser.
     */
    static final Class[] BROWSERS = {FolderBrowserActivity.class, AlbumBrowserActivity.class,
            TrackBrowserActivity.class, PlaylistBrowserActivity.class};
    /**
     * Null until connected; unbindFromService sets it back to null when no context remains bound.
     */
    static IMediaPlaybackService serviceProxy;
    static int tabIndex;
    /**
     * Raw map from Context to its ServiceBinder, so unbindFromService can find the connection; an
     * entry keeps its context referenced until unbind.
     */
    private static final HashMap connections = new HashMap();
    /**
     * Maps an album id to its Drawable, or to null when the album has no art, so misses are cached
     * too.
     */
    private static final HashMap artCache = new HashMap();

    static boolean bindToService(Context context, ServiceConnection callback) {
        Intent intent = new Intent(context, MediaPlaybackService.class);
        // Starting the service before binding makes it a started service, so it does not end when
        // every client unbinds.
        context.startService(intent);
        ServiceBinder binder = new ServiceBinder(callback);
        // A failed bind leaves no entry, so a later unbind for this context does nothing.
        if (!context.bindService(intent, binder, Context.BIND_AUTO_CREATE)) {
            return false;
        }
        connections.put(context, binder);
        return true;
    }

    static void unbindFromService(Context context) {
        // Removing the entry means a second unbind for the same context finds nothing and does
        // nothing.
        ServiceBinder binder = (ServiceBinder) connections.remove(context);
        if (binder != null) {
            context.unbindService(binder);
            if (connections.isEmpty()) {
                serviceProxy = null;
            }
        }
    }

    static boolean getBooleanPreference(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    static String getStringPref(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, def);
    }

    static void setStringPref(Context context, String key, String value) {
        EditorCompat.applyPreferences(PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value));
    }

    static void log(String message) {
        Log.d(TAG, message);
    }

    static void debugLog(Exception e) {
        Log.d(TAG, e.getMessage(), e);
    }

    static int getStorageId(Context context) {
        // Hash of the storage path, used as an id for the mounted storage; -1 when it is not
        // mounted.
        return isMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath().hashCode() : -1;
    }

    static boolean isMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as mounted.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** A query that answers null instead of throwing when the provider fails. */
    static Cursor query(Context context, Uri uri, String[] columns, String selection, String[] args, String order) {
        try {
            return context.getContentResolver().query(uri, columns, selection, args, order);
        } catch (RuntimeException e) {
            log("query failed: " + e);
            return null;
        }
    }

    static long[] getAllSongs(Context context) {
        // Only rows flagged as music, sorted by title without regard to case.
        Cursor c = query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"},
                "is_music != 0", null, "title COLLATE NOCASE");
        if (c == null) {
            return null;
        }
        long[] list = getSongListForCursor(c);
        c.close();
        // Answers null, not an empty array, both when there are no songs and when the query fails.
        return list.length == 0 ? null : list;
    }

    static long[] getSongListForCursor(Cursor c) {
        if (c == null) {
            return new long[0];
        }
        // Playlist member cursors carry audio_id, while plain audio cursors have only _id;
        // audio_id wins when both exist.
        int column = c.getColumnIndex("audio_id");
        if (column < 0) {
            column = c.getColumnIndexOrThrow("_id");
        }
        long[] list = new long[c.getCount()];
        // Rewinds so the loop starts at the first row, wherever the cursor was left.
        c.moveToPosition(-1);
        for (int i = 0; c.moveToNext(); i++) {
            list[i] = c.getLong(column);
        }
        return list;
    }

    static void playAll(Context context, long[] list, int position) {
        if (list == null || list.length == 0 || serviceProxy == null) {
            log("nothing to play");
            return;
        }
        try {
            serviceProxy.openQueue(list, position);
            // play runs only after openQueue succeeds, and the player activity opens only if both
            // calls went through.
            serviceProxy.play();
        } catch (RemoteException e) {
            log("playAll: " + e);
            return;
        }
        MediaPlaybackActivity.launch(context);
    }

    static void playPlaylist(Context context, long playlistId) {
        Cursor c = query(context, MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[] {"audio_id"}, null, null, "play_order");
        if (c != null) {
            long[] list = getSongListForCursor(c);
            c.close();
            playAll(context, list, 0);
        }
    }

    static void clearPlaylist(Context context, int playlistId) {
        context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null, null);
    }

    static String makeTimeString(Context context, long seconds) {
        // Input is in seconds: 75 gives "1:15", and 3725 gives "1:02:05" (3725 / 3600 = 1, 3725 /
        // 60 % 60 = 2, 3725 % 60 = 5).
        return seconds < 3600 ? String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
                : String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The album's art from the album_art path the media provider holds, or def. */
    static Drawable getArtwork(Context context, long albumId, BitmapDrawable def) {
        Cursor c = query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {"album_art"},
                "_id=?", new String[] {String.valueOf(albumId)}, null);
        String path = null;
        if (c != null) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
            c.close();
        }
        // decodeFile answers null for a missing or unreadable file, and that case falls back to
        // def.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        return bitmap == null ? def : new BitmapDrawable(context.getResources(), bitmap);
    }

    static Drawable getCachedArtwork(Context context, long albumId, BitmapDrawable def) {
        Long key = Long.valueOf(albumId);
        if (!artCache.containsKey(key)) {
            // Art is fetched with a null default, so the caller's def is never cached and each
            // caller can pass its own.
            artCache.put(key, getArtwork(context, albumId, null));
        }
        Drawable d = (Drawable) artCache.get(key);
        return d == null ? def : d;
    }

    static long getCurrentAlbumId() {
        try {
            // -1 covers both having no connection and a failed call.
            return serviceProxy == null ? -1 : serviceProxy.getAlbumId();
        } catch (RemoteException e) {
            return -1;
        }
    }

    static void setupTabBar(Activity activity, int index) {
        TabWidget tabs = (TabWidget) activity.findViewById(R.id.buttonbar);
        tabIndex = index;
        tabs.setCurrentTab(index);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every tab child gets new listeners bound to the same TabWidget.
            tabs.getChildAt(i).setOnClickListener(new TabClickListener(tabs));
            tabs.getChildAt(i).setOnFocusChangeListener(new TabFocusListener(tabs));
        }
        tabs.getChildAt(index).requestFocus();
    }

    /** Opens the browser of the tab view picked unless it is the current one, and remembers it. */
    static void updateTabFocus(Activity activity, View tab, int currentId) {
        if (tab.getId() == currentId) {
            return;
        }
        // The tab's position among its siblings is its index in BROWSERS.
        int index = ((ViewGroup) tab.getParent()).indexOfChild(tab);
        setStringPref(activity, "last_browser", String.valueOf(index));
        // CLEAR_TOP drops activities above an existing instance of the target; finishing this one
        // and passing 0, 0 to overridePendingTransition switches without animation.
        activity.startActivity(new Intent(activity, BROWSERS[index]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    static void updateNowPlaying(Activity activity) {
        View bar = activity.findViewById(R.id.nowplaying);
        if (bar == null) {
            return;
        }
        try {
            // The bar shows only when connected and a track is loaded (id not -1); a
            // RemoteException falls through to hiding it.
            if (serviceProxy != null && serviceProxy.getAudioId() != -1) {
                ((TextView) bar.findViewById(R.id.title)).setText(serviceProxy.getTrackName());
                String artist = serviceProxy.getArtistName();
                ((TextView) bar.findViewById(R.id.artist)).setText(artist == null || artist.equals("<unknown>")
                        ? activity.getString(R.string.unknown_artist_name) : artist);
                bar.setOnClickListener(new NowPlayingClickListener());
                bar.setVisibility(View.VISIBLE);
                return;
            }
        } catch (RemoteException e) {
        }
        bar.setVisibility(View.GONE);
    }

    /** Shows the "no storage" text in place of the list while the storage is not mounted. */
    static void updateStorageState(Activity activity) {
        boolean mounted = isMounted();
        View text = activity.findViewById(R.id.nostorage);
        View list = activity.findViewById(android.R.id.list);
        if (text != null) {
            text.setVisibility(mounted ? View.GONE : View.VISIBLE);
        }
        if (list != null) {
            // a hidden list hands its focus to the first tab, which TabFocusListener would open: keep it on this one
            if (!mounted && list.hasFocus()) {
                ((ViewGroup) activity.findViewById(R.id.buttonbar)).getChildAt(tabIndex).requestFocus();
            }
            list.setVisibility(mounted ? View.VISIBLE : View.GONE);
        }
    }

    static void onMediaUnmounted() {
        // Once cleared, the next getCachedArtwork for each album queries the provider again.
        artCache.clear();
    }
}
