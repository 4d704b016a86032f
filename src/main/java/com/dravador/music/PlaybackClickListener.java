/*
 * Click listener that sets the clicked view as the anchor of the activity's menu popup and then
 * shows the popup, so the anchor is always set before show.
 */
package com.dravador.music;

import android.view.View;

final class PlaybackClickListener implements View.OnClickListener
{
  private MediaPlaybackActivity activity;
  
  PlaybackClickListener (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }

  @Override
  public final void onClick (final View v)
  {
    activity.menuPopup.setAnchor (v);
    activity.menuPopup.show ();
  }
}
