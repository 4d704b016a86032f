// Stands in for the OZ store ARM client's service stub: no ARM service exists here, so every check
// answers 0xF0000014 (the ARM program is not installed).
package com.a.a;

import android.os.IBinder;

public final class ArmServiceStub implements a {
	public static a asInterface(IBinder binder) {
		return new ArmServiceStub();
	}

	@Override
	public int checkLicense(String appId) {
		return 0xF0000014;
	}
}
