/*
 * The screen where a new playlist is named. The name field, save button and cancel button get
 * their listeners here. It can also find a playlist's id by its exact name and, given a playlist
 * uri, write the songs passed in the intent as that playlist's members.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import com.dravador.xingplayer.R;

public final class CreatePlaylist extends Activity {
    EditText playlistName;
    Button saveButton;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.create_playlist);
        playlistName = (EditText) findViewById(R.id.playlist_name);
        saveButton = (Button) findViewById(R.id.save);
        playlistName.addTextChangedListener(new PlaylistNameWatcher(this));
        saveButton.setOnClickListener(new SavePlaylistClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    /**
     * Returns the _id of the first playlist whose name equals name exactly. It returns -1 when
     * nothing matches or the query gives no cursor, and the cursor is closed in both the found and
     * not-found cases.
     */
    static int access$000(CreatePlaylist activity, String name) {
        Cursor c = activity.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "name=?", new String[] {name}, null);
        if (c == null) {
            return -1;
        }
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    // The songs the playlist is made for (long[] extra "songs") become its members, in order.
    void addSongs(Uri playlist) {
        long[] songs = getIntent().getLongArrayExtra("songs");
        // A null uri or a missing extra ends without writing anything, while an empty array still
        // runs a bulk insert of zero rows.
        if (playlist == null || songs == null) {
            return;
        }
        ContentValues[] rows = new ContentValues[songs.length];
        for (int i = 0; i < songs.length; i++) {
            rows[i] = new ContentValues(2);
            rows[i].put("audio_id", songs[i]);
            // play_order follows the array position, e.g. songs {42, 7} give 42 order 0 and 7
            // order 1.
            rows[i].put("play_order", i);
        }
        // parseId reads the last path segment of the uri, so the playlist uri must end with its
        // numeric id.
        getContentResolver().bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", ContentUris.parseId(playlist)), rows);
    }
}
