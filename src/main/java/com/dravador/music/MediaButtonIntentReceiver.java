/*
 * Maps headset and media key events to service command names and sends the first press of each as
 * a package-limited broadcast; other keys are ignored. Repeated down events of play/pause or the
 * headset hook, once held at least 1000 ms, each send message 1 with the application context to a
 * lazily created AutoShuffleHandler. launched is cleared on each fresh press and set through
 * access$100.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Headset and media keys: each press goes to the service as a command broadcast; holding
 * play/pause for a second opens the browser shuffling all songs.
 */
public final class MediaButtonIntentReceiver extends BroadcastReceiver {
	static boolean launched;
	private static AutoShuffleHandler autoShuffleHandler;

	static void access$100() {
		launched = true;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null)
			return;
		String command;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			command = "togglepause";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = "next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = "previous";
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			command = "pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			command = "stop";
			break;
		default:
			return;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getRepeatCount() == 0) {
				// A fresh press clears launched for the new press.
				launched = false;
				context.sendBroadcast(new Intent(MediaPlaybackService.COMMAND)
						.putExtra("command", command).setPackage(context.getPackageName()));
			} else if ("togglepause".equals(command)
					&& event.getEventTime() - event.getDownTime() >= 1000) {
				if (autoShuffleHandler == null)
					autoShuffleHandler = new AutoShuffleHandler();
				autoShuffleHandler.sendMessage(autoShuffleHandler.obtainMessage(1,
						context.getApplicationContext()));
			}
		}
		// Aborting an ordered broadcast keeps lower-priority receivers, such as other media apps,
		// from also acting on the same key.
		if (isOrderedBroadcast())
			abortBroadcast();
	}
}
