/*
 * Connects the net.daum.mobilead interface a to the host AdManager. a() runs access$000 and then
 * makes adamAdapter active, while b() reports "adam" to access$200.
 */
package com.dravador.music;

import net.daum.mobilead.a;

final class DaumAdListener implements a {
    private AdManager host;

    DaumAdListener(AdManager adManager) {
        this.host = adManager;
    }

    @Override
    public final void a() {
        AdManager.access$000(this.host);
        this.host.setActiveAd(this.host.adamAdapter);
    }

    @Override
    public final void b() {
        AdManager.access$200(this.host, "adam");
    }
}
