/*
 * Runnable that asks the activity's service to update and swallows any exception, including the
 * one raised when no service is bound.
 */
package com.dravador.music;

final class ServiceCallRunnable implements Runnable
{
  private MediaPlaybackActivity activity;
  
  ServiceCallRunnable (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }
  
  @Override
  public final void run ()
  {
    try {
      activity.service.update ();
    }
    catch (final Exception e) {}
  }
}
