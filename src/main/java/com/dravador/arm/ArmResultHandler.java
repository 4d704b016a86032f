/*
 * Reacts to a license result by showing TStoreArmManager's shared status message in a dialog, only
 * when the check failed.
 */
package com.dravador.arm;

final class ArmResultHandler implements ArmCallback {
	private ArmBindTask owner;
	
	ArmResultHandler(ArmBindTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(boolean licensed) {
		if (licensed == false) {
			LicenseDialogs.showDialog(owner.manager.context, owner.manager.handler, TStoreArmManager.statusMessage);
		}
	}
}
