/*
 * Dialog button listener that finishes the activity held by the given PlaybackHandler, whichever
 * button was pressed.
 */
package com.dravador.music;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener
{
  private PlaybackHandler owner;

  FinishOnClickListener (final PlaybackHandler owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick (final DialogInterface dialog, final int whichButton)
  {
    owner.activity.finish ();
  }
}
