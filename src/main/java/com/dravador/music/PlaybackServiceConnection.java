/*
 * Binds a MediaPlaybackActivity to the playback service and decides whether the player screen
 * stays open. When the service has a non-negative track id, is playing or has a path, the
 * connection shows the controls and info, refreshes the buttons, runs the license check and calls
 * onServiceReady. Otherwise, or after a remote error, it opens the browser when the activity was
 * started without data, then finishes the activity. A disconnect clears the service from both the
 * activity and the lyrics view.
 */
package com.dravador.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.dravador.arm.LicenseDialogHost;

final class PlaybackServiceConnection implements ServiceConnection
{
  private MediaPlaybackActivity activity;

  PlaybackServiceConnection (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }

  @Override
  public final void onServiceConnected (final ComponentName classname, final IBinder binder)
  {
    activity.service = PlaybackServiceApi.asInterface (binder);
    MediaPlaybackActivity.access$3700 (activity);
    activity.lyricsView.setService (activity.service);

    try {
      if (activity.service.getAudioId () >= 0 || activity.service.isPlaying () || activity.service.getPath () != null) {
        activity.controlsView.setVisibility (View.VISIBLE);
        activity.infoView.setVisibility (View.VISIBLE);
        activity.updateRepeatButton ();
        activity.updateShuffleButton ();
        activity.updatePauseButton ();
				LicenseDialogHost.getInstance ().check (activity, activity.messageHandler);
        MediaPlaybackActivity.access$000 (activity);
        Navigator.updatePlayIndicator (activity, activity.playStateView, activity.service.isPlaying ());
        activity.onServiceReady ();

        return;
      }
    }
    catch (final RemoteException e) {}

    if (activity.getIntent ().getData () == null) {
      Navigator.openBrowser (activity);
    }

    if (!activity.isFinishing ()) {
      activity.finish ();
    }
  }

  @Override
  public final void onServiceDisconnected (final ComponentName classname)
  {
    activity.service = null;
    activity.lyricsView.setService (null);
  }
}
