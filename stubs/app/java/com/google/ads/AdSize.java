// Stands in for the old AdMob SDK's AdSize.
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();
}
