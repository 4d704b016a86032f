/*
 * Runnable that always shows a dialog reporting an unknown market type, using the host's context
 * and handler.
 */
package com.dravador.arm;

final class UnknownMarketTask implements Runnable {
	private LicenseDialogHost host;
	
	UnknownMarketTask(LicenseDialogHost host) {
		this.host = host;
	}

	@Override
	public final void run() {
		LicenseDialogs.showDialog(host.context, host.handler,
        	"Unknown Market type. Please call service center.");
	}
}
