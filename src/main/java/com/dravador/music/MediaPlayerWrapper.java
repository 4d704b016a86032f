package com.dravador.music;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;

final class MediaPlayerWrapper {

    Handler handler;
    final MediaPlaybackService service;
    MediaPlayer mediaPlayer;
    boolean initialized = false;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;

    public MediaPlayerWrapper(MediaPlaybackService service) {
        this.service = service;
        this.mediaPlayer = new MediaPlayer();
        this.initialized = false;
        this.completionListener = new PlaybackCompletionListener(this);
        this.errorListener = new PlaybackErrorListener(this);
        // Wake mode 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running during
        // playback.
        this.mediaPlayer.setWakeMode(service, 1);
    }

    static void access$200(MediaPlayerWrapper player) {
        player.initialized = false;
    }

    /**
     * Returns the requested position, not the one the player actually lands on.
     */
    public final long seek(long j) {
        this.mediaPlayer.seekTo((int) j);
        return j;
    }

    public final void setVolume(float f) {
        this.mediaPlayer.setVolume(f, f);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * On IOException or IllegalArgumentException the wrapper stays uninitialized, and no listeners
     * or broadcast follow; other exceptions propagate.
     */
    public final void open(String str) {
        try {
            // reset() returns a reused player to the idle state, so setDataSource is legal again.
            this.mediaPlayer.reset();
            this.mediaPlayer.setOnPreparedListener(null);
            if (str.startsWith("content://")) {
                this.mediaPlayer.setDataSource(this.service, Uri.parse(str));
            } else {
                this.mediaPlayer.setDataSource(str);
            }
            // Stream type 3 is AudioManager.STREAM_MUSIC; it must be set before prepare().
            this.mediaPlayer.setAudioStreamType(3);
            this.mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException ex) {
            this.initialized = false;
            return;
        }
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        // Announces the newly opened audio session so effect controls can attach to it.
        Intent intent = new Intent("android.media.action.OPEN_AUDIO_EFFECT_CONTROL_SESSION");
        intent.putExtra("android.media.extra.AUDIO_SESSION", AudioSessionHelper.getAudioSessionId(this.mediaPlayer));
        intent.putExtra("android.media.extra.PACKAGE_NAME", this.service.getPackageName());
        this.service.sendBroadcast(intent);
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void start() {
        // The exception is never thrown; it only carries a stack trace for the log.
        MediaUtils.debugLog(new Exception("MultiPlayer.start called"));
        this.mediaPlayer.start();
    }

    public final void reset() {
        this.mediaPlayer.reset();
        this.initialized = false;
    }

    public final void release() {
        // reset() clears the initialized flag before the native player is freed.
        reset();
        this.mediaPlayer.release();
    }

    public final void pause() {
        this.mediaPlayer.pause();
    }

    public final long getDuration() {
        return (long) this.mediaPlayer.getDuration();
    }

    public final long getPosition() {
        return (long) this.mediaPlayer.getCurrentPosition();
    }

    public final int getAudioSessionId() {
        return AudioSessionHelper.getAudioSessionId(this.mediaPlayer);
    }
}
