// Stands in for the T store ARM client's service stub (IArmService.Stub, asInterface = a): no ARM
// service exists here, so every check answers 0xF0000014 (the ARM program is not installed).
package com.skt.arm.aidl;

import android.os.IBinder;

public final class b implements IArmService {
	public static IArmService a(IBinder binder) {
		return new b();
	}

	@Override
	public int a(String appId) {
		return 0xF0000014;
	}
}
