/*
 * Puts one song in each of two folders and checks that launching with no intent opens the folder
 * browser, which lists each folder with its song count.
 */
package com.dravador.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dravador.host.AppHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        AppHost.tearDown();
    }

    @Test
    public void launcherShowsTheMusicFolders() throws Exception {
        File music = tmp.newFolder("music");
        Songs.wav(new File(music, "Rock"), "Stone.wav", 2);
        Songs.wav(new File(music, "Jazz"), "Blue.wav", 3);
        AppHost.setUp(music, null);

        // A null intent launches the way the home screen does.
        Activity screen = AppHost.launch(null);

        assertEquals(FolderBrowserActivity.class, screen.getClass());
        String text = AppHost.screenText(screen);
        assertTrue(text, text.contains("Rock | 1 song"));
        assertTrue(text, text.contains("Jazz | 1 song"));
    }
}
