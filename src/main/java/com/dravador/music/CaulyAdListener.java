/*
 * Passes Cauly banner callbacks to the host AdManager. A received ad runs access$000 and then
 * makes caulyAdapter active. Any failure, whether chargeable or not, reports "cauly" to
 * access$200.
 */
package com.dravador.music;

import com.cauly.android.ad.AdListener;

final class CaulyAdListener implements AdListener {
    private AdManager host;

    CaulyAdListener(AdManager adManager) {
        this.host = adManager;
    }

    @Override
    public final void onFailedToReceiveAd(boolean noChargeableAd) {
        AdManager.access$200(this.host, "cauly");
    }

    @Override
    public final void onReceiveAd() {
        AdManager.access$000(this.host);
        this.host.setActiveAd(this.host.caulyAdapter);
    }
}
