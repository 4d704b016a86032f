/*
 * Keeps one banner view and moves it into whichever ad bar load is given. hide and show only
 * change its visibility, and release destroys it so the next load builds a new one.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import net.daum.mobilead.MobileAdView;
import net.daum.mobilead.a;

/**
 * Daum Ad@m banner: one view reused across loads until release.
 */
final class AdamAdapter {
	private MobileAdView adView;

	final void load(Activity activity, ViewGroup adBar, String clientId, a listener, boolean removeChildren) {
		if (adBar == null) {
			return;
		}
		if (adView == null) {
			adView = new MobileAdView(activity);
		}
		adView.setClientId(clientId);
		adView.setAdListener(listener);
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (removeChildren) {
			adBar.removeAllViews();
		}
		// A view can have only one parent, and addView throws if it already has one, so it is
		// taken out of its old bar first, even when that is this bar with its children kept.
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
		adBar.addView(adView);
		adView.load();
	}

	final void hide() {
		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
	}

	final void show() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}
	}

	final void release() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}
}
