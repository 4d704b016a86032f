/*
 * Callbacks through which the ad view reports whether its page loaded or failed.
 */
package com.obvarel.libzc;

public interface AdListener {
	void onAdLoaded();
	void onAdFailed();
}
