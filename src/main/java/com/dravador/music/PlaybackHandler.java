/*
 * Dispatches MediaPlaybackActivity messages by code: lyrics search results and errors, loaded
 * entries for the three lyric views, a bitmap for the main lyrics view, a refresh tick, a
 * service-start failure dialog and finishing the activity. The three lyric cases follow one
 * pattern. Each acts only when the entry's audio id matches the service's current id, switches to
 * the preferred mode once lyrics are present, and deletes the file when it yields no lyrics.
 * Unknown codes are ignored.
 */
package com.dravador.music;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dravador.xingplayer.R;

import java.io.File;

final class PlaybackHandler extends Handler
{
  final MediaPlaybackActivity activity;

  PlaybackHandler (final MediaPlaybackActivity mediaPlaybackActivity)
  {
    activity = mediaPlaybackActivity;
  }

  @Override
  public final void handleMessage (final Message msg)
  {
    switch (msg.what) {
      case 52:
        Navigator.showLyricsResult (activity, activity.messageHandler, (String) msg.obj);
        break;

      // Entries for an earlier track are dropped by the audio-id check. Any exception, such as one
      // from an unbound service or an object of the wrong type, is swallowed.
      case 36:
        try {
          final LyricsEntry entry = (LyricsEntry) msg.obj;

          if (entry != null && entry.getAudioId () == activity.service.getAudioId ()) {
            activity.lyricsView.loadFile (entry.getFilePath ());

            if (activity.lyricsView.hasLyrics () && activity.preferredMode != activity.displayMode) {
              activity.setDisplayMode (activity.preferredMode);
            }

            if (!activity.lyricsView.hasLyrics ()) {
              new File (entry.getFilePath ()).delete ();
            }
          }
        }
        catch (final Exception ex) {
          
        }

        break;

      case 37:
        try {
          final LyricsEntry entry = (LyricsEntry) msg.obj;

          if (entry != null && entry.getAudioId () == activity.service.getAudioId ()) {
            activity.altLyricsView.loadFile (entry.getFilePath ());

            if (activity.altLyricsView.hasLyrics () && activity.preferredMode != activity.displayMode) {
              activity.setDisplayMode (activity.preferredMode);
            }

            if (!activity.altLyricsView.hasLyrics ()) {
              new File (entry.getFilePath ()).delete ();
            }
          }
        }
        catch (final Exception ex) {
          
        }

        break;

      // Text carried in the entry wins, and the file is loaded only when that text is null or
      // empty. The file is still deleted if the view ends up without lyrics.
      case 38:
        try {
          final LyricsEntry entry = (LyricsEntry) msg.obj;

          if (entry != null && entry.getAudioId () == activity.service.getAudioId ()) {
            final String text = entry.getLyricsText ();

            if (!TextUtils.isEmpty (text)) {
              activity.textLyricsView.setLyricsText (text);
            }
            else {
              activity.textLyricsView.loadFile (entry.getFilePath ());
            }

            if (activity.textLyricsView.hasLyrics () && activity.preferredMode != activity.displayMode) {
              activity.setDisplayMode (activity.preferredMode);
            }

            if (!activity.textLyricsView.hasLyrics ()) {
              new File (entry.getFilePath ()).delete ();
            }
          }
        }
        catch (final Exception ex) {
          
        }

        break;

      case 34:
        activity.lyricsView.setBitmap ((Bitmap) msg.obj);
        break;

      case 53:
        Navigator.showLyricsError (activity);
        break;

      // Passes the value returned by refreshNow to access$1900.
      case 31:
        MediaPlaybackActivity.access$1900 (activity, activity.refreshNow ());
        break;

      // The dialog cannot be cancelled, so its single button, which finishes the activity, is the
      // only way to leave it.
      case 32:
        new AlertDialog.Builder (activity).setTitle (R.string.service_start_error_title)
                             .setMessage (R.string.service_start_error_msg)
                             .setPositiveButton (R.string.service_start_error_button,
                                                 new FinishOnClickListener (this))
                             .setCancelable (false).show ();
        break;

      case 94:
        activity.finish ();
        break;
    }
  }
}
