// Stands in for a device's launcher: starts the app under Robolectric and prints its first screen.
// mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dmusic=/path/to/music [-Dlyrics=/path]
package com.dravador.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public final class StartApp {
    @Test
    public void start() throws Exception {
        String music = System.getProperty("music");
        String lyrics = System.getProperty("lyrics");
        if (music == null || music.isEmpty() || music.startsWith("${")) {
            throw new IllegalArgumentException("give the music folder: -Dmusic=/path/to/music");
        }
        boolean hasLyrics = lyrics != null && !lyrics.isEmpty() && !lyrics.startsWith("${");
        AppHost.setUp(new File(music).getAbsoluteFile(), hasLyrics ? new File(lyrics).getAbsoluteFile() : null);
        try {
            Activity activity = AppHost.launch(null);
            System.out.println("=== " + activity.getClass().getSimpleName());
            System.out.println(AppHost.screenText(activity));
        } finally {
            AppHost.tearDown();
        }
    }
}
