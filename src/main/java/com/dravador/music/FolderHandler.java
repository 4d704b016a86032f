/*
 * Handler that, for any message, passes the browser's current folder to
 * FolderBrowserActivity.access$100, but only once the activity's adapter exists.
 */
package com.dravador.music;

import android.os.Handler;
import android.os.Message;

final class FolderHandler extends Handler
{
  private FolderBrowserActivity activity;
  
  FolderHandler (final FolderBrowserActivity folderBrowserActivity)
  {
    activity = folderBrowserActivity;
  }

  @Override
  public final void handleMessage (final Message msg)
  {
    if (activity.adapter != null) {
      FolderBrowserActivity.access$100 (activity, activity.browser.getCurrentFolder ());
    }
  }
}
