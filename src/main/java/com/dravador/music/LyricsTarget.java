/*
 * Artist, title and duration to look lyrics up for; a target counts as valid only when both
 * strings are non-empty and the duration is positive.
 */
package com.dravador.music;

import android.text.TextUtils;

final class LyricsTarget {
    int duration;
    String artist;
    String title;

    public final void set(String artist, String title, int duration) {
        this.artist = artist;
        this.title = title;
        this.duration = duration;
        // The duration is clamped to 0..10000: -5 becomes 0, which isValid rejects, and 20000
        // becomes 10000.
        this.duration = Math.max(this.duration, 0);
        this.duration = Math.min(this.duration, 10000);
    }

    LyricsTarget(String artist, String title) {
        this.artist = "";
        this.title = "";
        this.duration = 1;
        set(artist, title, 1);
    }

    LyricsTarget() {
        this.artist = "";
        this.title = "";
        this.duration = 1;
    }

    public final Boolean isValid() {
        return (TextUtils.isEmpty(this.artist) || TextUtils.isEmpty(this.title) || this.duration <= 0) ? false : true;
    }
}
