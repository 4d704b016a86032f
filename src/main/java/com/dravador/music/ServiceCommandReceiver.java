/*
 * Turns broadcast commands into playback service actions. A command can arrive either as the
 * "command" extra or as a full action string, and both are tested in the same condition. Headset
 * plugs, screen-off and widget update requests are also handled here.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class ServiceCommandReceiver extends BroadcastReceiver {
	private MediaPlaybackService service;

	ServiceCommandReceiver(MediaPlaybackService service) {
		this.service = service;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String cmd = intent.getStringExtra("command");
		MediaUtils.log("mIntentReceiver.onReceive " + action + " / " + cmd);

		// The tests run in a fixed order and the first match wins, so an intent whose extra says
		// next only skips ahead, whatever its action.
		if ("next".equals(cmd)
				|| "com.dravador.music.musicservicecommand.next".equals(action))
			service.next(true);
		else if ("previous".equals(cmd)
				|| "com.dravador.music.musicservicecommand.previous".equals(action))
			service.prev();
		else if ("togglepause".equals(cmd)
				|| "com.dravador.music.musicservicecommand.togglepause".equals(action))
			if (service.isPlaying()) {
				service.pause();
				MediaPlaybackService.access$1300(service);
			} else
				service.play();
		else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
			// For ACTION_HEADSET_PLUG, state 1 means plugged in. Playback resumes only if it is
			// stopped and the play_headset_plugged preference, false by default, is on.
			if (!service.isPlaying()
					&& intent.getIntExtra("state", 0) == 1
					&& MediaUtils.getBooleanPreference(context,
							"play_headset_plugged", false)) {
				Log.d("MediaPlaybackService",
						"Headset connected, resuming playback");
				service.play();
			}
		} else {
			// Screen-off is checked before the pause commands and only calls access$1400.
			if (Intent.ACTION_SCREEN_OFF.equals(action))
				MediaPlaybackService.access$1400(service);
			else if ("pause".equals(cmd)
					|| "com.dravador.music.musicservicecommand.pause".equals(action)) {
				service.pause();
				MediaPlaybackService.access$1300(service);
			} else if ("stop".equals(cmd)) {
				// stop is recognised only as an extra, not as an action. It pauses and calls
				// access$1300 like pause does, then rewinds to the start.
				service.pause();
				MediaPlaybackService.access$1300(service);
				service.seek(0);
			} else if ("appwidgetupdate".equals(cmd)) {
				// appwidgetupdate, also extra-only, passes the intent's widget id array straight
				// to the widget provider.
				int[] appWidgetIds = intent
						.getIntArrayExtra("appWidgetIds");
				service.appWidgetProvider.performUpdate(service,
						appWidgetIds);
			}
		}
	}
}
