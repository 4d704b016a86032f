/*
 * Close helpers that accept null and swallow IOException: close logs the failure as a warning,
 * while closeQuietly drops it.
 */
package com.dravador.common;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

	public static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			Log.w("IoUtils", "close failed", e);
		}
	}

	public static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException ignored) {
		}
	}
}
