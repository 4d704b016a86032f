/*
 * Handles drag reordering in two steps. onInterceptTouchEvent claims a down press in the left grab
 * strip and dims that row. onTouchEvent then moves the row with the finger and, on release,
 * reports the from and to positions to the drop listener. During a drag, touches also go to a
 * gesture detector whose fling handler can end it. Dragging is offered only once a drop listener
 * is set.
 */
package com.dravador.music;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list whose rows can be dragged by their left edge (the move icon) to a new place, or flung
 * right to remove them.
 */
public final class TouchInterceptor extends ListView {
    interface DropListener {
        void drop(int from, int to);
    }

    interface RemoveListener {
        void remove(int which);
    }

    View dragView;
    final Rect tempRect = new Rect();
    DropListener dropListener;
    RemoveListener removeListener;
    int firstDragPos;
    private float startY;
    private final GestureDetector detector;
    /**
     * e.g. 56 dp at density 2.0 is 112 px.
     */
    private final int grabWidth;

    public TouchInterceptor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.detector = new GestureDetector(context, new FlingGestureListener(this));
        this.grabWidth = (int) (56 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down press inside the grab strip starts a drag; other touches, and every touch
        // when no drop listener is set, scroll and click as usual.
        if (this.dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN && ev.getX() < this.grabWidth) {
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (pos != INVALID_POSITION) {
                this.firstDragPos = pos;
                // getChildAt takes an index among visible rows, so the adapter position is offset
                // by the first visible position.
                this.dragView = getChildAt(pos - getFirstVisiblePosition());
                this.dragView.setAlpha(0.5f);
                this.startY = ev.getY();
                // Intercepting routes the rest of the gesture to onTouchEvent.
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.dragView == null) {
            return super.onTouchEvent(ev);
        }
        // A fling right removes the row (FlingGestureListener) and ends the drag.
        this.detector.onTouchEvent(ev);
        int action = ev.getAction();
        // If the detector ended the drag, the event is consumed with no move or drop.
        if (this.dragView == null) {
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // The row follows the finger by the distance moved since the down press.
            this.dragView.setTranslationY(ev.getY() - this.startY);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Defaults to the last visible row, used when the pointer is below every row.
            int to = getFirstVisiblePosition() + getChildCount() - 1;
            for (int i = 0; i < getChildCount(); i++) {
                // e.g. with first visible position 10 and row bottoms 100, 200 and 300, a release
                // at y=150 stops at i=1, so to = 11.
                if (ev.getY() < getChildAt(i).getBottom()) {
                    to = getFirstVisiblePosition() + i;
                    break;
                }
            }
            stopDragging();
            // A cancel, or a release on the starting row, ends the drag without a drop.
            if (action == MotionEvent.ACTION_UP && to != this.firstDragPos) {
                this.dropListener.drop(this.firstDragPos, to);
            }
            // Runs after the listener and resets offset and alpha on every visible row.
            restoreViews();
        }
        return true;
    }

    void stopDragging() {
        this.dragView = null;
    }

    /** Puts the rows moved by a drag back in place. */
    void restoreViews() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
            getChildAt(i).setAlpha(1f);
        }
    }
}
