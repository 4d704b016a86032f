/*
 * Handles broadcasts for a FolderBrowserActivity. A meta change redraws the list rows, and a queue
 * change passes the browser's current folder to access$100. Every broadcast, including ones with
 * any other action, then refreshes the now-playing display through MediaUtils.updateNowPlaying.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FolderBroadcastReceiver extends BroadcastReceiver
{
  private FolderBrowserActivity activity;
  
  FolderBroadcastReceiver (final FolderBrowserActivity folderBrowserActivity)
  {
    activity = folderBrowserActivity;
  }

  @Override
  public final void onReceive (final Context context, final Intent intent)
  {
    if (intent.getAction ().equals ("com.dravador.music.metachanged")) {
      activity.getListView ().invalidateViews ();
    }
    else if (intent.getAction ().equals ("com.dravador.music.queuechanged")) {
      FolderBrowserActivity.access$100 (activity, activity.browser.getCurrentFolder ());
    }
    
    MediaUtils.updateNowPlaying (activity);
  }
}
