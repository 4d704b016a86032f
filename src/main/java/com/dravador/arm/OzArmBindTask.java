package com.dravador.arm;

/**
 * Connects the OZ store ARM service and shows the status message when refused; a bind that cannot
 * start is a refusal.
 */
final class OzArmBindTask implements Runnable, LicenseCallback {
	private final OzArmManager manager;

	OzArmBindTask(OzArmManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		// connect answering false means no bind started, so it is treated as a refusal.
		if (!manager.connect(this)) {
			onResult(false);
		}
	}

	@Override
	public final void onResult(boolean licensed) {
		if (!licensed) {
			LicenseDialogs.showDialog(manager.context, manager.handler, OzArmManager.statusMessage);
		}
	}
}
