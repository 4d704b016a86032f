/*
 * Shows an ad page inside a WebView with JavaScript enabled. loadAd stores the app id, shows a
 * banner cached in the app's files directory as background, downloading it on a worker thread
 * first when absent, then builds the ad page URL from the stored fields, loads it and installs an
 * AdWebViewClient. That client reports load results to the listener set through setListener,
 * reading it from the package-private field.
 */
package com.obvarel.libzc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class AdView extends WebView {
	
	/**
	 * Package-private so AdWebViewClient can call it; when null, no callbacks are made.
	 */
	AdListener listener = null;
	private String appId = null;
	private String category = null;
	private String extra = null;
	private boolean rolling = true;
	
	public AdView(Context context) {
		super(context);
		initView();
	}
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
	
	/**
	 * Shared by all three constructors, so every instance has JavaScript on and no vertical scroll
	 * bar.
	 */
	private void initView() {
		getSettings().setJavaScriptEnabled(true);
		this.setVerticalScrollBarEnabled(false);
	}

	private Drawable getCachedBanner() {
		// Returns null when the banner file cannot be loaded, which is how loadAd decides to
		// download it.
		return Drawable.createFromPath(getContext().getFilesDir()+"/ad_banner.png");
	}

	public final void setListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Resets category, extra and rolling before each load, so values from an earlier call do not
	 * carry into the URL.
	 */
	public final void loadAd(String id) {
		this.setHorizontalScrollBarEnabled(false);
		this.setVerticalScrollBarEnabled(false);
		
		appId = id;
		category = null;
		extra = null;
		rolling = true;
		this.setBackgroundColor(Color.TRANSPARENT);

        Drawable cache = getCachedBanner();
        // The download writes to the same path getCachedBanner reads, so after a successful
        // download the next loadAd finds the file and skips the network.
        if(cache == null) {
            // The banner is downloaded off the main thread and shown once it is saved.
            new Thread() {
                public void run() {
                    String path = getContext().getFilesDir() + "/ad_banner.png";
                    File file = new File(path);
                    try {
                        URL url = new URL("http://img.ads.example/to/bg_loading.png");
                        try (InputStream is = url.openStream(); OutputStream os = new FileOutputStream(file)) {
                            int b;
                            while((b = is.read()) != -1) {
                                os.write(b);
                            }

                            os.flush();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes a partly written file so it is not later taken as the cached
                        // banner.
                        file.delete();
                    }
                    // post runs the update on the view's UI thread, since view methods must not be
                    // called from the worker thread.
                    post(new Runnable() {
                        public void run() {
                            setBackgroundDrawable(getCachedBanner());
                        }
                    });
                }
            }.start();
        }
        // When no cache exists, cache is null here, so the view has no background drawable until
        // the posted update runs.
        this.setBackgroundDrawable(cache);
        
        StringBuilder url = new StringBuilder();
		// rolling picks between the two ad page endpoints; both take the same query parameters.
		if(rolling) {
			url.append("http://v.ads.example/adView.asp?appid=");
		} else {
			url.append("http://v.ads.example/adviewNoRoll.asp?appid=");
		}
		
		// A null field leaves its parameter empty, e.g. "appid=&category=&extra=" when nothing is
		// set.
		if(appId != null)
			url.append(appId);
		url.append("&category=");
		if(category != null)
			url.append(category);
		url.append("&extra=");
		if(extra != null)
			url.append(extra);
		
		loadUrl(url.toString());

		// Each call installs a fresh client, so its failed flag starts false for this load.
		this.setWebViewClient(new AdWebViewClient(this));
	}
	
}
