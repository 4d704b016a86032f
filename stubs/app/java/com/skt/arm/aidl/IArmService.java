// Stands in for the T store ARM client's service interface (com.skt.arm.aidl.IArmService).
package com.skt.arm.aidl;

public interface IArmService {
	/** Checks the licence of the app with this id: 1 licensed, otherwise an error code. */
	int a(String appId);
}
