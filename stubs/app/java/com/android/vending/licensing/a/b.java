// Stands in for the Android Market licensing library's Base64DecoderException.
package com.android.vending.licensing.a;

public final class b extends Exception {
	public b(String message) {
		super(message);
	}
}
