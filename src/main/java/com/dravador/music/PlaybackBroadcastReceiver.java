/*
 * Dispatches broadcasts for a MediaPlaybackActivity by action. A meta change refreshes the track
 * info and the pause button and calls access$1900 with 1. A play-state change refreshes only the
 * pause button. A battery change forwards its status extra, and screen-off starts
 * ActivityFinishRunnable on a new thread. Other actions are ignored.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class PlaybackBroadcastReceiver extends BroadcastReceiver
{
  private MediaPlaybackActivity activity;
  
  PlaybackBroadcastReceiver (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }
  
  @Override
  public final void onReceive (final Context context, final Intent intent)
  {
    final String action = intent.getAction ();

    if (action.equals ("com.dravador.music.metachanged")) {
      activity.updateTrackInfo ();
      activity.updatePauseButton ();
      MediaPlaybackActivity.access$1900 (activity, 1L);
    }
    else
      if (action.equals ("com.dravador.music.playstatechanged")) {
      activity.updatePauseButton ();
      }
      else if (action.equals (Intent.ACTION_BATTERY_CHANGED)) {
        // A missing status extra is read as BATTERY_STATUS_UNKNOWN.
        final int status =
                         intent.getIntExtra ("status", BatteryManager.BATTERY_STATUS_UNKNOWN);

        Navigator.updateBatteryStatus (activity, status);
      }
      else if (action.equals (Intent.ACTION_SCREEN_OFF)) {
        new Thread(new ActivityFinishRunnable(activity)).start ();
      }
  }
}
