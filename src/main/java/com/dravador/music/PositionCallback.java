/*
 * Callback notified of a position change, given as a long and an int.
 */
package com.dravador.music;

public interface PositionCallback {
    void onPositionChanged(long l, int i);
}
