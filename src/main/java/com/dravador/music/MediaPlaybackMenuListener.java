/*
 * Maps an int to an action in MediaPlaybackActivity: 0 starts an ACTION_EDIT intent for the track
 * type with the playlist extra "nowplaying", 1 finishes the activity and opens the library, and
 * other values do nothing.
 */
package com.dravador.music;

import android.content.Intent;
import android.net.Uri;

import net.a.a.a;

final class MediaPlaybackMenuListener implements a {
    private MediaPlaybackActivity activity;

    MediaPlaybackMenuListener(MediaPlaybackActivity mediaPlaybackActivity) {
        this.activity = mediaPlaybackActivity;
    }

    @Override
    public final void a(int i) {
        switch (i) {
            case 0:
                this.activity.startActivity(new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.EMPTY, "vnd.dravador.cursor.dir/track").putExtra("playlist", "nowplaying"));
                return;
            case 1:
                // finish() returns at once, so openLibrary is still called with this activity.
                this.activity.finish();
                Navigator.openLibrary(this.activity);
                return;
            default:
                return;
        }
    }
}
