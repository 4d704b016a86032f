package com.dravador.music;

import android.os.Handler;
import android.os.Message;

/**
 * Runs the playback service's player events on this handler. What 1 repeats or advances after a
 * track ends, 2 releases the wake lock, 3 reopens or skips after an error, and 4 fades the volume
 * in.
 */
final class MediaPlayerHandler extends Handler {
	/**
	 * Fade level, kept across messages; it starts at full volume.
	 */
	private float volume;

	private MediaPlaybackService service;

	MediaPlayerHandler(MediaPlaybackService service) {
		super();
		this.volume = 1.0F;

		this.service = service;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		MediaUtils.log(new StringBuilder(
				"mMediaplayerHandler.handleMessage ").append(msg.what)
				.toString());

		switch (msg.what) {
		// track ended
		case 1:
			// Repeat mode 1 replays the same track from zero; any other mode first hands the track
			// to access$500 and then moves on with next(false).
			if (service.repeatMode != 1) {
				MediaPlaybackService.access$500(
						service.getTrackInfo(), service.getTrackId());
			}

			if (service.repeatMode == 1) {
				service.seek(0);
				service.play();
			} else {
				service.next(false);
			}

			break;
		// release the wake lock taken on completion
		case 2:
			service.wakeLock.release();

			break;
		// player was recreated after an error
		case 3:
			if (service.playbackRequested) {
				service.next(true);
			} else {
				service.reopenCurrent();
			}

			break;
		// fade in
		case 4:
			// Starting from silence, messages 10 ms apart each add 0.01, so about 100 steps,
			// roughly one second, reach 1.0. The level is then clamped and no further message is
			// queued.
			if (!service.isPlaying()) {
				volume = 0.0f;
				service.player.setVolume(volume);

				service.play();

				service.mediaplayerHandler
						.sendEmptyMessageDelayed(4,
								10);
			} else {
				volume += 0.01f;
				if (volume < 1.0f) {
					service.mediaplayerHandler
							.sendEmptyMessageDelayed(
									4, 10);
				} else {
					volume = 1.0f;
				}
				service.player.setVolume(volume);
			}

			break;
		}
	}
}
