package com.dravador.arm;

/**
 * Posted 10 s after the licence dialog shows: closes the screen behind it (message 94 of its handler).
 */
final class DialogDismissTask implements Runnable {
	@Override
	public final void run() {
		// No cancel here: this task is the timer, and closing the dialog cancels it.
		LicenseDialogs.handler.sendEmptyMessage(94);
	}
}
