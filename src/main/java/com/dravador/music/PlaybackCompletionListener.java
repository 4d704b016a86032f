package com.dravador.music;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements
	MediaPlayer.OnCompletionListener {
	private MediaPlayerWrapper player;

	PlaybackCompletionListener(MediaPlayerWrapper player) {
		super();
		this.player = player;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.MediaPlayer.OnCompletionListener#onCompletion(android.
	 * media.MediaPlayer)
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// The acquired wakelock is released in the handler.
		player.service.wakeLock.acquire(30000);
		// The track-ended message is queued before the release message, so the wake lock covers
		// its handling; the 30 s timeout frees the lock anyway.
		player.handler.sendEmptyMessage(1);
		player.handler.sendEmptyMessage(2);
	}
}
