// Stands in for the Cauly ad SDK's AdInfo (the ad settings); nothing here reads them.
package com.cauly.android.ad;

public final class AdInfo {
	public void initData(String appCode, String chargeType, String gender, String age, String gps,
			String effect, String dynamicReload, int reloadInterval) {
	}
}
