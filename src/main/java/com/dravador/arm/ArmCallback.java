/*
 * Receives the outcome of a license check as a single licensed flag.
 */
package com.dravador.arm;

public interface ArmCallback {
	void onResult(boolean licensed);
}
