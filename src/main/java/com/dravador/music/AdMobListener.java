/*
 * Passes AdMob banner callbacks to the host AdManager. A received ad runs access$000 and then
 * makes admobAdapter the active ad, and a failure reports "admob" to access$200. When the user
 * leaves the app after an ad, a click event is tracked through MyApp.trackEvent.
 */
package com.dravador.music;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

final class AdMobListener implements AdListener {
    private AdManager host;

    AdMobListener(AdManager adManager) {
        this.host = adManager;
    }

    @Override
    public final void onDismissScreen(Ad ad) {
    }

    @Override
    public final void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
        AdManager.access$200(this.host, "admob");
    }

    @Override
    public final void onLeaveApplication(Ad ad) {
        MyApp.trackEvent("User Action", "Click", "AdmobView");
    }

    @Override
    public final void onPresentScreen(Ad ad) {
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        AdManager.access$000(this.host);
        this.host.setActiveAd(this.host.admobAdapter);
    }
}
