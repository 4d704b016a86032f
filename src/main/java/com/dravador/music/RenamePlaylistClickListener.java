package com.dravador.music;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import com.dravador.xingplayer.R;

final class RenamePlaylistClickListener implements android.view.View.OnClickListener {
    private RenamePlaylist playlist;

    RenamePlaylistClickListener(RenamePlaylist renameplaylist) {
        this.playlist = renameplaylist;
    }

    public final void onClick(View view) {
        String newName = this.playlist.playlistName.getText().toString();
        if((newName != null) && (newName.length() > 0)) {
            ContentResolver contentresolver = this.playlist.getContentResolver();
            ContentValues contentvalues = new ContentValues(1);
            contentvalues.put("name", newName);
            contentresolver.update(android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, contentvalues, "_id=?", new String[] {
                Long.valueOf(this.playlist.renameId).toString()
            });
            this.playlist.setResult(-1);
            Toast.makeText(this.playlist, R.string.playlist_renamed_message, 0).show();
            this.playlist.finish();
        }
    }
}
