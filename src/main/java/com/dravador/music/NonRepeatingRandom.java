package com.dravador.music;

import java.util.Random;

final class NonRepeatingRandom {
    private int lastValue;
    private Random random;

    NonRepeatingRandom() {
        this.random = new Random();
    }

    public final int nextIndex(int i) {
        int k;
        do k = this.random.nextInt(i);
        while((k == this.lastValue) && (i > 1));
        this.lastValue = k;
        return k;
    }
}
