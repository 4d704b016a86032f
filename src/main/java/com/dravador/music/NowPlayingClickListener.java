/*
 * Any click opens the playback screen through MediaPlaybackActivity.launch, using the clicked
 * view's context.
 */
package com.dravador.music;

import android.view.View;

final class NowPlayingClickListener implements View.OnClickListener {
    NowPlayingClickListener() {
    }

    @Override
    public final void onClick(View view) {
        MediaPlaybackActivity.launch(view.getContext());
    }
}
