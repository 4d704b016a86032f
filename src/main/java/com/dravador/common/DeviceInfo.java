/*
 * Singleton holding this device's build properties together with the per-install identifier from
 * AppUtils. The first getInstance call captures all the values; later calls return the same object
 * and do not use their context.
 */
package com.dravador.common;

import android.content.Context;
import android.os.Build;

public final class DeviceInfo {
	private static DeviceInfo instance;

	private String deviceUniqueId;

	private int sdkInt;
	private String device;
	private String board;
	private String brand;
	private String manufacturer;
	private String model;
	private String product;

	private DeviceInfo() {
	}

	public static DeviceInfo getInstance(Context ctx) {
		if (instance == null) {
			instance = new DeviceInfo();

			DeviceInfo info = instance;
			// The context is used only here, on the first call, to read or create the identifier
			// file.
			info.deviceUniqueId = AppUtils.getDeviceUniqueId(ctx);
			info.sdkInt = Build.VERSION.SDK_INT;
			info.device = Build.DEVICE;
			info.board = Build.BOARD;
			info.brand = Build.BRAND;
			info.manufacturer = Build.MANUFACTURER;
			info.model = Build.MODEL;
			info.product = Build.PRODUCT;
		}
		return instance;
	}

	// +=============================================
	// Getters
	// +=============================================
	public final String getBrand() {
		return brand;
	}

	public final String getModel() {
		return model;
	}

	public final String getProduct() {
		return product;
	}

	public final int getSdkInt() {
		return sdkInt;
	}

	@Override
	public final String toString() {
		// Example: manufacturer X, model Y, SDK 30 and brand Z give X/Y/30/Z; device, board,
		// product and the identifier are left out.
		return new StringBuilder()
			.append(manufacturer).append("/")
			.append(model).append("/")
			.append(sdkInt).append("/")
			.append(brand)
			.toString();
	}
}
