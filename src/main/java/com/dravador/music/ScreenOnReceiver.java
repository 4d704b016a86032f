/*
 * Forwards every broadcast it receives, whatever its action, to the owning service's onScreenOn.
 */
package com.dravador.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenOnReceiver extends BroadcastReceiver {
	private ScreenOnHandlerService service;

	ScreenOnReceiver(ScreenOnHandlerService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.onScreenOn();
	}
}
