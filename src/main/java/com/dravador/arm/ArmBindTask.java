package com.dravador.arm;

/**
 * Connects the T store ARM service; a bind that cannot start is a refusal.
 */
final class ArmBindTask implements Runnable {
	/**
	 * Owned by this task; the result handler it builds gets the task, not the manager.
	 */
	final TStoreArmManager manager;

	ArmBindTask(TStoreArmManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		ArmResultHandler resultHandler = new ArmResultHandler(this);
		// connect answering false means no bind started and no answer will come, so a refusal is
		// reported at once.
		if (!manager.connect(resultHandler)) {
			resultHandler.onResult(false);
		}
	}
}
