/*
 * Holds one key/value header tag from a lyric file and recognises lines shaped like one.
 */
package com.dravador.music.lyric;

/** @brief 태그 */
public final class LyricTag
{
    private String key = null;
    private String value = null;

    LyricTag(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * True when the line has a '[', its first ':' is not before that '[', and its first ']' comes
     * after that ':'; "a:b [x]" fails because the colon precedes the bracket.
     */
    static boolean isTagLine(String line) {
        if (line != null && line.length() != 0) {
            int start = line.indexOf("[");
            if (start < 0) { return false; }

            int colon = line.indexOf(":");
            if (colon < start) { return false; }

            int end = line.indexOf("]");
            return end >= colon;
        } else {
            return false;
        }
    }

}
