/*
 * Runnable that calls the static PlaylistBrowserActivity.refreshPlaylists for its activity each
 * time it runs.
 */
package com.dravador.music;

final class RefreshPlaylistTask implements Runnable {
    private PlaylistBrowserActivity activity;

    RefreshPlaylistTask(PlaylistBrowserActivity playlistBrowserActivity) {
        this.activity = playlistBrowserActivity;
    }

    @Override
    public final void run() {
        PlaylistBrowserActivity.refreshPlaylists(this.activity);
    }
}
