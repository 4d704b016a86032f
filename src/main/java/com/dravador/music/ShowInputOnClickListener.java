package com.dravador.music;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowInputOnClickListener implements View.OnClickListener {
    private QueryLyricsBrowserActivity activity;

    ShowInputOnClickListener(QueryLyricsBrowserActivity queryLyricsBrowserActivity) {
        this.activity = queryLyricsBrowserActivity;
    }

    @Override
    public final void onClick(View view) {
        // 1 is InputType TYPE_CLASS_TEXT. Switching the field to plain text first lets the soft
        // keyboard open on it.
        this.activity.queryEdit.setInputType(1);
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.queryEdit, 0);
    }
}
