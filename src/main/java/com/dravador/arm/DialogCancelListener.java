package com.dravador.arm;

import android.content.DialogInterface;

/**
 * Cancelling the licence dialog closes the screen behind it (message 94 of its handler).
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
	@Override
	public final void onCancel(DialogInterface dialog) {
		// The 10 s timer is stopped first so message 94 is not sent a second time.
		LicenseDialogs.cancelDismiss();
		LicenseDialogs.handler.sendEmptyMessage(94);
	}
}
