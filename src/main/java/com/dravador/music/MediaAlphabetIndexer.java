package com.dravador.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

/**
 * Compares through MediaStore.Audio.keyFor so sections follow media-store sort keys rather than
 * raw text.
 */
final class MediaAlphabetIndexer extends AlphabetIndexer
{
  public MediaAlphabetIndexer (final Cursor cursor, final int sortedcolumnindex, final CharSequence alphabet)
  {
    super (cursor, sortedcolumnindex, alphabet);
  }

  @Override
  protected final int compare (final String word, final String s2)
  {
    final String s3 = MediaStore.Audio.keyFor (word);
    final String s4 = MediaStore.Audio.keyFor (s2);

    return s3.startsWith (s2) ? 0 : s3.compareTo (s4);
  }
}
