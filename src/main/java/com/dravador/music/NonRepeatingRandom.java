/*
 * Picks random indexes below a count, never the same index twice in a row unless count is 1.
 */
package com.dravador.music;

import java.util.Random;

final class NonRepeatingRandom {
    private int lastValue;
    private Random random;

    NonRepeatingRandom() {
        this.random = new Random();
    }

    public final int nextIndex(int count) {
        int index;
        // lastValue starts at 0, so for counts above 1 the first call avoids 0 too; count must be
        // positive for nextInt.
        do index = this.random.nextInt(count);
        while((index == this.lastValue) && (count > 1));
        this.lastValue = index;
        return index;
    }
}
