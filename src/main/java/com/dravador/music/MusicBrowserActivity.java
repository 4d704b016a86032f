/*
 * Routes the launcher intent. Normally it opens the saved browser screen at once. When the
 * "autoshuffle" extra reads "true", it first binds the playback service, queues every song in
 * shuffle mode and starts playing, and only then opens the browser. The activity shows nothing
 * itself and finishes after handing off.
 */
package com.dravador.music;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.dravador.common.RandomUtils;

/**
 * The launcher: opens the browser last used (folders the first time); with extra autoshuffle it
 * first starts all songs shuffled.
 */
public final class MusicBrowserActivity extends Activity implements ServiceConnection {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // String.valueOf lets both a boolean true and the string "true" match; a missing extra
        // becomes "null" and falls through to the browser.
        if (extras != null && "true".equals(String.valueOf(extras.get("autoshuffle")))) {
            MediaUtils.bindToService(this, this);
        } else {
            openBrowser();
        }
    }

    private void openBrowser() {
        // The "last_browser" preference is parsed as an index into MediaUtils.BROWSERS, with "0"
        // when unset; finish() then takes this activity off the back stack.
        startActivity(new Intent(this, MediaUtils.BROWSERS[Integer.parseInt(MediaUtils.getStringPref(this, "last_browser", "0"))]));
        finish();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        long[] list = MediaUtils.getAllSongs(this);
        if (list != null) {
            try {
                MediaUtils.serviceProxy.setShuffleMode(1);
                MediaUtils.serviceProxy.openQueue(list, RandomUtils.nextRandomUpTo(list.length) - 1);
                MediaUtils.serviceProxy.play();
            } catch (RemoteException e) {
                MediaUtils.log("autoshuffle: " + e);
            }
        }
        // Reached whether songs were found or not, and after a failed remote call too, so the
        // launcher moves on to a browser either way.
        openBrowser();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void onDestroy() {
        // Runs on both paths, including the one where nothing was bound.
        MediaUtils.unbindFromService(this);
        super.onDestroy();
    }
}
