/*
 * A long press records the press time and posts the repeat runnable. Releasing or cancelling the
 * touch removes that runnable and zeroes the press time. Each run reports how long the button has
 * been held. A pressStart of 0 means not held, and it stops any further reports.
 */
package com.dravador.music;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/** An ImageButton that, held down, reports a repeat to its listener every interval ms; a plain click stays a click. */
final class RepeatingImageButton extends ImageButton {
    interface RepeatListener {
        void onRepeat(RepeatingImageButton button, long heldMillis);
    }

    /**
     * Milliseconds between repeats: 500 until setRepeatListener sets another value.
     */
    long interval = 500;
    private long pressStart;
    private RepeatListener listener;
    private final RepeatRunnable repeater = new RepeatRunnable(this);

    public RepeatingImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setLongClickable(true);
    }

    void setRepeatListener(RepeatListener listener, long interval) {
        this.listener = listener;
        this.interval = interval;
    }

    @Override
    public boolean performLongClick() {
        pressStart = SystemClock.elapsedRealtime();
        post(repeater);
        // Returning true reports the long click as handled.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(repeater);
            // Zeroing pressStart also makes a repeat already in progress skip its report.
            pressStart = 0;
        }
        return super.onTouchEvent(event);
    }

    static void access$000(RepeatingImageButton button) {
        if (button.listener != null && button.pressStart != 0) {
            // e.g. pressed at 10,000 ms elapsed and run at 11,500 gives heldMillis of 1,500.
            button.listener.onRepeat(button, SystemClock.elapsedRealtime() - button.pressStart);
        }
    }
}
