/*
 * Runnable that shows an expiry dialog once the stored install date is more than usageDays old; it
 * does nothing when the host has no context.
 */
package com.dravador.arm;

final class ExpiryCheckTask implements Runnable {
	private LicenseDialogHost host;
	private final int usageDays;
	
	ExpiryCheckTask(LicenseDialogHost host, int usageDays) {
		this.host = host;
		this.usageDays = usageDays;
	}

	@Override
	public final void run() {
		if (host.context != null && LicenseDialogs.isExpired(host.context, usageDays)) {
			LicenseDialogs.showDialog(host.context, host.handler, "Sorry, it's expired.");
		}
	}
}
