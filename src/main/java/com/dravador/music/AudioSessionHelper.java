/*
 * Reads a MediaPlayer's audio session id through reflection, looking the method up once when the
 * class loads and returning 0 when the method is absent or the call throws.
 */
package com.dravador.music;

import android.media.MediaPlayer;

import java.lang.reflect.Method;

public final class AudioSessionHelper {
    // Resolved reflectively; null when the platform's MediaPlayer lacks it.
    private static final Method getAudioSessionIdMethod = findGetAudioSessionIdMethod();

    public static int getAudioSessionId(MediaPlayer mediaPlayer) {
        if (getAudioSessionIdMethod == null) {
            return 0;
        }
        try {
            return ((Integer) getAudioSessionIdMethod.invoke(mediaPlayer)).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    private static Method findGetAudioSessionIdMethod() {
        try {
            // getMethod finds only public methods, inherited ones included.
            return MediaPlayer.class.getMethod("getAudioSessionId");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
