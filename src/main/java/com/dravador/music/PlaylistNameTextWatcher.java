/*
 * Keeps the rename screen's save button in step with the name field: every text change calls
 * updateSaveButton, while the before and after callbacks do nothing.
 */
package com.dravador.music;

import android.text.Editable;
import android.text.TextWatcher;

final class PlaylistNameTextWatcher implements TextWatcher {
    private RenamePlaylist playlist;

    PlaylistNameTextWatcher(RenamePlaylist renamePlaylist) {
        this.playlist = renamePlaylist;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.playlist.updateSaveButton();
    }
}
