/*
 * Copies a row checkbox's state into the LyricsEntry stored as its tag, then tells the adapter's
 * handler with message 31 carrying that entry.
 */
package com.dravador.music;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
	private LyricsListAdapter owner;

	CheckBoxClickListener(LyricsListAdapter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CheckBox cb = (CheckBox) v;
		LyricsEntry entry = (LyricsEntry) cb
				.getTag();
		entry.setChecked(cb.isChecked());

		Message msg = owner.handler.obtainMessage(
				31, entry);

		// Dropping queued 31 messages first means a burst of clicks leaves only the newest one
		// pending.
		owner.handler.removeMessages(
				31);
		owner.handler.sendMessageDelayed(msg, 0);
	}

}
