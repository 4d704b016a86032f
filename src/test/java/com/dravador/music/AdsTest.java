/*
 * Records which ad views the ad bar of each launched screen shows, and in what order. The test is
 * registered as an activity lifecycle callback and hooks each ad container's hierarchy changes.
 * shown collects one short name per added view. The tests check the rotation order per locale, the
 * stop after repeated failures, a network that loads and stays, and that the bars empty on
 * teardown. A last test checks the sponsor screen opened with and without a URL.
 */
package com.dravador.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravador.host.AppHost;
import com.dravador.xingplayer.R;
import com.obvarel.libzc.SponsorView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdsTest implements Application.ActivityLifecycleCallbacks, ViewGroup.OnHierarchyChangeListener {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Space-separated log of the second dotted segment of each added ad view's class name;
     * launch() clears it.
     */
    String shown;

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    /**
     * Runs after onCreate, when the container already holds its first ad view, which is logged by
     * hand because the listener is set only afterwards.
     */
    @Override public void onActivityPostCreated(Activity a, Bundle b) {
        ViewGroup bar = a.findViewById(R.id.ad_container);
        if (bar != null) {
            onChildViewAdded(bar, bar.getChildAt(0));
            // From here every later view the bar rotates in is logged by onChildViewAdded.
            bar.setOnHierarchyChangeListener(this);
        }
    }

    @Override public void onChildViewAdded(View parent, View child) {
        // Keeps the segment after the first dot of the class name; a class named a.b.C would log "
        // b".
        shown += " " + child.getClass().getName().split("\\.")[1];
    }

    private ViewGroup launch(Locale locale) throws Exception {
        Locale.setDefault(locale);
        shown = "";
        // The default locale is set before launch because the app picks its network order from it.
        return AppHost.launch(null).findViewById(R.id.ad_container);
    }

    /** The adcube view's page, played as the web view would: failed (then the blank page finishes) or loaded. */
    private WebView adcubePage(ViewGroup bar, boolean loads) {
        // Child 0 is the newest ad view; the bar holds one at a time, and after the first rotation
        // that is the adcube web view.
        WebView view = (WebView) bar.getChildAt(0);
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (loads) {
            client.onPageFinished(view, "");
        } else {
            // A failed load reports the error first, then the web view finishes loading the blank
            // page, as a real web view would.
            client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "", "");
            client.onPageFinished(view, "about:blank");
        }
        // The rotation after a failure is posted, so the looper must run before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void adsRotateInTheLocaleOrderUntilSixFailuresAndGoWithTheScreen() throws Exception {
        AppHost.setUp(tmp.newFolder(), null);
        // Registers this test on the application so that every activity launched afterwards
        // reaches onActivityPostCreated.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
        ViewGroup korean = launch(Locale.KOREA);
        assertEquals(" daum cauly google obvarel", shown);
        // A failed adcube page hides its view while the bar goes on to the next networks.
        assertEquals(View.GONE, adcubePage(korean, false).getVisibility());
        // After the failure the rotation restarts from the first network in locale order and stops
        // after the third; nothing further is added.
        assertEquals(" daum cauly google obvarel daum cauly google", shown);
        ViewGroup global = launch(Locale.US);
        // Outside Korea the order starts with google instead of daum.
        assertEquals(" google daum cauly obvarel", shown);
        adcubePage(global, false);
        assertEquals(" google daum cauly obvarel google daum cauly", shown);
        // Each bar keeps only its last view, one per screen.
        assertEquals(2, korean.getChildCount() + global.getChildCount());
        AppHost.tearDown();
        // Teardown removes every ad view from both bars.
        assertEquals(0, korean.getChildCount() + global.getChildCount());
    }

    @Test
    public void aNetworkThatAnswersIsShownAlone() throws Exception {
        AppHost.setUp(tmp.newFolder(), null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
        ViewGroup bar = launch(Locale.KOREA);
        // The adcube view stays hidden until its page has finished loading.
        assertEquals(View.GONE, bar.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, adcubePage(bar, true).getVisibility());
        assertEquals(" daum cauly google obvarel", shown);
        // A loaded page stops the rotation, so no further view replaces it.
        assertEquals(1, bar.getChildCount());
    }

    @Test
    public void sponsorViewShowsTheUrlUntilClosedAndClosesWithoutOne() {
        ActivityController<SponsorView> c = Robolectric.buildActivity(SponsorView.class,
            new Intent().putExtra("URL", "http://127.0.0.1/")).setup();
        assertEquals("돌아가기", AppHost.screenText(c.get()));
        ViewGroup layout = c.get().findViewById(android.R.id.content);
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
        // The first child of the content's first child closes the sponsor screen.
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        // Without a "URL" extra the screen finishes already in onCreate.
        assertTrue(Robolectric.buildActivity(SponsorView.class).create().get().isFinishing());
    }

    /**
     * Empty callbacks that the two listener interfaces require.
     */
    @Override public void onChildViewRemoved(View parent, View child) {}
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
