/*
 * Runnable that sets the play/pause button background to the pause image while the service reports
 * that it is playing. It shows the play image otherwise, including when no service is bound. A
 * remote error leaves the button unchanged.
 */
package com.dravador.music;

import android.os.RemoteException;

import com.dravador.xingplayer.R;

final class PlayPauseButtonUpdater implements Runnable
{
  private MediaPlaybackActivity activity;
  
  PlayPauseButtonUpdater (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }
  
  @Override
  public final void run ()
  {
    try {
      if (activity.service != null && activity.service.isPlaying ()) {
        activity.playPauseButton.setBackgroundResource (R.drawable.mp_pause_selector);
      }
      else {
        activity.playPauseButton.setBackgroundResource (R.drawable.mp_play_selector);
      }
    }
    catch (final RemoteException e) {}
  }
}
