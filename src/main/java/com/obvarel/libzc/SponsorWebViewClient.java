/*
 * Keeps every link the sponsor page opens inside its own WebView.
 */
package com.obvarel.libzc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class SponsorWebViewClient extends WebViewClient {
	
	private SponsorView activity;
	
	SponsorWebViewClient(SponsorView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning false lets the WebView load the URL itself instead of handing it to another
		// app.
		return false;
	}

}
