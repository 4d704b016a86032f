/*
 * Turns gestures drawn on the playback screen's overlay into player actions. Left and right
 * gestures hide their action view, call access$1800 or access$1300 (with true) on the activity,
 * and post a runnable 100 ms later. The volume gestures step the volume up or down, and any other
 * name does nothing.
 */
package com.dravador.music;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.view.View;

import java.util.ArrayList;

final class MediaGestureListener implements GestureOverlayView.OnGesturePerformedListener {
    final MediaPlaybackActivity activity;

    MediaGestureListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGesturePerformed(GestureOverlayView gestureOverlayView, Gesture gesture) {
        ArrayList<Prediction> predictionList = this.activity.gestureLibrary.recognize(gesture);
        if (predictionList.size() > 0) {
            // Only the top prediction counts, and only when its score is above 10; weaker matches
            // are ignored.
            Prediction prediction = predictionList.get(0);
            if (prediction.score > 10.0) {
                if ("action_left".equals(prediction.name)) {
                    this.activity.leftActionView.setVisibility(View.INVISIBLE);
                    MediaPlaybackActivity.access$1800(this.activity);
                    this.activity.handler.postDelayed(new LeftGestureRunnable(this), 100);
                } else if ("action_right".equals(prediction.name)) {
                    this.activity.rightActionView.setVisibility(View.INVISIBLE);
                    MediaPlaybackActivity.access$1300(this.activity, true);
                    this.activity.handler.postDelayed(new RightGestureRunnable(this), 100);
                } else if ("volume_up".equals(prediction.name)) {
                    this.activity.adjustVolume(true);
                } else if ("volume_down".equals(prediction.name)) {
                    this.activity.adjustVolume(false);
                }
            }
        }
    }
}
