/*
 * Captures identifying details of the running app and device when it is constructed: package name,
 * numeric version code, a device id from AppUtils, an empty user id and a creation timestamp.
 * Nothing is recomputed later; the getters only substitute placeholder strings for null fields.
 */
package com.dravador.arm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dravador.common.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class LicenseData {
    /**
     * Produces fourteen digits, year through second in 24-hour time, in the default time zone; one
     * instance is shared by all objects.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    
    private Context context;
    private String userId;
    private String packageName;
    private String appVersion;
    private String deviceId;
    private String timestamp;
    private int resultCode;

    public LicenseData(Context context) {
		this.context = context;
		this.packageName = this.context.getPackageName();
		this.appVersion = getVersionCode(context, this.packageName);
		this.deviceId = AppUtils.getDeviceUniqueId(context);
        // Set to empty rather than null, so getUserId returns an empty string instead of its
        // placeholder.
        this.userId = "";
        this.timestamp = dateFormat.format(new Date());
    }

	private static String getVersionCode(Context context, String appId) {
		String appVersion;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(appId, 0);
			appVersion = String.valueOf(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GtcLicenseData", "Package not found. could not get version code.");
			// An unknown package yields an empty version, which getAppVersion passes through
			// because it only replaces null.
			appVersion = "";
		}
		return appVersion;
	}

    public final String getAppId() {
        return this.packageName == null ? "NULL_APP_ID" : this.packageName;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final String getAppVersion() {
        return this.appVersion == null ? "UNKNOWN_APP_VERSION" : this.appVersion;
    }

    public final String getDeviceId() {
        return this.deviceId == null ? "UNKNOWN_DEVICE_ID" : this.deviceId;
    }

    public final String getUserId() {
        return this.userId == null ? "UNKNOWN_USER_ID" : this.userId;
    }

    public final String getTimestamp() {
        return this.timestamp;
    }
}
