/*
 * AlphabetIndexer that compares media-store sort keys from MediaStore.Audio.keyFor, so section
 * positions follow the same ordering as the media-store columns.
 */
package com.dravador.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

final class MediaAlphabetIndexer extends AlphabetIndexer
{
  public MediaAlphabetIndexer (final Cursor cursor, final int sortedColumnIndex, final CharSequence alphabet)
  {
    super (cursor, sortedColumnIndex, alphabet);
  }

  /**
   * Returns 0, meaning a match, when the word's key starts with the letter as passed; otherwise it
   * orders the word by comparing the two keys.
   */
  @Override
  protected final int compare (final String word, final String letter)
  {
    final String wordKey = MediaStore.Audio.keyFor (word);
    final String letterKey = MediaStore.Audio.keyFor (letter);

    return wordKey.startsWith (letter) ? 0 : wordKey.compareTo (letterKey);
  }
}
