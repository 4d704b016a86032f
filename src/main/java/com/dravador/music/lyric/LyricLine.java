/*
 * Holds one timed lyric line and parses time tags of the form [mm:ss.xx] into lines with
 * millisecond times. parseLines turns one text line, possibly carrying several leading tags, into
 * one LyricLine per tag. LyricParser later appends continuation text, sets the index and links
 * neighbouring lines through prev and next.
 */
package com.dravador.music.lyric;

import com.dravador.common.NumberParser;

import java.util.ArrayList;
import java.util.List;

/** @brief 가사 한 줄. */
public final class LyricLine
{
    private static LyricLine EMPTY_LINE = new LyricLine(0L, "");

    /**
     * Position in the parser's final list; stays -1 until the parser assigns it.
     */
    private int index = -1;
    private long time = -1L;
    private String text = null;

    /**
     * Free slot for caller data; this class only stores and returns it.
     */
    private Object data = null;

    private LyricLine prev = null;
    private LyricLine next = null;

    private LyricLine(long time, String text) {
        this.text = text;
        this.time = time;
    }

    /**
     * Checks for a 10-character tag starting at position: digits at +1 and +2, the first ':' from
     * position exactly at +3 followed by two digits, the first '.' exactly at +6 followed by two
     * digits, and the first ']' at +9; null or empty input gives false.
     */
    static boolean isTimeTagAt(String line, int position) {
        if (line != null && line.length() != 0) {
            //[00:00.00]
            if (line.length() < position + 10) { return false; }
            if (line.length() < position + 2) { return false; }
            if (!Character.isDigit(line.charAt(position + 1))) { return false; }
            if (!Character.isDigit(line.charAt(position + 2))) { return false; }

            int end = line.indexOf(":", position);
            if (end >= 0 && end - position == 3) {
                if (line.length() < end + 2) { return false; }
                if (!Character.isDigit(line.charAt(end + 1))) { return false; }
                if (!Character.isDigit(line.charAt(end + 2))) { return false; }
            } else {
                return false;
            }

            end = line.indexOf(".", position);
            if (end >= 0 && end - position == 6) {
                if (line.length() < end + 2) { return false; }
                if (!Character.isDigit(line.charAt(end + 1))) { return false; }
                if (!Character.isDigit(line.charAt(end + 2))) { return false; }
            } else {
                return false;
            }

            end = line.indexOf("]", position);
            return end >= 0 && end - position == 9;
        } else {
            return false;
        }
    }

    /**
     * LyricParser calls this after finding a tag at position 0. Example: "[01:23.45]Hi" gives
     * 1*60000 + 23*1000 + 45*10 = 83450 ms with text "Hi".
     */
    static LyricLine[] parseLines(String line) {
        int index = line.indexOf("[", 0);
        List lines = new ArrayList();
        String text = null;

        while (isTimeTagAt(line, index)) {
            // Minutes, seconds and hundredths sit at fixed offsets inside the tag; hundredths are
            // multiplied by 10 to give milliseconds.
            long time =
                NumberParser.parseIntOrZero(line.substring(index + 1, index + 3)) * 60 * 1000 +
                NumberParser.parseIntOrZero(line.substring(index + 3 + 1, index + 3 + 3)) * 1000 +
                NumberParser.parseIntOrZero(line.substring(index + 6 + 1, index + 6 + 3)) * 10;
            text = line.substring(index + 10).trim();
            lines.add(new LyricLine(time, text));

            // Skips past the 10-character tag, then looks for the next '['; the loop stops at the
            // first position that does not hold a valid tag.
            index += 10;
            index = line.indexOf("[", index);
        }

        // With "[00:10.00][00:20.00]Hi" the first line's text is "[00:20.00]Hi" and the last is
        // "Hi"; only the last holds the real text.
        if (lines.size() > 1) {
            //여러 시간태그를 가진 라인이면 모든 라인의 텍스트를 마지막 텍스트로 맞춘다.
            for (int x = 0; x < lines.size(); x++) {
                ((LyricLine) lines.get(x)).text = text;
            }
        }

        return (LyricLine[]) lines.toArray(new LyricLine[lines.size()]);
    }

    public final int getIndex() { return this.index; }
    public final void setIndex(int index) { this.index = index; }

    final void setPrev(LyricLine prev) { this.prev = prev; }

    public final void setData(Object data) { this.data = data; }

    public final long getTime() { return time; }
    final void setNext(LyricLine next) { this.next = next; }

    /**
     * Joins a continuation line onto this line with a single space.
     */
    final void appendText(String text) {
        this.text = this.text + " " + text;
    }

    public final String getText() { return text; }

    public final Object getData() { return data; }

}
