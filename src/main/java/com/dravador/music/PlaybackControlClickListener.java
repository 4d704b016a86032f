/*
 * Click listener that ignores which view was clicked and passes the stored MediaPlaybackActivity
 * to its static access$400 method.
 */
package com.dravador.music;

import android.view.View;

final class PlaybackControlClickListener implements View.OnClickListener
{
  private MediaPlaybackActivity activity;
  
  PlaybackControlClickListener (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }

  @Override
  public final void onClick (final View v)
  {
    MediaPlaybackActivity.access$400 (activity);
  }
}
