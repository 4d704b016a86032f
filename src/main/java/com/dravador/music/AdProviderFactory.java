package com.dravador.music;

import android.content.Context;

import com.dravador.xingplayer.R;

import java.util.Arrays;

/**
 * The ad networks in the order they are tried, each as a LyricsTarget of network name (artist) and
 * publisher id (title); after the last one the order starts again.
 */
final class AdProviderFactory {
	/**
	 * The order in which networks are tried for Korean users.
	 */
	private static final String[] KOREAN = { "adam", "cauly", "admob", "adcube" };
	private static final String[] GLOBAL = { "admob", "adam", "cauly", "adcube" };
	private final Context context;

	AdProviderFactory(Context context) {
		this.context = context;
	}

	final LyricsTarget getKoreanTarget(String after) {
		return next(context, KOREAN, after);
	}

	final LyricsTarget getGlobalTarget(String after) {
		return next(context, GLOBAL, after);
	}

	static LyricsTarget defaultKoreanTarget() {
		return next(MyApp.appContext, KOREAN, null);
	}

	static LyricsTarget defaultGlobalTarget() {
		return next(MyApp.appContext, GLOBAL, null);
	}

	/**
	 * An after that is null or not in order gives the first name, and the last name wraps to the
	 * first. With GLOBAL, "cauly" gives "adcube" and "adcube" gives "admob".
	 */
	private static LyricsTarget next(Context context, String[] order, String after) {
		String name = order[(Arrays.asList(order).indexOf(after) + 1) % order.length];
		// Any name other than adam, cauly or adcube uses the admob id.
		int id = name.equals("adam") ? R.string.ad_id_adam : name.equals("cauly") ? R.string.ad_id_cauly
				: name.equals("adcube") ? R.string.ad_id_adcube : R.string.ad_id_admob;
		// With no context the publisher id is empty.
		return new LyricsTarget(name, context == null ? "" : context.getString(id));
	}
}
