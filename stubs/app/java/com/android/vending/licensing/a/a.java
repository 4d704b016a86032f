// Stands in for the Android Market licensing library's Base64 class: it encodes, but decodes
// nothing (every decode throws b).
package com.android.vending.licensing.a;

public final class a {
	public static String b(byte[] data) {
		return data == null ? null : android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	/**
	 * The library's decoder returns the decoded bytes; this stub always throws b instead.
	 */
	public static byte[] b(String text) throws b {
		throw new b("decoding is not available");
	}

	public static byte[] c(byte[] data) throws b {
		throw new b("decoding is not available");
	}
}
