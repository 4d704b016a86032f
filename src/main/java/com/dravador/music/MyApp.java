/*
 * Keeps the application context and one ad provider factory in static fields, filled in onCreate,
 * so other classes can reach them without a Context of their own; both are null until onCreate
 * runs.
 */
package com.dravador.music;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class MyApp extends Application {
	static Context appContext;
	private static AdProviderFactory adProviderFactory;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		adProviderFactory = new AdProviderFactory(appContext);
	}

	static AdProviderFactory getAdProviderFactory() {
		return adProviderFactory;
	}

	/** Analytics is outside the app: the event goes to the log. */
	static void trackEvent(String category, String action, String label) {
		// e.g. ("player", "tap", "next") is logged as "player/tap/next" under the tag MyApp.
		Log.i("MyApp", category + "/" + action + "/" + label);
	}
}
