/*
 * Places one Cauly AdView banner into a ViewGroup the caller supplies, and shows or hides it.
 * attach fills the shared AdInfo and creates the view once, reusing it on later calls. Before
 * adding the view it removes it from any earlier parent, so the same banner can move between
 * containers. hide and show do nothing until attach has created the view, and clearAdView drops
 * the view so the next attach builds a new one.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cauly.android.ad.AdInfo;
import com.cauly.android.ad.AdListener;
import com.cauly.android.ad.AdView;

public final class AdBannerManager {
    private AdView adView = null;
    private AdInfo adInfo = new AdInfo();
    /**
     * One layout shared by every attach: full parent width, and the height of the banner's
     * content.
     */
    private final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public final void clearAdView() {
        this.adView = null;
    }

    public final void attach(Activity activity, ViewGroup viewgroup, String appCode, AdListener listener, boolean removeChildren) {
        // With a null container nothing happens at all, not even the AdInfo setup or the view
        // creation.
        if (viewgroup != null) {
            this.adInfo.initData(appCode, "cpc", "all", "all", "off", "default", "no", 20);
            if (this.adView == null) {
                this.adView = new AdView(activity);
            }
            this.adView.setAdListener(listener);
            this.adView.setGravity(Gravity.CENTER_HORIZONTAL);
            this.adView.setLayoutParams(this.layoutParams);
            if (removeChildren) {
                viewgroup.removeAllViews();
            }
            // A view may have only one parent, so it is removed from its old parent first.
            if (this.adView.getParent() != null) {
                ((ViewGroup) this.adView.getParent()).removeView(this.adView);
            }
            viewgroup.addView(this.adView);
        }
    }

    public final void hide() {
        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
        }
    }

    public final void show() {
        if (this.adView != null) {
            this.adView.setVisibility(View.VISIBLE);
        }
    }
}
