/*
 * Passes the ad library's load events to the host AdManager. A loaded ad runs access$000 and then
 * makes adcubeAdapter the active ad, while a failure is reported to access$200 tagged "adcube".
 */
package com.dravador.music;

import com.obvarel.libzc.AdListener;

final class AdCubeListener implements AdListener {
    private AdManager host;

    AdCubeListener(AdManager adManager) {
        this.host = adManager;
    }

    @Override
    public final void onAdLoaded() {
        AdManager.access$000(this.host);
        this.host.setActiveAd(this.host.adcubeAdapter);
    }

    @Override
    public final void onAdFailed() {
        AdManager.access$200(this.host, "adcube");
    }
}
