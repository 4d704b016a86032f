/*
 * Tells the QuerySelector whether its primary button was clicked, true for that button and false
 * for any other view, then calls the selector's finish().
 */
package com.dravador.music;

import android.view.View;

final class QuerySelectorClickListener implements View.OnClickListener {
    private QuerySelector selector;

    QuerySelectorClickListener(QuerySelector querySelector) {
        this.selector = querySelector;
    }

    @Override
    public final void onClick(View view) {
        this.selector.onSelected(view == this.selector.primaryButton);
        this.selector.finish();
    }
}
