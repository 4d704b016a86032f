/*
 * Turns a fast rightward fling over the list's drag view into removal of the item being dragged,
 * using state kept on the TouchInterceptor: the drag view, a scratch rectangle, the drag's start
 * position and the remove listener.
 */
package com.dravador.music;

import android.graphics.Rect;
import android.view.MotionEvent;

final class FlingGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
    private TouchInterceptor interceptor;

    FlingGestureListener(TouchInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = false;
        // The fling is consumed (true returned) whenever a drag is in progress, even when it
        // removes nothing.
        if(this.interceptor.dragView != null) {
            if(velocityX > 1000F) {
                Rect rect = this.interceptor.tempRect;
                this.interceptor.dragView.getDrawingRect(rect);
                // Integer arithmetic: with a drawing rect right edge of 900, the fling must end
                // past x = 600.
                if(e2.getX() > (2 * rect.right) / 3) {
                    // a fast fling to the right removes the dragged item
                    this.interceptor.stopDragging();
                    this.interceptor.removeListener.remove(this.interceptor.firstDragPos);
                    this.interceptor.restoreViews();
                }
            }
            handled = true;
        }
        return handled;
    }
}
