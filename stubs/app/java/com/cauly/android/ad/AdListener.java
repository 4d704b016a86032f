// Stands in for the Cauly ad SDK's AdListener.
package com.cauly.android.ad;

public interface AdListener {
	void onReceiveAd();

	void onFailedToReceiveAd(boolean noChargeableAd);
}
