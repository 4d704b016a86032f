/*
 * Click listener that closes the given CreatePlaylist screen by calling its finish, without saving
 * anything.
 */
package com.dravador.music;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
  private CreatePlaylist playlist;
  
  CancelClickListener (final CreatePlaylist createPlaylist)
  {
    playlist = createPlaylist;
  }

  @Override
  public final void onClick (final View v)
  {
    playlist.finish ();
  }
}
