/*
 * Parses the Dialogue lines of an ASS file's [Events] section into two lists, one of start/end
 * spans and one of cleaned text. It then polls the playback service every 200 ms for the line
 * whose span covers the current position, and redraws only when that line changes. loadFile fills
 * both lists together, index by index, and then polls once right away. setService starts or stops
 * the polling loop through the shared handler, and detaching from the window stops it too. onDraw
 * stretches the optional bitmap over the view and centres the current text on top, one row per
 * newline.
 */
package com.dravador.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dravador.common.FileUtils;

import java.util.ArrayList;

/** ASS lyrics: draws the [Events] Dialogue line due at the playing position over an optional background bitmap. */
public final class LrcRenderView2 extends View implements Runnable {
    /**
     * Each entry is a two-element long[] holding start and end in milliseconds, at the same index
     * as its text in texts.
     */
    private final ArrayList times = new ArrayList();
    private final ArrayList texts = new ArrayList();
    /**
     * Runs this view's run() as a repeating poll; setService, run and onDetachedFromWindow each
     * remove pending posts before anything new is queued.
     */
    private final LrcViewHandler handler = new LrcViewHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IMediaPlaybackService service;
    private Bitmap bitmap;
    /**
     * The text on screen now; run compares each new pick against it so that an unchanged line
     * causes no redraw.
     */
    private String current = "";

    public LrcRenderView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 22 sp converted to pixels, so the text follows the user's font-size setting.
        paint.setTextSize(22 * context.getResources().getDisplayMetrics().scaledDensity);
        // A black glow around the white text keeps it readable over a light background bitmap.
        paint.setShadowLayer(2f, 0f, 0f, Color.BLACK);
    }

    /**
     * Both lists are cleared first so lines from the previous file never mix with the new ones.
     */
    public void loadFile(String path) {
        times.clear();
        texts.clear();
        boolean events = false;
        for (Object o : FileUtils.readLines(path)) {
            String line = ((String) o).trim();
            // Any section header resets the flag, so only lines after an [Events] header (matched
            // case-insensitively) and before the next header are read.
            if (line.startsWith("[")) {
                events = line.equalsIgnoreCase("[Events]");
            } else if (events && line.startsWith("Dialogue:")) {
                // Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text
                String[] f = line.substring(9).split(",", 10);
                // A malformed time, or a Dialogue line with fewer than ten fields, throws here and
                // that line is skipped.
                try {
                    times.add(new long[] {time(f[1]), time(f[2])});
                    // Removes override blocks in braces, then turns the \N and \n break codes into
                    // real newlines for onDraw to split.
                    texts.add(f[9].replaceAll("\\{[^}]*\\}", "").replace("\\N", "\n").replace("\\n", "\n").trim());
                } catch (Exception e) {
                }
            }
        }
        // Cleared so the previous song's line is not left showing when there is no service to pick
        // a new one.
        current = "";
        setContentDescription("");
        // Picks the current line at once instead of waiting for the next poll; with no service run
        // returns early and the view stays blank.
        run();
        invalidate();
    }

    /** H:MM:SS.cc in milliseconds. */
    private static long time(String s) {
        // Splitting on both ':' and '.' gives hours, minutes, seconds and centiseconds; e.g.
        // "0:01:02.50" gives ((0*60+1)*60+2)*1000 + 50*10 = 62500 ms.
        String[] p = s.trim().split("[:.]");
        return ((Long.parseLong(p[0]) * 60 + Long.parseLong(p[1])) * 60 + Long.parseLong(p[2])) * 1000 + Long.parseLong(p[3]) * 10;
    }

    public boolean hasLyrics() {
        return !texts.isEmpty();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setService(IMediaPlaybackService service) {
        this.service = service;
        // Any pending poll is removed before posting, so repeated calls never leave two loops
        // running; passing null only stops the loop.
        handler.removeCallbacks(this);
        if (service != null) {
            handler.post(this);
        }
    }

    /** Picks the line due at the playing position, then looks again shortly. */
    @Override
    public void run() {
        if (service == null) {
            return;
        }
        // A direct call from loadFile would otherwise leave the earlier posted poll queued next to
        // the new one.
        handler.removeCallbacks(this);
        try {
            long position = service.getPosition();
            String text = "";
            // Every span is checked, so where spans overlap the last match wins; a span runs from
            // its start inclusive to its end exclusive.
            for (int i = 0; i < times.size(); i++) {
                long[] span = (long[]) times.get(i);
                if (span[0] <= position && position < span[1]) {
                    text = (String) texts.get(i);
                }
            }
            // Only a change updates the accessibility description and triggers a redraw.
            if (!text.equals(current)) {
                current = text;
                setContentDescription(text);
                invalidate();
            }
        } catch (Exception e) {
        }
        // Reschedules even after a failed service call, so polling continues until
        // setService(null) or detach.
        handler.postDelayed(this, 200);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect takes the whole bitmap and stretches it to the view's size,
            // ignoring its aspect ratio.
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        String[] lines = current.split("\n");
        float step = paint.getFontSpacing();
        // Centres the block vertically; e.g. height 400, spacing 30 and 2 lines put the block top
        // at 170, and subtracting the negative ascent moves the first baseline down by the text's
        // height above it.
        float y = (getHeight() - step * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += step;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops polling once the view leaves the window.
        handler.removeCallbacks(this);
    }
}
