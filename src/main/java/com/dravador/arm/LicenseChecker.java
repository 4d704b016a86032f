package com.dravador.arm;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.android.vending.licensing.e;

/**
 * Android Market licensing; checkAccess answers false when the market's client cannot start a check.
 */
final class LicenseChecker {
	final Context context;
	final Handler handler;

	LicenseChecker(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * True only means a check started; the licence answer comes later through callback. A
	 * RuntimeException from the client is logged and read as a refusal to start.
	 */
	final boolean checkAccess(e callback) {
		try {
			new com.android.vending.licensing.LicenseChecker(context).checkAccess(callback);
			return true;
		} catch (RuntimeException ex) {
			Log.e("LicenseChecker", "checkAccess", ex);
			return false;
		}
	}
}
