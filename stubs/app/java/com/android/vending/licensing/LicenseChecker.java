// Stands in for the Android Market licensing library's LicenseChecker: no licensing service exists
// here, so every check is answered "not licensed" on the main looper.
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker {
	public LicenseChecker(Context context) {
	}

	public void checkAccess(e callback) {
		new Handler(Looper.getMainLooper()).post(callback::a);
	}
}
