/*
 * Cursor adapter that lists playlists by name for a PlaylistBrowserActivity. It reuses the track
 * row layout and hides that layout's second line and play indicator. changeCursor keeps
 * activity.playlistCursor in step with the adapter. runQueryOnBackgroundThread filters through the
 * activity and skips the query when the same text repeats.
 */
package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dravador.xingplayer.R;

final class PlaylistBrowserAdapter extends SimpleCursorAdapter
{
  private int nameColumn;
  private int idColumn;
  PlaylistBrowserActivity activity = null;
  /**
   * lastQuery holds a usable value only after hasCachedQuery is set, so the first filter request
   * always runs a query.
   */
  private String lastQuery = null;
  private boolean hasCachedQuery = false;
  private AsyncQueryHandler queryHandler;

  private void updateColumns (final Cursor cursor)
  {
    if (cursor != null) {
      nameColumn = cursor.getColumnIndexOrThrow (MediaStore.Audio.Playlists.NAME);
      idColumn = cursor.getColumnIndexOrThrow (BaseColumns._ID);
    }
  }

  PlaylistBrowserAdapter (final Context context, final PlaylistBrowserActivity playlistBrowserActivity,
                          final Cursor cursor, final String[] from, final int[] to)
  {
    super (context, R.layout.track_list_item, cursor, from, to);
    activity = playlistBrowserActivity;

    updateColumns (cursor);

    queryHandler = new QueryHandler (this, context.getContentResolver ());
  }

  public final AsyncQueryHandler getQueryHandler ()
  {
    return queryHandler;
  }

  public final void setActivity (final PlaylistBrowserActivity newactivity)
  {
    activity = newactivity;
  }

  /**
   * Looks up the views on every bind instead of using a holder. A row with id -1 gets the
   * recently-added icon, and any other id gets the plain playlist icon. The icon's layout params
   * are edited in place so it wraps its content.
   */
  @Override
  public final void bindView (final View view, final Context context, final Cursor cursor)
  {
    TextView tv = (TextView) view.findViewById (R.id.line1);
    tv.setText (cursor.getString (nameColumn));

    final long id = cursor.getLong (idColumn);
    ImageView iv = (ImageView) view.findViewById (R.id.icon);
    if (id == -1) {
      iv.setImageResource (R.drawable.ic_mp_playlist_recently_added_list);
    }
    else {
      iv.setImageResource (R.drawable.ic_mp_playlist_list);
    }

    final ViewGroup.LayoutParams p = iv.getLayoutParams ();
    p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

    iv = (ImageView) view.findViewById (R.id.play_indicator);
    iv.setVisibility (View.GONE);

    tv = (TextView) view.findViewById (R.id.line2);
    tv.setVisibility (View.GONE);
  }

  /**
   * While the activity is finishing, an incoming cursor is closed and treated as null. Only a
   * cursor that differs from activity.playlistCursor is stored there and handed on. In this
   * adapter the superclass swaps the cursor first, and the column indexes are refreshed after it.
   */
  @Override
  public final void changeCursor (Cursor cursor)
  {
    if (activity.isFinishing () && cursor != null) {
      cursor.close ();
      cursor = null;
    }
    
    // noinspection ObjectEquality
    if (cursor != activity.playlistCursor) {
      activity.playlistCursor = cursor;
      super.changeCursor (cursor);
      updateColumns (cursor);
    }
  }

  /**
   * For example, filtering by "rock" twice returns the current cursor the second time without a
   * new query.
   */
  @Override
  public final Cursor runQueryOnBackgroundThread (final CharSequence constraint)
  {
    final String filter = constraint.toString ();

    if (hasCachedQuery) {
      if ((filter == null && lastQuery == null) || (filter != null && filter.equals (lastQuery))) {
        return getCursor ();
      }
    }

    final Cursor c = activity.getPlaylistCursor (null, filter);    
    lastQuery = filter;
    hasCachedQuery = true;

    return c;
  }
}
