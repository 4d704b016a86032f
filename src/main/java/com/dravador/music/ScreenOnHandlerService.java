/*
 * Registers a screen-on receiver for as long as the service lives. On each screen-on, unless
 * "lock_screen_widget" is "none" or unset, it binds the playback service from the application
 * context through ScreenOnServiceConnection.
 */
package com.dravador.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Watches for the screen coming on; then binds the playback service through
 * ScreenOnServiceConnection, which opens the playback screen per "lock_screen_widget".
 */
public final class ScreenOnHandlerService extends Service {
	Context context;
	Context bindingContext;
	ServiceConnection connection;
	IMediaPlaybackService playbackService;
	private final ScreenOnReceiver receiver = new ScreenOnReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		bindingContext = getApplicationContext();
		connection = new ScreenOnServiceConnection(this);
		// Not exported, so other apps cannot send to this receiver, while the system's screen-on
		// broadcast still arrives.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON), RECEIVER_NOT_EXPORTED);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so binding to this service yields no interface.
		return null;
	}

	void onScreenOn() {
		// Because the default is "none", nothing is bound until the preference holds some other
		// value.
		if (!"none".equals(MediaUtils.getStringPref(context, "lock_screen_widget", "none")))
			bindingContext.bindService(new Intent(bindingContext, MediaPlaybackService.class),
					connection, BIND_AUTO_CREATE);
	}
}
