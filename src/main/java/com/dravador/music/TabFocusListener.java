/*
 * When a tab view gains focus, finds its index by scanning the widget's tab views and makes that
 * tab current. It then updates focus through MediaUtils.updateTabFocus using the child at
 * MediaUtils.tabIndex. Losing focus, or focus on a view that is not one of the tabs, changes
 * nothing.
 */
package com.dravador.music;

import android.app.Activity;
import android.view.View;
import android.widget.TabWidget;

final class TabFocusListener implements View.OnFocusChangeListener {
    private final TabWidget tabWidget;

    TabFocusListener(TabWidget tabWidget) {
        this.tabWidget = tabWidget;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            int i = 0;
            while (true) {
                if (i >= this.tabWidget.getTabCount()) {
                    break;
                } else if (this.tabWidget.getChildTabViewAt(i) == view) {
                    this.tabWidget.setCurrentTab(i);
                    MediaUtils.updateTabFocus((Activity) this.tabWidget.getContext(), view, this.tabWidget.getChildAt(MediaUtils.tabIndex).getId());
                    break;
                } else {
                    i++;
                }
            }
        }
    }
}
