// Stands in for the old AdMob SDK's AdRequest.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
