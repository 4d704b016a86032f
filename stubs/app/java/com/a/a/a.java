// Stands in for the OZ store ARM client's service interface.
package com.a.a;

public interface a {
	/** Checks the licence of the app with this id: 1 licensed, otherwise an error code. */
	int checkLicense(String appId);
}
