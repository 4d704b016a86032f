/*
 * Pauses the playback service when audio focus is lost, and on regain resumes it only if a
 * short-term loss caused the pause, with the service's pausedByTransientLossOfFocus flag as the
 * shared state.
 */
package com.dravador.music;

import android.media.AudioManager;
import android.util.Log;

final class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener
{
	private MediaPlaybackService service;
	
	AudioFocusChangeListener( MediaPlaybackService service )
	{
		this.service = service;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.media.AudioManager.OnAudioFocusChangeListener#onAudioFocusChange
	 * (int)
	 */
	@Override
	public final void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			Log.v("MediaPlaybackService",
					"AudioFocus: received AUDIOFOCUS_GAIN");

			// Resumes only when the service is idle and the flag says a transient loss paused it;
			// a pause by the user leaves the flag false, so playback stays paused.
			if (!service.isPlaying() && service.pausedByTransientLossOfFocus) {
				service.pausedByTransientLossOfFocus = false;
				MediaPlaybackService.access$2100(service);
			}

			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			Log.v("MediaPlaybackService",
					"AudioFocus: received AUDIOFOCUS_LOSS");

			// Clearing the flag keeps a later gain from restarting playback after a permanent
			// loss.
			service.pausedByTransientLossOfFocus = false;
			if (service.isPlaying()) {
				service.pause();
			}

			break;
		// Ducking is handled like a transient loss: playback pauses instead of playing on at lower
		// volume.
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			Log.v("MediaPlaybackService",
					"AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");

			if (service.isPlaying()) {
				service.pausedByTransientLossOfFocus = true;
				service.pause();
			}

			break;
		default:
			Log.e("MediaPlaybackService",
					"Unknown audio focus change code");
			break;
		}
	}
}
