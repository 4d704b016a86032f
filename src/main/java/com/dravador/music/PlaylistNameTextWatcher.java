package com.dravador.music;

import android.text.Editable;
import android.text.TextWatcher;

final class PlaylistNameTextWatcher implements TextWatcher {
    private RenamePlaylist playlist;

    PlaylistNameTextWatcher(RenamePlaylist renameplaylist) {
        this.playlist = renameplaylist;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        this.playlist.updateSaveButton();
    }
}
