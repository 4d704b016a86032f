/*
 * Receives the licensed flag that OzArmServiceConnection reports after its service check.
 */
package com.dravador.arm;

public interface LicenseCallback {
	void onResult(boolean licensed);
}
