/*
 * Saves the name typed on the rename-playlist screen: the matching row in the external media store
 * playlists table gets the new name, then the screen returns RESULT_OK, shows a confirmation toast
 * and closes.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.dravador.xingplayer.R;

final class RenamePlaylistClickListener implements android.view.View.OnClickListener {
    private RenamePlaylist playlist;

    RenamePlaylistClickListener(RenamePlaylist renamePlaylist) {
        this.playlist = renamePlaylist;
    }

    public final void onClick(View view) {
        String newName = this.playlist.playlistName.getText().toString();
        // An empty name does nothing and the screen stays open.
        if((newName != null) && (newName.length() > 0)) {
            ContentResolver resolver = this.playlist.getContentResolver();
            ContentValues values = new ContentValues(1);
            values.put("name", newName);
            // Only the playlist whose _id equals renameId is updated; the id is passed as a
            // selection argument rather than written into the where clause.
            resolver.update(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values, "_id=?", new String[] {
                Long.valueOf(this.playlist.renameId).toString()
            });
            this.playlist.setResult(Activity.RESULT_OK);
            Toast.makeText(this.playlist, R.string.playlist_renamed_message, Toast.LENGTH_SHORT).show();
            this.playlist.finish();
        }
    }
}
