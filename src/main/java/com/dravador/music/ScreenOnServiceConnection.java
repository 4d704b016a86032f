/*
 * Binds briefly to the playback service to decide whether to open the player screen. Once
 * connected it reads the playing state and the lock_screen_widget preference, may start
 * MediaPlaybackActivity, then unbinds.
 */
package com.dravador.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

final class ScreenOnServiceConnection implements ServiceConnection {
	private ScreenOnHandlerService service;

	ScreenOnServiceConnection(ScreenOnHandlerService service) {
		this.service = service;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ServiceConnection#onServiceConnected(android.content.
	 * ComponentName, android.os.IBinder)
	 */
	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder binder) {
		service.playbackService = PlaybackServiceApi.asInterface(binder);
		try {
			boolean isPlaying = service.playbackService.isPlaying();
			String lockScreenWidget = MediaUtils.getStringPref(service.context,
					"lock_screen_widget", "none");
			// lsw_always opens the screen whatever the playback state, and lsw_playing only while
			// playing. The default none, or any other value, opens nothing, and matching ignores
			// case.
			if ((lockScreenWidget.equalsIgnoreCase("lsw_playing") && isPlaying)
					|| lockScreenWidget.equalsIgnoreCase("lsw_always")) {
				Intent newIntent = new Intent(service.context,
						MediaPlaybackActivity.class);
				// NEW_TASK lets the start succeed from a service or another non-activity context.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				newIntent.putExtra("STARTED_BY_SERVICE", true);
				service.context.startActivity(newIntent);
			}
		} catch (RemoteException e) {
		}
		// The unbind comes after the try, so it runs even when the remote call fails; the
		// connection is used once.
		service.bindingContext.unbindService(service.connection);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.content.ServiceConnection#onServiceDisconnected(android.content
	 * .ComponentName)
	 */
	@Override
	public final void onServiceDisconnected(ComponentName className) {
		service.playbackService = null;
	}
}
