package com.dravador.music;

import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/** The current line of an LrcRenderView: its row fades in once when it becomes current. */
final class LineHighlighter {
    private final int index;
    /**
     * Set on the first highlight, so one instance animates only once.
     */
    private boolean shown;

    /**
     * A new instance is made each time the current line changes, which lets every new line fade in
     * once.
     */
    LineHighlighter(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    void highlight(TextView textView) {
        if (!shown) {
            shown = true;
            // A 300 ms fade from 30% to full opacity.
            AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
            fade.setDuration(300);
            textView.startAnimation(fade);
        }
    }
}
