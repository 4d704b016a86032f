// Stands in for the Cauly ad SDK's AdView: it loads nothing and tells each listener it is given
// "no ad" on the main looper.
package com.cauly.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToReceiveAd(true));
	}
}
