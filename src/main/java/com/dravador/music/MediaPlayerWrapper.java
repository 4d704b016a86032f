/*
 * Wraps one MediaPlayer for the playback service and tracks whether it holds a prepared source.
 * open resets the player and sets a content URI or file path as the source, then prepares it
 * synchronously. After that it installs the completion and error listeners and broadcasts the
 * audio session so effect apps can attach. initialized becomes true only after all of this
 * succeeds, and reset, release and access$200 set it back to false.
 */
package com.dravador.music;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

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
        // A partial wake lock keeps the CPU running during playback.
        this.mediaPlayer.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
    }

    /**
     * Lets other classes mark the player as not prepared without resetting the MediaPlayer.
     */
    static void access$200(MediaPlayerWrapper player) {
        player.initialized = false;
    }

    public final long seek(long position) {
        // Position is in milliseconds and narrowed to int for seekTo. The requested value is
        // returned, not the position the player ends up at.
        this.mediaPlayer.seekTo((int) position);
        return position;
    }

    public final void setVolume(float volume) {
        this.mediaPlayer.setVolume(volume, volume);
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void open(String path) {
        try {
            this.mediaPlayer.reset();
            this.mediaPlayer.setOnPreparedListener(null);
            if (path.startsWith("content://")) {
                this.mediaPlayer.setDataSource(this.service, Uri.parse(path));
            } else {
                this.mediaPlayer.setDataSource(path);
            }
            // The stream type must be set before prepare().
            this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.prepare();
        } catch (IOException | IllegalArgumentException ex) {
            this.initialized = false;
            return;
        }
        // Listeners are attached only after a successful prepare, so a failed open installs none.
        this.mediaPlayer.setOnCompletionListener(this.completionListener);
        this.mediaPlayer.setOnErrorListener(this.errorListener);
        Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, AudioSessionHelper.getAudioSessionId(this.mediaPlayer));
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, this.service.getPackageName());
        this.service.sendBroadcast(intent);
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void start() {
        MediaUtils.debugLog(new Exception("MultiPlayer.start called"));
        this.mediaPlayer.start();
    }

    public final void reset() {
        this.mediaPlayer.reset();
        this.initialized = false;
    }

    public final void release() {
        // reset runs first so initialized is false; after release this MediaPlayer cannot be used
        // again.
        reset();
        this.mediaPlayer.release();
    }

    public final void pause() {
        this.mediaPlayer.pause();
    }

    /**
     * Duration and position come from MediaPlayer in milliseconds and are widened to long.
     */
    public final long getDuration() {
        return this.mediaPlayer.getDuration();
    }

    public final long getPosition() {
        return this.mediaPlayer.getCurrentPosition();
    }

    public final int getAudioSessionId() {
        return AudioSessionHelper.getAudioSessionId(this.mediaPlayer);
    }
}
