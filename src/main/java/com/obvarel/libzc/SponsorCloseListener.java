/*
 * Closes the SponsorView activity when its return button is clicked.
 */
package com.obvarel.libzc;

import android.view.View;

final class SponsorCloseListener implements View.OnClickListener {
	private SponsorView activity;
	
	SponsorCloseListener(SponsorView activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
