/*
 * Loads lyrics from a file or a string into a scrollable text view, trimmed and scrolled to the
 * top.
 */
package com.dravador.music;

import android.content.Context;
import android.util.AttributeSet;

import com.dravador.common.FileUtils;
import com.dravador.common.ScrollableTextView;

/** Plain-text lyrics, scrollable. */
public final class TextLyricsView extends ScrollableTextView {
    public TextLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadFile(String path) {
        setLyricsText(FileUtils.readText(path));
    }

    public void setLyricsText(String text) {
        // null shows as empty, and whitespace-only text trims to empty, so hasLyrics then returns
        // false.
        setText(text == null ? "" : text.trim());
        scrollTo(0, 0);
    }

    public boolean hasLyrics() {
        return getText().length() > 0;
    }
}
