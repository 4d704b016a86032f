/*
 * Runnable that asks KafManager for a license result, maps it to StoreArmManager's static status
 * message, and shows a dialog for every code except 0 and -5.
 */
package com.dravador.arm;

import com.kaf.KafManager;

final class StoreLicenseTask implements Runnable {
	private StoreArmManager manager;

	StoreLicenseTask(StoreArmManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		try {
			final int result = KafManager.getInstance().checkLicense(manager.context);
			StoreArmManager.statusMessage = StoreArmManager.getErrorMessage(result); 
			// codes 0 and -5 show no dialog
			switch (result) {
				case 0:
				case -5:
					break;
				case -1:
				case -2:
				case -3:
				case -4:
				case -6:
				default:
					LicenseDialogs.showDialog(manager.context, manager.handler,
							StoreArmManager.statusMessage);
					break;
			}
		} catch (Exception e) {
			// If checkLicense throws, statusMessage was not updated, so the dialog shows whatever
			// value it already held.
			LicenseDialogs.showDialog(manager.context, manager.handler,
					StoreArmManager.statusMessage);
		}
	}
}
