/*
 * Runnable that, when run, hands the stored MediaPlaybackActivity to its static access$500 method
 * and holds no other state.
 */
package com.dravador.music;

final class ActivityUpdateRunnable implements Runnable
{
  private MediaPlaybackActivity activity;
  
  ActivityUpdateRunnable (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }
  
  @Override
  public final void run ()
  {
    MediaPlaybackActivity.access$500 (activity);
  }
}
