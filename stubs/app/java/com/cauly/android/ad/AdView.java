// Stands in for the Cauly ad SDK's AdView: it loads nothing and tells each listener it is given
// "no ad" on the main looper, unless a test's own call has set answers.
package com.cauly.android.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	public static boolean answers;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (answers) {
				listener.onReceiveAd();
			} else {
				listener.onFailedToReceiveAd(true);
			}
		});
	}
}
