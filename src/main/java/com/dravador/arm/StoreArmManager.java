/*
 * Schedules the store's licence task on the caller's handler and turns its result code into the
 * text shown to the user.
 */
package com.dravador.arm;

import android.content.Context;
import android.os.Handler;

// KT olleh market
final class StoreArmManager {
	/**
	 * Static, so one value is shared by every instance.
	 */
	static String statusMessage;
	final Context context;
	final Handler handler;

	StoreArmManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	final void start(long delayTimes) {
		handler.postDelayed(new StoreLicenseTask(this), delayTimes);
	}

	/**
	 * Code 0 gives the confirmation text. Any other code, negative ones included, gives the
	 * failure text with the code in parentheses, e.g. 3 ends in "(3)".
	 */
	static String getErrorMessage(int errorCode) {
		if (errorCode == 0) {
			return "라이선스가 확인되었습니다.";
		}
		return "올레마켓 사용권한이 확인되지 않았습니다. 올레마켓에서 구매 후 이용해 주세요.(" + errorCode + ")";
	}
}
