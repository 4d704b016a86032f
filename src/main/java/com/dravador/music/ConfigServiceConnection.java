/*
 * Stores the playback service interface on the ConfigActivity when the service connects and clears
 * it when the service disconnects. On connect it checks the audio id and play state, and it reads
 * the path when the id is negative and nothing is playing. Remote errors from these calls are
 * swallowed.
 */
package com.dravador.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class ConfigServiceConnection implements ServiceConnection
{
  private ConfigActivity activity;

  ConfigServiceConnection (final ConfigActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected (final ComponentName classname, final IBinder binder)
  {
    activity.service = PlaybackServiceApi.asInterface (binder);

    try {
      if (activity.service.getAudioId () < 0 && !activity.service.isPlaying ()) {
        activity.service.getPath ();
        return;
      }
    }
    catch (final RemoteException e) {}
  }

  @Override
  public final void onServiceDisconnected (final ComponentName classname)
  {
    activity.service = null;
  }
}
