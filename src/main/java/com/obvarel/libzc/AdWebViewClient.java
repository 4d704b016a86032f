/*
 * Relays the ad page's load outcome to the AdView's listener and decides where clicked links open.
 */
package com.obvarel.libzc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdWebViewClient extends WebViewClient {
	
	private AdView adView;
	/**
	 * Once set by an error it stays true for this client, so later page-finished events, including
	 * the blank page loaded after the error, never report success.
	 */
	private boolean failed = false;
	
	AdWebViewClient(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		if(!failed && adView.listener != null)
			adView.listener.onAdLoaded();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		failed = true;
		
		// Replacing the page with a blank one hides the WebView's error page.
		adView.loadUrl("about:blank");
		if(adView.listener != null)
			adView.listener.onAdFailed();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Links containing either of these two host fragments load inside the ad view itself; any
		// other link is loaded in a separate WebView, and returning true keeps the ad view on its
		// page.
		if (url.contains("first.wifi.olleh.")) {
			return false;
		} else if (url.contains("twifizone.tworld.")) {
			return false;
		} else {
			WebView myWebView = new WebView(adView.getContext());
			myWebView.getSettings().setJavaScriptEnabled(true);
			myWebView.loadUrl(url);
			return true;
		}
	}

}
