/*
 * Runnable that starts the checker's access check with a LicenseCheckerCallback; if checkAccess
 * returns false, it shows a dialog at once instead.
 */
package com.dravador.arm;

final class LicenseStartTask implements Runnable {
	final LicenseChecker checker;

    LicenseStartTask(LicenseChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void run() {
        if (!checker.checkAccess(new LicenseCheckerCallback(this))) {
        	LicenseDialogs.showDialog(checker.context, checker.handler,
                "There is no Android Market program. Please upgrade your phone's OS.");
        }
    }
}
