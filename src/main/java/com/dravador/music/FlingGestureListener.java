package com.dravador.music;

import android.graphics.Rect;
import android.view.MotionEvent;

final class FlingGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
    private TouchInterceptor interceptor;

    FlingGestureListener(TouchInterceptor touchinterceptor) {
        this.interceptor = touchinterceptor;
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
        boolean flag = false;
        if(this.interceptor.dragView != null) {
            if(f > 1000F) {
                Rect rect = this.interceptor.tempRect;
                this.interceptor.dragView.getDrawingRect(rect);
                if(motionevent1.getX() > (2 * rect.right) / 3) {
                    // a fast fling to the right removes the dragged item
                    this.interceptor.stopDragging();
                    this.interceptor.removeListener.remove(this.interceptor.firstDragPos);
                    this.interceptor.restoreViews();
                }
            }
            flag = true;
        }
        return flag;
    }
}
