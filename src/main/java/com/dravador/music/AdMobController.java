/*
 * Keeps at most one banner AdView from the com.google.ads library and places it in a container the
 * caller supplies. Each load builds a new banner, destroying the previous one first, then requests
 * an ad and adds the banner to the bar. hide and show only toggle its visibility, and destroy
 * releases it. Each of these methods first checks for a missing view, so they can be called before
 * load or after destroy.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public final class AdMobController
{
  /**
   * Shared by every banner this controller builds: full parent width, with the height wrapping the
   * ad.
   */
  final private ViewGroup.LayoutParams layoutParams;

  private AdView adView = null;

  public AdMobController ()
  {
    layoutParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public final void destroy ()
  {
    if (adView != null) {
      adView.destroy ();
    }

    adView = null;
  }

  public final void load (final Activity activity, final ViewGroup adBar,
                          final String adPublisherId, final AdListener listener, final boolean removeChildren)
  {
    // A null container makes the whole call a no-op and leaves any existing banner in place.
    if (adBar != null) {
      // The previous view is stopped, destroyed and dropped. It stays in its container unless
      // removeChildren clears it.
      if (adView != null) {
        adView.stopLoading ();
        adView.destroy ();
        adView = null;
      }

      adView = new AdView (activity, AdSize.BANNER, adPublisherId);
      adView.setAdListener (listener);
      adView.loadAd (new AdRequest ());
      adView.setVisibility (View.VISIBLE);
      adView.setGravity (Gravity.CENTER_HORIZONTAL);
      adView.setLayoutParams (layoutParams);

      if (removeChildren) {
        adBar.removeAllViews ();
      }

      if (adView.getParent () != null) {
        ((ViewGroup) adView.getParent ()).removeAllViews ();
      }

      adBar.addView (adView);
    }
  }

  public final void hide ()
  {
    if (adView != null) {
      adView.setVisibility (View.GONE);
    }
  }

  public final void show ()
  {
    if (adView != null) {
      adView.setVisibility (View.VISIBLE);
    }
  }
}
