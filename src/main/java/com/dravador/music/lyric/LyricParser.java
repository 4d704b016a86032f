/*
 * Reads a lyric file into header tags and time-ordered lyric lines. Each file line is classified
 * in turn: timed lines become LyricLine objects, tag lines become LyricTag key/value pairs, and
 * other lines are appended to the most recent timed line. After reading, the timed lines are
 * sorted by time, those with empty text are dropped, and the rest are linked to their neighbours
 * and numbered by their position in the output list.
 */
package com.dravador.music.lyric;

import com.dravador.common.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** @brief 가사 파서 */
public final class LyricParser
{
    /**
     * Copies non-empty lines from sorted into list in order, chaining each to the previous kept
     * line; skipped lines are never linked, so the first kept line has a null prev and the last a
     * null next.
     */
    private static void linkLines(List sorted, List list) {
        LyricLine prev = null;
        Iterator eLine = sorted.iterator();
        while (eLine.hasNext()) {
            LyricLine line = (LyricLine) eLine.next();
            if (line.getText().length() > 0) {
                line.setPrev(prev);
                if (prev != null) {
                    prev.setNext(line);
                }
                list.add(line);
                prev = line;
            }
        }
    }

    /**
     * @param filePath 가사파일의 경로
     * @param tags out - 태그
     * @param lines out - 라인
     */
    public static boolean parseLyrics(String filePath, List tags, List lines) {
        // filePath must be non-null and both output lists non-null and empty; otherwise nothing is
        // read and false is returned.
        if (filePath != null && tags != null && tags.size() <= 0 && lines != null && lines.size() <= 0) {

            List sorted = new ArrayList();
            List lyricLines = FileUtils.readLines(filePath);
            LyricLine currentLine = null;

            for (int index = 0; index < lyricLines.size(); index++) {
                String lyricLine = (String) lyricLines.get(index);
                // Blank lines are skipped, so they never break a continuation.
                if (lyricLine.length() == 0) { continue; }

                // Time tags must be tested before tag lines: "[00:10.00]" also contains '[', ':'
                // and ']' and would otherwise be read as a tag with key "00".
                if (LyricLine.isTimeTagAt(lyricLine, 0)) {
                    LyricLine[] timedLines = LyricLine.parseLines(lyricLine);
                    if (timedLines != null) {
                        for (int x = 0; x < timedLines.length; x++) {
                            if (timedLines[x] != null) {
                                sorted.add(timedLines[x]);
                                // When one line has several tags, the last one becomes the target
                                // for continuation lines.
                                currentLine = timedLines[x];
                            }
                        }
                    }
                } else if (LyricTag.isTagLine(lyricLine)) {
                    if (LyricTag.isTagLine(lyricLine)) {
                        // The key runs from after the first '[' to the first ':', the value from
                        // there to the first ']'; "[ti:Song]" gives key "ti" and value "Song".
                        int keyStart = lyricLine.indexOf("[");
                        int keyEnd = lyricLine.indexOf(":");
                        int valueStart = keyEnd;
                        int valueEnd = lyricLine.indexOf("]");
                        String key = lyricLine.substring(keyStart + 1, keyEnd);
                        String value = lyricLine.substring(valueStart + 1, valueEnd);
                        tags.add(new LyricTag(key, value));
                    } else {
                        throw new IllegalArgumentException();
                    }

                } else {
                    // Untagged text before the first timed line has no line to join and is
                    // dropped.
                    if (currentLine != null) {
                        currentLine.appendText(lyricLine);
                    }
                }
            }

            // A stable sort: lines with the same time keep their order in the file.
            Collections.sort(sorted, new LineTimeComparator());
            // Numbering happens after filtering, so each index matches the position in lines with
            // no gaps.
            linkLines(sorted, lines);
            for (int x = 0; x < lines.size(); x++) {
                LyricLine lyricLine = (LyricLine) lines.get(x);
                lyricLine.setIndex(x);
            }
            return true;

        } else { return false; }
    }
}
