/*
 * Runnable that, each time it runs, calls the static AlbumBrowserActivity.refreshAlbums for the
 * activity it was built with.
 */
package com.dravador.music;

final class AlbumRefreshTask implements Runnable {
    private AlbumBrowserActivity activity;

    AlbumRefreshTask(AlbumBrowserActivity albumBrowserActivity) {
        this.activity = albumBrowserActivity;
    }

    @Override
    public final void run() {
        AlbumBrowserActivity.refreshAlbums(this.activity);
    }
}
