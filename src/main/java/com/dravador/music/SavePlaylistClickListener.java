/*
 * Saves the typed name as a playlist and closes CreatePlaylist with that playlist's URI in the OK
 * result. A playlist that already has the name is cleared and reused; otherwise a new one is
 * inserted. In both cases addSongs then fills the playlist.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

final class SavePlaylistClickListener implements View.OnClickListener
{
  private CreatePlaylist playlist;
  
  SavePlaylistClickListener (final CreatePlaylist createPlaylist)
  {
    playlist = createPlaylist;
  }

  @Override
  public final void onClick (final View v)
  {
    String name = playlist.playlistName.getText ().toString ();

    // An empty name does nothing and leaves the screen open. Unlike the name watcher, this check
    // does not trim, so a name made only of spaces would be saved.
    if (name != null && name.length () > 0) {
      final ContentResolver resolver = playlist.getContentResolver ();
      final int playlistId = CreatePlaylist.access$000 (playlist, name);
      Uri uri;

      if (playlistId >= 0) {
        uri = ContentUris.withAppendedId (MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlistId);
        MediaUtils.clearPlaylist (playlist, playlistId);
      }
      else {
        final ContentValues values = new ContentValues (1);
        values.put (MediaStore.Audio.Playlists.NAME, name);
        uri = resolver.insert (MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
      }

      playlist.addSongs (uri);
      playlist.setResult (Activity.RESULT_OK, new Intent ().setData (uri));
      playlist.finish ();
    }
  }
}
