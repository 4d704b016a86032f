/*
 * Text watcher for the new-playlist name field that runs on every change. A blank or
 * whitespace-only name disables the save button. Any other name enables it and labels it overwrite
 * when access$000 returns an id of zero or more, or create otherwise.
 */
package com.dravador.music;

import android.text.Editable;
import android.text.TextWatcher;

import com.dravador.xingplayer.R;

final class PlaylistNameWatcher implements TextWatcher
{
  private CreatePlaylist playlist;

  PlaylistNameWatcher (final CreatePlaylist createPlaylist)
  {
    playlist = createPlaylist;
  }

  @Override
  public final void afterTextChanged (final Editable s) {}

  @Override
  public final void beforeTextChanged (final CharSequence s, final int start, final int count, final int after) {}

  @Override
  public final void onTextChanged (final CharSequence s, final int start, final int before, final int count)
  {
    String name = playlist.playlistName.getText ().toString ();

    if (name.trim ().length () == 0) {
      playlist.saveButton.setEnabled (false);
    }
    else {
      playlist.saveButton.setEnabled (true);
      final int playlistId = CreatePlaylist.access$000 (playlist, name);

      if (playlistId >= 0) {
        playlist.saveButton.setText (R.string.create_playlist_overwrite_text);
      }
      else {
        playlist.saveButton.setText (R.string.create_playlist_create_text);
      }
    }
  }
}
