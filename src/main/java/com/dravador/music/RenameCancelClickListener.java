/*
 * Closes the rename-playlist screen when clicked, without changing the playlist or setting a
 * result.
 */
package com.dravador.music;

import android.view.View;

final class RenameCancelClickListener implements android.view.View.OnClickListener {
    private RenamePlaylist playlist;
    
    RenameCancelClickListener(RenamePlaylist renamePlaylist) {
        this.playlist = renamePlaylist;
    }

    public final void onClick(View view) {
        this.playlist.finish();
    }
}
