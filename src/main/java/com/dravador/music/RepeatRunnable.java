/*
 * Calls RepeatingImageButton.access$000 on each run and posts itself again after the button's
 * interval for as long as the button stays pressed.
 */
package com.dravador.music;

final class RepeatRunnable implements Runnable
{
  private RepeatingImageButton button;

  RepeatRunnable (final RepeatingImageButton button)
  {
    this.button = button;
  }

  @Override
  public final void run ()
  {
    RepeatingImageButton.access$000 (button);
    if (button.isPressed ()) {
      button.postDelayed (this, button.interval);
    }
  }
}
