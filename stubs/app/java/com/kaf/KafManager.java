// Stands in for the KT olleh market licence client (KAF): it always refuses (-1).
package com.kaf;

import android.content.Context;

public final class KafManager {
	private static final KafManager instance = new KafManager();

	public static KafManager getInstance() {
		return instance;
	}

	/** 0 licensed, otherwise an error code. */
	public int checkLicense(Context context) {
		return -1;
	}
}
