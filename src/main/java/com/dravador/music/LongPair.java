/*
 * Mutable pair of long values; nothing checks that start does not exceed end.
 */
package com.dravador.music;

final class LongPair {
    public long start;
    public long end;

    LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
