/*
 * Shows dialogs that dismiss themselves after a delay, and keeps an install date in the app's
 * private preferences to judge expiry. The handler from the latest showDialog call is kept
 * statically for cancelDismiss. recordInstallDate and isExpired share one key, so whichever runs
 * first fixes the date.
 */
package com.dravador.arm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.dravador.common.DateUtils;

public final class LicenseDialogs {
    static Handler handler;
	static Runnable dismissTask = new DialogDismissTask();

    public static void cancelDismiss() {
    	if (handler != null) {
    		handler.removeCallbacks(dismissTask);
    	}
    }

    public static void showDialog(Context context, Handler handler, String message) {
    	LicenseDialogs.handler = handler;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("App License");
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogOkListener());
        builder.setOnCancelListener(new DialogCancelListener());
        builder.create().show();
        // Schedules dismissTask 10000 ms (10 s) after the dialog is shown; calling cancelDismiss
        // before then removes it from the handler saved above.
        handler.postDelayed(dismissTask, 10000);
    }

    public static void recordInstallDate(Context context, String installDate) {
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String firstInstalledDate = prefs.getString("installedDate", null);
		// An existing date is never overwritten, so later calls with a different installDate are
		// ignored.
		if (firstInstalledDate == null) {
			if (installDate == null || installDate.length() == 0)
				installDate = DateUtils.getCurrentDate();
			// record once, please
			SharedPreferences.Editor prefsEditor = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit();
			prefsEditor.putString("installedDate", installDate);
			prefsEditor.commit();
		}
    }

    private static final String NAME = "installedDate";

	public static boolean isExpired(Context context, int usageDays) {
		String currentDate = DateUtils.getCurrentDate();

		// You should record once, please
		SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// On the first call, today's date is stored and then read back, so the count compares the
		// current date with itself.
		if (!prefs.contains(NAME)) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(NAME, currentDate);
			editor.commit();
		}

		int validDays = DateUtils.daysBetween(prefs.getString(NAME, currentDate), // install date
				currentDate);
		// The result is expired only when the count exceeds usageDays: with usageDays 30, a count
		// of 30 is still valid and 31 is expired.
		return usageDays < validDays;
    }
}
