/*
 * Reports whether the Wi-Fi or the mobile network is in the CONNECTED state. Any failure, such as
 * getNetworkInfo returning null for a network type the device lacks, yields false rather than an
 * exception.
 */
package com.dravador.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

	public static boolean isWifiConnected(Context ctx) {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// States such as CONNECTING or SUSPENDED count as not connected; the mobile check
			// below works the same way.
			connected = info.getState() == NetworkInfo.State.CONNECTED;
		}
		catch (Exception e) {
		}
		return connected;
	}

	public static boolean isMobileConnected(Context ctx) {
		boolean connected = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connected = info.getState() == NetworkInfo.State.CONNECTED;
		}
		catch (Exception e) {
		}
		return connected;
	}
}
