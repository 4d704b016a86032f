/*
 * Picks one ad network and publisher id per load, from the app's factory or from built-in
 * defaults, split by whether the app runs in Korean. It then asks the matching adapter to load a
 * banner into the container while keeping it hidden, and setActiveAd later shows one adapter and
 * hides the other three. The per-network listeners call back through the access$ hooks, either to
 * reset the failure count or to load again with the network that just ran. attach must come first,
 * and releaseAds clears the activity so later loads stop.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.ViewGroup;

import com.cauly.android.ad.AdListener;
import com.dravador.common.AppUtils;

import net.daum.mobilead.a;

public final class AdManager {
	private a daumListener;
	private AdListener caulyListener;
	private com.google.ads.AdListener admobListener;
	private com.obvarel.libzc.AdListener adcubeListener;
	private boolean skipRefresh;
	private Activity activity;
	private ViewGroup container;
	/**
	 * Counts loads since the last reset; once it passes five, loadAd gives up.
	 */
	int failureCount;

	static void access$000(AdManager manager) {
		manager.failureCount = 0;
	}

	static void access$200(AdManager manager, String previousNetwork) {
		manager.loadAd(previousNetwork, true);
	}

	/**
	 * The failure check runs before the increment, so after attach (count 0) at most six reloads
	 * go out: counts 0 through 5 pass and become 1 through 6, and at 6 the method returns until
	 * access$000 clears the count.
	 */
	private void loadAd(String previousNetwork,boolean reload)
	{
		if( this.activity == null || failureCount > 5) return;
		
		if(reload )
			failureCount++;
		else
			failureCount = 0;
		LyricsTarget target;
		
		AdProviderFactory adFactory = MyApp.getAdProviderFactory();
		if( adFactory != null )
		{
			if(AppUtils.isKorean()) 
				target = adFactory.getKoreanTarget(previousNetwork);
			else
				target = adFactory.getGlobalTarget(previousNetwork);
		}
		else
		{
			if(AppUtils.isKorean()) 
				target = AdProviderFactory.defaultKoreanTarget();
			else
				target = AdProviderFactory.defaultGlobalTarget();
		}
		
		// The target's artist field carries the network key and its title field the publisher id;
		// a key matching none of the four below leaves every adapter hidden and loads nothing.
		String network = target.artist;
		String publisherId = target.title;
		
		// Hides all four adapters so the previous network's banner does not stay visible while the
		// new one loads.
		setActiveAd(null);
		
		if (network.equals("adam")) {
			// skipRefresh is private and only ever set to false, so this last argument is always
			// true.
			adamAdapter.load(this.activity,this.container, publisherId,
					this.daumListener, !skipRefresh);
			adamAdapter.hide();
		} else if (network.equals("cauly")) {
			caulyAdapter.attach(this.activity,this.container, publisherId,
					this.caulyListener, !skipRefresh);
			caulyAdapter.hide();
		}else if (network.equals("adcube")) {
			adcubeAdapter.attach(this.activity,this.container, publisherId,
					this.adcubeListener, !skipRefresh);
			adcubeAdapter.hide();
		} else if (network.equals("admob")) {
			admobAdapter.load(this.activity,this.container, publisherId,
					this.admobListener, !skipRefresh);
			admobAdapter.hide();
		}
	}
	
	final void setActiveAd(Object ad) {
		if (ad == adamAdapter) {
			adamAdapter.show();
		} else {
			adamAdapter.hide();
		}

		if (ad == caulyAdapter) {
			caulyAdapter.show();
		} else {
			
			caulyAdapter.hide();
		}

		if (ad == admobAdapter) {
			admobAdapter.show();
		} else {
			admobAdapter.hide();
		}

		if (ad == adcubeAdapter) {
			adcubeAdapter.show();
		} else {
			adcubeAdapter.hide();
		}
	}


	public AdManager() {
		super();
		daumListener = new DaumAdListener(this);
		caulyListener = new CaulyAdListener(this);
		admobListener = new AdMobListener(this);
		adcubeListener = new AdCubeListener(this);
		skipRefresh = false;

		adamAdapter = new AdamAdapter();
		caulyAdapter = new AdBannerManager();
		admobAdapter = new AdMobController();
		adcubeAdapter = new ZetaAdController();
	}
	/**
	 * Views are removed from the container before each provider is released; a "no ad" still on
	 * its way then loads nothing.
	 */
	public final void releaseAds() {
		activity = null;
		if (this.container != null) {
			this.container.removeAllViews();
		}
		adamAdapter.release();
		caulyAdapter.clearAdView();
		admobAdapter.destroy();
		adcubeAdapter.detach();
	}
	/**
	 * setActiveAd compares by identity, so the object it is given must be one of these four
	 * instances.
	 */
	AdamAdapter adamAdapter;
	AdBannerManager caulyAdapter;
	AdMobController admobAdapter;
	ZetaAdController adcubeAdapter;
	public final void attach(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		loadAd(null, false);
	}
}
