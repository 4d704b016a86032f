/*
 * Activity that shows the page named by the intent's "URL" extra in a WebView below a full-width
 * return button, which closes the activity. Without that extra the activity finishes at once and
 * builds no layout.
 */
package com.obvarel.libzc;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

public class SponsorView extends Activity {
	
	private WebView webView;
	private Button closeButton;
	private LinearLayout layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("URL");
		if(url == null) {
			// return stops before any view is built for an activity that is already finishing.
			this.finish();
			return;
		}
		
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		closeButton = new Button(this);
		closeButton.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		closeButton.setText("돌아가기");
		closeButton.setOnClickListener(new SponsorCloseListener(this));
		layout.addView(closeButton);
		
		webView = new WebView(this);
		// Height is fixed at 200 pixels rather than filling the remaining screen.
		webView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 200));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// The client keeps link navigation inside this WebView.
		webView.setWebViewClient(new SponsorWebViewClient(this));
		
		layout.addView(webView);
		
		setContentView(layout);
	}
	
	
	
}
