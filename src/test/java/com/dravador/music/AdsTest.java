package com.dravador.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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
    String shown;

    @After
    public void tearDown() {
        com.cauly.android.ad.AdView.answers = false;
        AppHost.tearDown();
    }

    @Override public void onActivityPostCreated(Activity a, Bundle b) {
        ViewGroup bar = a.findViewById(R.id.ad_container);
        if (bar != null) {
            onChildViewAdded(bar, bar.getChildAt(0));
            bar.setOnHierarchyChangeListener(this);
        }
    }

    @Override public void onChildViewAdded(View parent, View child) {
        shown += " " + child.getClass().getName().split("\\.")[1];
    }

    private ViewGroup launch(Locale locale) throws Exception {
        Locale.setDefault(locale);
        shown = "";
        return AppHost.launch(null).findViewById(R.id.ad_container);
    }

    @Test
    public void adsRotateInTheLocaleOrderUntilSixFailuresAndGoWithTheScreen() throws Exception {
        AppHost.setUp(tmp.newFolder(), null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
        ViewGroup korean = launch(Locale.KOREA);
        assertEquals(" daum cauly google daum cauly google daum", shown);
        ViewGroup global = launch(Locale.US);
        assertEquals(" google daum cauly google daum cauly google", shown);
        assertEquals(2, korean.getChildCount() + global.getChildCount());
        AppHost.tearDown();
        assertEquals(0, korean.getChildCount() + global.getChildCount());
    }

    @Test
    public void aNetworkThatAnswersIsShownAlone() throws Exception {
        AppHost.setUp(tmp.newFolder(), null);
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this);
        com.cauly.android.ad.AdView.answers = true;
        ViewGroup bar = launch(Locale.KOREA);
        assertEquals(" daum cauly", shown);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View ad = bar.getChildAt(i);
            assertEquals(ad instanceof com.cauly.android.ad.AdView, ad.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void sponsorViewShowsTheUrlUntilClosedAndClosesWithoutOne() {
        ActivityController<SponsorView> c = Robolectric.buildActivity(SponsorView.class,
            new Intent().putExtra("URL", "http://127.0.0.1/")).setup();
        assertEquals("돌아가기", AppHost.screenText(c.get()));
        ViewGroup layout = c.get().findViewById(android.R.id.content);
        ((ViewGroup) layout.getChildAt(0)).getChildAt(0).performClick();
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
        assertTrue(Robolectric.buildActivity(SponsorView.class).create().get().isFinishing());
    }

    @Override public void onChildViewRemoved(View parent, View child) {}
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityResumed(Activity a) {}
    @Override public void onActivityPaused(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    @Override public void onActivityDestroyed(Activity a) {}
}
