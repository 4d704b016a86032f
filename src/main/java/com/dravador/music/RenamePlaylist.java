/*
 * Renames the playlist given by long extra "rename". It reuses the create-playlist layout and
 * prefills the field with the playlist's current name from MediaStore. Save stays enabled only
 * while the trimmed name is non-empty. Saving and cancelling are handled by the listeners attached
 * in onCreate.
 */
package com.dravador.music;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import com.dravador.xingplayer.R;

public final class RenamePlaylist extends Activity {
    EditText playlistName;
    long renameId;
    private Button saveButton;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.create_playlist);
        // -1 when the extra is missing; if no playlist has the id, the field gets no prefill.
        renameId = getIntent().getLongExtra("rename", -1);
        playlistName = (EditText) findViewById(R.id.playlist_name);
        saveButton = (Button) findViewById(R.id.save);
        playlistName.addTextChangedListener(new PlaylistNameTextWatcher(this));
        saveButton.setOnClickListener(new RenamePlaylistClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new RenameCancelClickListener(this));
        Cursor c = getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[] {"name"}, "_id=?", new String[] {String.valueOf(renameId)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                playlistName.setText(c.getString(0));
            }
            c.close();
        }
    }

    void updateSaveButton() {
        // e.g. "   " disables Save, while " Road Mix " enables it.
        saveButton.setEnabled(playlistName.getText().toString().trim().length() > 0);
    }
}
