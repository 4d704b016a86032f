/*
 * Performs the license query once the service binds, then ends the session. It asks for a result
 * with the manager's app key, records licensed and statusMessage, and unbinds. Only then does it
 * call the listener, so the listener may call connect again.
 */
package com.dravador.arm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.a.a.ArmServiceStub;

final class OzArmServiceConnection implements ServiceConnection {
	private OzArmManager manager;

	OzArmServiceConnection(OzArmManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		// onServiceDisconnected clears armService, so a later binding fetches a fresh proxy from
		// the new binder.
		if (manager.armService == null) {
			manager.armService = ArmServiceStub.asInterface(iBinder);
		}

		try {
			final int result = manager.armService.checkLicense(manager.appKey);
			manager.licensed = result == 1;
			OzArmManager.statusMessage = OzArmManager.getErrorMessage(result);
		} catch (Exception ex) {
			Log.e("OzStoreArmManager", "onServiceConnected", ex);
		}

		manager.disconnect();

		if (manager.listener != null) {
			manager.listener.onResult(manager.licensed);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		manager.armService = null;
	}
}
