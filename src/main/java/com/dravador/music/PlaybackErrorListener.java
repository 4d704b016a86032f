/*
 * Handles MediaPlayer errors for the wrapper. When the media server dies it replaces the native
 * player and schedules message 3 two seconds later; other errors are only logged.
 */
package com.dravador.music;

import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;

final class PlaybackErrorListener implements
	MediaPlayer.OnErrorListener {
	private MediaPlayerWrapper player;

	PlaybackErrorListener( MediaPlayerWrapper player ) {
		super();
		this.player = player;
	}

	/*
	 * (non-Javadoc)
	 * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		boolean result;

		switch (what) {
			case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
				// MediaPlayer crashed; we must recreate it
				MediaPlayerWrapper.access$200(player);
				// The dead player is released before its replacement is created, and the new one
				// gets a partial wake lock so playback can keep the CPU awake.
				player.mediaPlayer.release();
				player.mediaPlayer = new MediaPlayer();
				player.mediaPlayer.setWakeMode(
						player.service, PowerManager.PARTIAL_WAKE_LOCK);
				player.handler.sendMessageDelayed(
						player.handler.obtainMessage(3), 2000);
				// True marks the error as handled; returning false for other codes lets
				// MediaPlayer go on to call its completion listener.
				result = true;
				break;
			default:
				Log.d("MultiPlayer", "Error: " + what + "," + extra);
				result = false;
				break;
		}

		return result;
	}
}
