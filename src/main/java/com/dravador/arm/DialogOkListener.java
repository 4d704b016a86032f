package com.dravador.arm;

import android.content.DialogInterface;

/**
 * OK on the licence dialog closes the screen behind it (message 94 of its handler).
 */
final class DialogOkListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The 10 s timer is stopped first so message 94 is not sent a second time.
		LicenseDialogs.cancelDismiss();
		LicenseDialogs.handler.sendEmptyMessage(94);
	}
}
