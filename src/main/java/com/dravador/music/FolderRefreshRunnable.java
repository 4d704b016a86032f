/*
 * Runnable whose run passes the stored FolderBrowserActivity to its static access$400 method and
 * does nothing else.
 */
package com.dravador.music;

final class FolderRefreshRunnable implements Runnable
{
  private FolderBrowserActivity activity;
  
  FolderRefreshRunnable (final FolderBrowserActivity folderBrowserActivity)
  {
    activity = folderBrowserActivity;
  }
  
  @Override
  public final void run ()
  {
    FolderBrowserActivity.access$400 (activity);
  }
}
