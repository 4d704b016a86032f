/*
 * On click, sets the activity's query field to plain text input and asks the input method manager
 * to show the soft keyboard for it.
 */
package com.dravador.music;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowInputOnClickListener implements View.OnClickListener {
    private QueryLyricsBrowserActivity activity;

    ShowInputOnClickListener(QueryLyricsBrowserActivity queryLyricsBrowserActivity) {
        this.activity = queryLyricsBrowserActivity;
    }

    /**
     * The clicked view is ignored; flags 0 passes neither SHOW_IMPLICIT nor SHOW_FORCED.
     */
    @Override
    public final void onClick(View view) {
        // Switching the field to plain text first lets the soft keyboard open on it.
        this.activity.queryEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.queryEdit, 0);
    }
}
