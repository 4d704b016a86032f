/*
 * Cursor adapter that shows album rows (album name, artist, artwork) for an AlbumBrowserActivity
 * and acts as its fast-scroll section indexer. newView attaches a TrackViewHolder to each row, and
 * bindView fills that holder from the current cursor row. changeCursor keeps the activity's
 * albumCursor field and this adapter pointing at the same cursor, and it refreshes the column
 * indexes and the alphabet indexer. runQueryOnBackgroundThread gets filtered cursors from the
 * activity and skips the query when the filter text repeats. The async query handler is built
 * around this adapter and exposed to callers through getQueryHandler.
 */
package com.dravador.music;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dravador.xingplayer.R;

final class ArtistOwner extends SimpleCursorAdapter implements SectionIndexer
{
  final private StringBuilder scratchBuilder = new StringBuilder ();
  final private Object[] formatArgs = new Object[1];

  /**
   * lastQuery holds a usable value only after hasCachedQuery is set, so the first filter request
   * always runs a query.
   */
  private String lastQuery = null;
  private boolean hasCachedQuery = false;
  /**
   * Column indexes of artist, album and album art in the current cursor; updateColumns resets all
   * of them on each non-null cursor.
   */
  private int artistColumn;
  private AlphabetIndexer alphabetIndexer;
  private int albumColumn;
  private int albumArtColumn;
  AlbumBrowserActivity activity;
  private AsyncQueryHandler queryHandler;
  private final String unknownArtistName;
  private final String unknownAlbumName;

  final private String albumSongSeparator;
  final private Resources resources;
  /**
   * Passed to getCachedArtwork as the fallback image and also used as the background of every
   * icon.
   */
  final private BitmapDrawable defaultAlbumArt;
  final private Drawable playingIndicator;

  /**
   * Looks up each column by name and throws if any is missing. A null cursor leaves both the old
   * indexes and the indexer untouched. The indexer is created once, on the album column, and after
   * that it is only re-pointed at the new cursor.
   */
  private void updateColumns (final Cursor cursor)
  {
    if (cursor != null) {
      albumColumn = cursor.getColumnIndexOrThrow (MediaStore.Audio.Albums.ALBUM);
      artistColumn = cursor.getColumnIndexOrThrow (MediaStore.Audio.Albums.ARTIST);
      albumArtColumn = cursor.getColumnIndexOrThrow (MediaStore.Audio.Albums.ALBUM_ART);

      if (alphabetIndexer != null) {
        alphabetIndexer.setCursor (cursor);
      }
      else {
        alphabetIndexer = new MediaAlphabetIndexer (cursor, albumColumn, resources.getString (R.string.fast_scroll_alphabet));
      }
    }
  }

  /**
   * updateColumns is called last because it reads resources for the alphabet string, and resources
   * is assigned just before it.
   */
  ArtistOwner (final Context context,
               final AlbumBrowserActivity alb,
               final Cursor cursor, final String[] from, final int[] to)
  {
    super (context, R.layout.track_list_item, cursor, from, to);

    activity = alb;
    queryHandler = new ArtistQueryHandler (this, context.getContentResolver ());

    unknownAlbumName = context.getString (R.string.unknown_album_name);
    unknownArtistName = context.getString (R.string.unknown_artist_name);
    albumSongSeparator = context.getString (R.string.albumsongseparator);

    final Resources r = context.getResources ();
    playingIndicator = r.getDrawable (R.drawable.indicator_ic_mp_playing_list);

    final Bitmap b = BitmapFactory.decodeResource (r, R.drawable.albumart_mp_unknown_list);
    defaultAlbumArt = new BitmapDrawable (context.getResources (), b);
    defaultAlbumArt.setFilterBitmap (false);
    defaultAlbumArt.setDither (false);
    resources = context.getResources ();
    updateColumns (cursor);
  }

  public final AsyncQueryHandler getQueryHandler ()
  {
    return queryHandler;
  }

  public final void setActivity (final AlbumBrowserActivity newactivity)
  {
    activity = newactivity;
  }

  /**
   * Relies on the holder that newView set as the tag. An album name that is null or the literal
   * "<unknown>" shows the localized unknown-album text and also suppresses artwork. An unknown
   * artist only changes the second text line.
   */
  @Override
  public final void bindView (final View view, final Context context, final Cursor cursor)
  {
    boolean unknown;
    final TrackViewHolder vh = (TrackViewHolder) view.getTag ();

    String name = cursor.getString (albumColumn);
    unknown = name == null || name.equals ("<unknown>");
    if (unknown) {
      name = unknownAlbumName;
    }
    vh.line1.setText (name);

    name = cursor.getString (artistColumn);
    if (name == null || name.equals ("<unknown>")) {
      name = unknownArtistName;
    }
    vh.line2.setText (name);

    final ImageView iv = vh.icon;
    name = cursor.getString (albumArtColumn);
    // Column 0 is read as the album id. It selects the cached artwork and is compared with the
    // current album id to decide whether the playing indicator is shown.
    final long aid = cursor.getLong (0);

    // The icon is cleared when the album is unknown or the art path is null or empty. Otherwise it
    // shows the cached artwork for the album id, with defaultAlbumArt passed along as the
    // fallback.
    if (unknown || name == null || name.length () == 0) {
      iv.setImageDrawable (null);
    }
    else {
      iv.setImageDrawable (MediaUtils.getCachedArtwork (context, aid, defaultAlbumArt));
    }

    final long currentalbumid = MediaUtils.getCurrentAlbumId ();
    final ImageView indicator = vh.playIndicator;

    if (currentalbumid == aid) {
      indicator.setImageDrawable (playingIndicator);
    }
    else {
      indicator.setImageDrawable (null);
    }
  }

  /**
   * While the activity is finishing, an incoming cursor is closed and treated as null. Only a
   * cursor that differs from activity.albumCursor is stored there and handed to the superclass, so
   * a repeated call with the same cursor does nothing. Column indexes are refreshed before the
   * superclass rebinds.
   */
  @Override
  public final void changeCursor (Cursor cursor)
  {
    if (activity.isFinishing () && cursor != null) {
      cursor.close ();
      cursor = null;
    }

    // noinspection ObjectEquality
    if (cursor != activity.albumCursor) {
      activity.albumCursor = cursor;
      updateColumns (cursor);
      super.changeCursor (cursor);
    }
  }

  /**
   * Delegates to the alphabet indexer, which exists only after a non-null cursor has been seen.
   */
  @Override
  public final int getPositionForSection (final int sectionIndex)
  {
    return alphabetIndexer.getPositionForSection (sectionIndex);
  }

  @Override
  public final int getSectionForPosition (final int position)
  {
    return 0;
  }

  @Override
  public final Object[] getSections ()
  {
    return alphabetIndexer.getSections ();
  }

  @Override
  public final View newView (final Context context, final Cursor cursor, final ViewGroup parent)
  {
    // Caches child views in a holder so bindView avoids findViewById.
    final View v = super.newView (context, cursor, parent);

    final TrackViewHolder vh = new TrackViewHolder ();
    vh.line1 = (TextView) v.findViewById (R.id.line1);
    vh.line2 = (TextView) v.findViewById (R.id.line2);
    vh.playIndicator = (ImageView) v.findViewById (R.id.play_indicator);
    vh.icon = (ImageView) v.findViewById (R.id.icon);
    vh.icon.setBackgroundDrawable (defaultAlbumArt);
    vh.icon.setPadding (0, 0, 1, 0);

    v.setTag (vh);
    return v;
  }

  /**
   * Returns the current cursor unchanged when the filter matches the previous one. Otherwise it
   * asks the activity for an album cursor filtered by the text and records that filter. For
   * example, "ab" followed by "ab" runs one query, while "ab" followed by "abc" runs two.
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

    final Cursor c = activity.getAlbumCursor (null, filter);
    lastQuery = filter;
    hasCachedQuery = true;

    return c;
  }
}
