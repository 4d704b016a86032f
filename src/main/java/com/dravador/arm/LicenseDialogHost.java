/*
 * Picks the licence check for this build from the market string resource and starts it after the
 * same 3 s delay in every branch. The one shared instance stores the last activity and handler it
 * was given, and the trial and unknown-market tasks receive that instance.
 */
package com.dravador.arm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.dravador.xingplayer.R;

/**
 * Starts the licence check of the market named by R.string.license_market.
 */
public final class LicenseDialogHost {
	/**
	 * Milliseconds each branch waits before its check begins, passed as the delay of every manager
	 * start or postDelayed call.
	 */
	private static final long DELAY = 3000;
	private static LicenseDialogHost instance;
	Context context;
	Handler handler;

	public static LicenseDialogHost getInstance() {
		if (instance == null) {
			instance = new LicenseDialogHost();
		}
		return instance;
	}

	public void check(Activity activity, Handler handler) {
		this.context = activity;
		this.handler = handler;
		String appId = activity.getString(R.string.license_app_id);
		// A string switch compares with equals, so the resource must match a case exactly, letter
		// case included; any other value falls through to the unknown-market task.
		switch (activity.getString(R.string.license_market)) {
		case "tstore":
			TStoreArmManager.getInstance().start(activity, handler, DELAY, appId);
			break;
		case "ozstore":
			OzArmManager.getInstance().start(activity, handler, DELAY, appId);
			break;
		case "olleh":
		case "kt":
			// Both keys share this manager, and a new one is made on each call instead of coming
			// from a shared instance.
			new StoreArmManager(activity, handler).start(DELAY);
			break;
		case "market":
			handler.postDelayed(new LicenseStartTask(new LicenseChecker(activity, handler)), DELAY);
			break;
		case "trial":
			// The trial length in days comes from an integer resource.
			handler.postDelayed(new ExpiryCheckTask(this, activity.getResources().getInteger(R.integer.license_trial_days)), DELAY);
			break;
		default:
			handler.postDelayed(new UnknownMarketTask(this), DELAY);
		}
	}
}
