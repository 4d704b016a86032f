/*
 * Implements PlaybackServiceApi by forwarding each call to a MediaPlaybackService held through a
 * weak reference. Most methods map one to one, but several rename or reshape the call: previous
 * goes to prev, togglePlayback to togglePause, rewind to seek(0), openQueue to open, and
 * removeQueueItem to a one-item removeTracks. getAudioId and getCurrentAudioId return the same
 * value, and notifyChange and update both run the service's static notifyChange.
 */
package com.dravador.music;

import java.lang.ref.WeakReference;

final class PlaybackServiceStub extends PlaybackServiceApi {
    /**
     * The weak reference leaves the service collectable; every method dereferences get() without a
     * null check, so the service must still be reachable when a call arrives.
     */
    private WeakReference serviceRef;

    PlaybackServiceStub(MediaPlaybackService mediaPlaybackService) {
        this.serviceRef = new WeakReference(mediaPlaybackService);
    }

    /**
     * Getters such as this one return the service's value unchanged, with no caching here.
     */
    @Override
    public final String getArtistName() {
        return ((MediaPlaybackService) this.serviceRef.get()).getArtistName();
    }

    @Override
    public final boolean isPlaying() {
        return ((MediaPlaybackService) this.serviceRef.get()).isPlaying();
    }

    @Override
    public final void stop() {
        ((MediaPlaybackService) this.serviceRef.get()).stop();
    }

    @Override
    public final void pause() {
        ((MediaPlaybackService) this.serviceRef.get()).pause();
    }

    @Override
    public final void play() {
        ((MediaPlaybackService) this.serviceRef.get()).play();
    }

    @Override
    public final void previous() {
        ((MediaPlaybackService) this.serviceRef.get()).prev();
    }

    /**
     * Always passes true to the service's next, so callers of this stub cannot choose the false
     * variant.
     */
    @Override
    public final void next() {
        ((MediaPlaybackService) this.serviceRef.get()).next(true);
    }

    @Override
    public final long getArtistId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getArtistId();
    }

    @Override
    public final long[] getQueue() {
        return ((MediaPlaybackService) this.serviceRef.get()).getQueue();
    }

    /**
     * Calls togglePause, which leaves the choice between playing and pausing to the service's
     * current state.
     */
    @Override
    public final void togglePlayback() {
        ((MediaPlaybackService) this.serviceRef.get()).togglePause();
    }

    @Override
    public final int getRepeatMode() {
        return ((MediaPlaybackService) this.serviceRef.get()).getRepeatMode();
    }

    @Override
    public final int getShuffleMode() {
        return ((MediaPlaybackService) this.serviceRef.get()).getShuffleMode();
    }

    @Override
    public final String getPath() {
        return ((MediaPlaybackService) this.serviceRef.get()).getPath();
    }

    @Override
    public final long seek(long pos) {
        return ((MediaPlaybackService) this.serviceRef.get()).seek(pos);
    }

    @Override
    public final long getAudioId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getAudioId();
    }

    @Override
    public final void setShuffleMode(int mode) {
        ((MediaPlaybackService) this.serviceRef.get()).setShuffleMode(mode);
    }

    @Override
    public final void setRepeatMode(int mode) {
        ((MediaPlaybackService) this.serviceRef.get()).setRepeatMode(mode);
    }

    @Override
    public final void openFile(String path) {
        ((MediaPlaybackService) this.serviceRef.get()).openFile(path);
    }

    @Override
    public final int getQueuePosition() {
        return ((MediaPlaybackService) this.serviceRef.get()).getQueuePosition();
    }

    @Override
    public final void setQueuePosition(int index) {
        ((MediaPlaybackService) this.serviceRef.get()).setQueuePosition(index);
    }

    @Override
    public final int removeTrack(long id) {
        return ((MediaPlaybackService) this.serviceRef.get()).removeTrack(id);
    }

    /**
     * Hands the id array and start position straight to the service's open.
     */
    @Override
    public final void openQueue(long[] list, int position) {
        ((MediaPlaybackService) this.serviceRef.get()).open(list, position);
    }

    /**
     * action is forwarded as is; this stub checks neither it nor the list.
     */
    @Override
    public final void enqueue(long[] list, int action) {
        ((MediaPlaybackService) this.serviceRef.get()).enqueue(list, action);
    }

    @Override
    public final void moveQueueItem(int from, int to) {
        ((MediaPlaybackService) this.serviceRef.get()).moveQueueItem(from, to);
    }

    /**
     * Calls the service's static notifyChange with the referenced instance; update below does the
     * same.
     */
    @Override
    public final void notifyChange() {
        MediaPlaybackService.notifyChange((MediaPlaybackService) this.serviceRef.get());
    }

    /**
     * first and last are forwarded unchanged; removeQueueItem reuses this with first equal to
     * last.
     */
    @Override
    public final int removeTracks(int first, int last) {
        return ((MediaPlaybackService) this.serviceRef.get()).removeTracks(first, last);
    }

    @Override
    public final String getAlbumName() {
        return ((MediaPlaybackService) this.serviceRef.get()).getAlbumName();
    }

    @Override
    public final long getAlbumId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getAlbumId();
    }

    @Override
    public final String getTrackName() {
        return ((MediaPlaybackService) this.serviceRef.get()).getTrackName();
    }

    /**
     * Reads the service's position(); getDuration below reads duration().
     */
    @Override
    public final long getPosition() {
        return ((MediaPlaybackService) this.serviceRef.get()).position();
    }

    @Override
    public final long getDuration() {
        return ((MediaPlaybackService) this.serviceRef.get()).duration();
    }

    @Override
    public final int getMediaMountedCount() {
        return ((MediaPlaybackService) this.serviceRef.get()).getMediaMountedCount();
    }

    @Override
    public final int getAudioSessionId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getAudioSessionId();
    }

    /**
     * Seeks to position 0 and discards the returned value, unlike seek above.
     */
    @Override
    public final void rewind() {
        ((MediaPlaybackService) this.serviceRef.get()).seek(0);
    }

    @Override
    public final long getTrackId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getTrackId();
    }

    /**
     * Removes the single entry at index through removeTracks(index, index) and does not return the
     * service's int result.
     */
    @Override
    public final void removeQueueItem(int index) {
        ((MediaPlaybackService) this.serviceRef.get()).removeTracks(index, index);
    }

    /**
     * Same call as getAudioId above.
     */
    @Override
    public final long getCurrentAudioId() {
        return ((MediaPlaybackService) this.serviceRef.get()).getAudioId();
    }

    /**
     * Both ints are forwarded unchanged; the service decides how fallback is used.
     */
    @Override
    public final int getTrackIdAt(int index, int fallback) {
        return ((MediaPlaybackService) this.serviceRef.get()).getTrackIdAt(index, fallback);
    }

    @Override
    public final int getIndexForId(long id) {
        return ((MediaPlaybackService) this.serviceRef.get()).getIndexForId(id);
    }

    @Override
    public final int getPlaybackState() {
        return ((MediaPlaybackService) this.serviceRef.get()).getPlaybackState();
    }

    /**
     * The weak reference is kept after close, so later calls still go to the same service while it
     * is reachable.
     */
    @Override
    public final void close() {
        ((MediaPlaybackService) this.serviceRef.get()).close();
    }

    /**
     * Same call as notifyChange above.
     */
    @Override
    public final void update() {
        MediaPlaybackService.notifyChange((MediaPlaybackService) this.serviceRef.get());
    }
}
