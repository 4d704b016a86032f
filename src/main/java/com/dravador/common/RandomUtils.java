/*
 * Returns a random integer from 1 to max inclusive, or 1 when max is zero or negative.
 */
package com.dravador.common;

import java.util.Random;

public final class RandomUtils {
	private static Random random = new Random(System.currentTimeMillis());

	public static int nextRandomUpTo(int max) {
		return max <= 0 ? 1 : random.nextInt(max) + 1;
	}
}
