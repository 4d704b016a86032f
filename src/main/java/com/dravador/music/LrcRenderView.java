/*
 * loadFile parses an LRC file into timed lines, shows their text through a list adapter and runs
 * one pass at once. setService starts or stops the polling. Each pass asks the service for the
 * playing position, moves the highlight if the due line changed, and posts itself again after 200
 * ms until the view is detached or the service is cleared.
 */
package com.dravador.music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.dravador.music.lyric.LyricLine;
import com.dravador.music.lyric.LyricParser;

import java.util.ArrayList;
import java.util.List;

/** LRC lyrics: one row per timed line, the line due at the playing position highlighted and kept in view. */
public final class LrcRenderView extends ListView implements Runnable {
    /**
     * Lines in the order the parser returns them. run stops at the first line not yet due, so
     * their times must rise.
     */
    List lineItems = new ArrayList();
    /**
     * Null before the first pass and after each load, so the next pass always sets a fresh
     * highlight.
     */
    LineHighlighter lineHighlighter;
    float textSize = 18f;
    private final LrcRenderHandler handler = new LrcRenderHandler(this);
    private IMediaPlaybackService service;

    public LrcRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadFile(String path) {
        lineItems = new ArrayList();
        LyricParser.parseLyrics(path, new ArrayList(), lineItems);
        ArrayList texts = new ArrayList();
        for (Object line : lineItems) {
            texts.add(((LyricLine) line).getText());
        }
        lineHighlighter = null;
        setAdapter(new LrcListAdapter(this, getContext(), texts));
        // run clears pending passes before reposting, so this immediate pass starts no second
        // loop; without a service it does nothing.
        run();
    }

    public boolean hasLyrics() {
        return !lineItems.isEmpty();
    }

    public void setService(IMediaPlaybackService service) {
        this.service = service;
        // Drops any pending pass so swapping services never leaves two loops running.
        handler.removeCallbacks(this);
        if (service != null) {
            handler.post(this);
        }
    }

    /** Moves the highlight to the last line whose time has come, then looks again shortly. */
    @Override
    public void run() {
        if (service == null) {
            return;
        }
        handler.removeCallbacks(this);
        try {
            long position = service.getPosition();
            int index = -1;
            // Example: line times 0, 5000, 9000 and position 6200 stop at index 1; before the
            // first line's time the index stays -1.
            while (index + 1 < lineItems.size() && ((LyricLine) lineItems.get(index + 1)).getTime() <= position) {
                index++;
            }
            if (lineHighlighter == null || lineHighlighter.getIndex() != index) {
                lineHighlighter = new LineHighlighter(index);
                if (getAdapter() != null) {
                    ((LrcListAdapter) getAdapter()).notifyDataSetChanged();
                }
                // An index of -1 scrolls to row 0, and the current row is placed a third of the
                // way down the view.
                setSelectionFromTop(Math.max(index, 0), getHeight() / 3);
            }
        } catch (Exception e) {
        }
        // Reposts even after a failed service call, so polling goes on as long as a service is
        // set.
        handler.postDelayed(this, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the polling once the view leaves the window; setService starts it again.
        handler.removeCallbacks(this);
    }
}
