/*
 * Orders lyric lines by ascending time in milliseconds, so sorting with it puts earlier lines
 * first.
 */
package com.dravador.music.lyric;

import java.util.Comparator;

/** @brief 가사 라인 시간 Comparator */
public final class LineTimeComparator implements Comparator
{
    /**
     * Both arguments must be LyricLine, or the casts throw ClassCastException; times are long, so
     * the sign is returned explicitly rather than as a difference.
     */
    public final int compare(Object o1, Object o2) {
        LyricLine lhs = (LyricLine) o1;
        LyricLine rhs = (LyricLine) o2;
        return lhs.getTime() == rhs.getTime() ? 0 :
            lhs.getTime() > rhs.getTime() ? 1 : -1;
    }
}
