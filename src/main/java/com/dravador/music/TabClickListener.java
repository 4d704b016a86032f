/*
 * On a tab click, calls MediaUtils.updateTabFocus with the widget's activity, the clicked view and
 * the id of the child at MediaUtils.tabIndex. The widget's context must be an Activity.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;

final class TabClickListener implements View.OnClickListener {
    private final TabWidget tabWidget;

    TabClickListener(TabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }

    @Override
    public final void onClick(View view) {
        MediaUtils.updateTabFocus((Activity) this.tabWidget.getContext(), view, this.tabWidget.getChildAt(MediaUtils.tabIndex).getId());
    }
}
