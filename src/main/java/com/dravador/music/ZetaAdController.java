/*
 * Places an ad view from a separate ad library into a container the caller supplies. It keeps one
 * view, created on the first attach and reused after that. Each attach loads an ad for the
 * publisher id and moves the view into the bar. detach only drops the reference without touching
 * the view, so the next attach builds a new one. hide and show do nothing while no view is held.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obvarel.libzc.AdView;

public final class ZetaAdController
{
  final private ViewGroup.LayoutParams layoutParams;

  private AdView adView = null;

  public ZetaAdController ()
  {
    layoutParams = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public final void detach ()
  {
    adView = null;
  }

  public final void attach (final Activity activity, final ViewGroup adBar,
                              final String adPublisherId, final com.obvarel.libzc.AdListener listener, final boolean removeChildren)
  {
    if (adBar != null) {
      if (adView == null) {
        adView = new AdView (activity);
      }

      adView.loadAd (adPublisherId);
      adView.setListener (listener);
      adView.setLayoutParams (layoutParams);

      if (removeChildren) {
        adBar.removeAllViews ();
      }

      // A view may have only one parent, so it is removed from any old container before addView.
      if (adView.getParent () != null) {
        ((ViewGroup) adView.getParent ()).removeView (adView);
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
