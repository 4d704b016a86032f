// Stands in for the old AdMob SDK's AdView: it loads nothing and tells its listener "no ad"
// (NO_FILL) on the main looper after each loadAd.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	/**
	 * adSize and adUnitId are ignored; AdMob uses both.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			if (listener != null) {
				listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
			}
		});
	}

	public void stopLoading() {
		handler.removeCallbacksAndMessages(null);
	}

	public void destroy() {
		stopLoading();
		listener = null;
	}
}
