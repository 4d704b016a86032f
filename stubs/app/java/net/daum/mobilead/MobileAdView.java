// Stands in for the Daum Ad@m SDK's MobileAdView: it loads nothing and tells its listener "no ad" on
// the main looper after each load.
package net.daum.mobilead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class MobileAdView extends RelativeLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private a listener;

	public MobileAdView(Context context) {
		super(context);
	}

	/**
	 * Ignored here; Ad@m requests ads with it.
	 */
	public void setClientId(String clientId) {
	}

	public void setAdListener(a listener) {
		this.listener = listener;
	}

	public void load() {
		handler.post(() -> {
			if (listener != null) {
				listener.b();
			}
		});
	}

	public void destroy() {
		listener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
