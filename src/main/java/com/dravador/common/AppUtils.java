/*
 * Static helpers for an Android app: a country check, centred toasts, alert dialogs, the app's
 * version name, screen metrics, and an identifier kept in the app's private files directory. The
 * identifier is a random UUID written to a file on the first call and read back on later calls, so
 * it lasts until that file is removed.
 */
package com.dravador.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.Toast;

import com.dravador.xingplayer.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;
import java.util.UUID;

public final class AppUtils {

	public static Boolean isKorean() {
		String country = Locale.getDefault().getCountry();
		// Only the default locale's country is compared, so the language setting plays no part.
		return country.equals("KR");
	}

	public static void showNetworkError(Context ctx) {
		String message = ctx.getString(R.string.network_unreached);
		AppUtils.showAlertDialog(ctx, message);
	}

	public static void showShortToast(Context context, int resId) {
		String msg = context.getString(resId);
		showShortToast(context, msg);
	}

	public static void showShortToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// Toasts are centred on screen rather than shown at the default position; the long variant
		// does the same.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static String getVersionName(Context context) {
		// Stays null when the package manager cannot find this package name.
		String version = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		}
		catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static void showLongToast(Context context, int resId) {
		String msg = context.getString(resId);
		showLongToast(context, msg);
	}

	public static void showLongToast(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static DisplayMetrics getDisplayMetrics(Context ctx) {
		DisplayMetrics metrics = null;
		// Returns null when ctx is not an Activity, because the cast then throws and the catch
		// turns it into null.
		try {
			metrics = new DisplayMetrics();
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		catch (Exception e) {
			metrics = null;
		}
		return metrics;
	}

	public static void showAlertDialog(Context context, String message) {
		// The message becomes the dialog title with no body text, and the OK button has no
		// listener, so it just closes the dialog.
		new AlertDialog.Builder(context)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(message)
			.setMessage(null)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	// +=============================================
	// UUID stuff
	// +=============================================
	public static synchronized String getDeviceUniqueId(Context ctx) {
		// Synchronized so two threads cannot both see the file missing and each write a different
		// ID.
		String uniqueId = "";
		final String lineSeparator = System.getProperty("line.separator");
		final File deviceId = new File(ctx.getFilesDir(), "MyDeviceUniqueId");
		try {
			if (!deviceId.exists()) {
				BufferedWriter writer = new BufferedWriter(new FileWriter(deviceId));
				// First call: a new random UUID is written, followed by the line separator.
				uniqueId = UUID.randomUUID().toString();
				writer.write(uniqueId + lineSeparator);
				writer.close();
			}
			else {
				BufferedReader reader = new BufferedReader(new FileReader(deviceId));
				// Later calls read just the first line and trim surrounding whitespace. Any
				// failure here or in writing, including a file with no line to read, is rethrown
				// as a RuntimeException.
				uniqueId = reader.readLine().trim();
				reader.close();
			}
		}
		catch (Exception exception) {
			throw new RuntimeException(exception);
		}

		return uniqueId;
	}
}
