/*
 * On message 1, launches MusicBrowserActivity with an "autoshuffle" extra, using the message
 * object as the Context, unless MediaButtonIntentReceiver.launched is already set. After the
 * launch it calls MediaButtonIntentReceiver.access$100. Any other message code is ignored.
 */
package com.dravador.music;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AutoShuffleHandler extends Handler
{
  @Override
  public final void handleMessage (final Message msg)
  {
    switch (msg.what) {
      case 1:
        if (!MediaButtonIntentReceiver.launched) {
          final Context context = (Context) msg.obj;
          final Intent shuffleintent = new Intent ();
          shuffleintent.putExtra ("autoshuffle", "true");
          shuffleintent.setClass (context, MusicBrowserActivity.class);
          // NEW_TASK lets the start succeed from a context that is not an activity.
          shuffleintent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity (shuffleintent);
          MediaButtonIntentReceiver.access$100 ();
        }
        
        break;
    }
  }
}
