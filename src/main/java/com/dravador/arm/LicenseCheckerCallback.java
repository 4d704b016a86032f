/*
 * Turns the calls that the checker started in LicenseStartTask makes on it into dialogs, using the
 * checker's context and handler. Both overrides return early if that context's Activity is
 * finishing, and otherwise show exactly one dialog. The overload taking a code maps it to a fixed
 * English message.
 */
package com.dravador.arm;

import android.app.Activity;

final class LicenseCheckerCallback implements com.android.vending.licensing.e {
    private LicenseStartTask owner;

	LicenseCheckerCallback(LicenseStartTask owner) {
        this.owner = owner;
    }

	@Override
	public final void a(final com.android.vending.licensing.v errorCode) {
        // The context is cast to Activity, so the checker must hold an Activity context; any other
        // Context type fails here with ClassCastException.
        if (((Activity)owner.checker.context).isFinishing()) {
            // Don't update UI if Activity is finishing.
            return ;
        }

        final String message;
        switch (errorCode) {
        case MISSING_PERMISSION:
            message = "App must request com.android.vending.CHECK_LICENSE permission.";
            break;
        case INVALID_PACKAGE_NAME:
            message = "Package is not installed.";
            break;
        case NON_MATCHING_UID:
            message = "Requested for a package that is not matching UID of the current app.";
            break;
        case NOT_MARKET_MANAGED:
            message = "Market does not know about the package.";
            break;
        case CHECK_IN_PROGRESS:
            message = "A previous check request is already in progress.\nOnly one check is allowed at a time.";
            break;
        case INVALID_PUBLIC_KEY:
            message = "Supplied public key is invalid.";
            break;
        // Any other constant still gets a dialog, because concatenation inserts its toString,
        // which is normally the constant name.
        default:
            message = "Unknown errorCode=" + errorCode;
        }

        LicenseDialogs.showDialog(owner.checker.context, owner.checker.handler, message);
    }

	@Override
	public final void a() {
        if (((Activity)owner.checker.context).isFinishing()) {
            // Don't update UI if Activity is finishing.
            return ;
        }

        LicenseDialogs.showDialog(owner.checker.context, owner.checker.handler,
        					"Sorry, you don't allowed to use this package.");
    }
}
