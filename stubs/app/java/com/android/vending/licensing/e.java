// Stands in for the Android Market licensing library's LicenseCheckerCallback.
package com.android.vending.licensing;

public interface e {
	/** The check could not be made. */
	void a(v errorCode);

	/** The app is not licensed. */
	void a();
}
