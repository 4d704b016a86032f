/*
 * Turns user moves of the playback seek bar into seek calls on the activity's service, at most one
 * every 250 ms. It shares the fields fromTouch, positionOverride and lastSeekEventTime with the
 * activity to mark when a touch drag starts and ends.
 */
package com.dravador.music;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

final class ProgressSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	private MediaPlaybackActivity activity;

    ProgressSeekBarListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        if(fromUser && (this.activity.service != null)) {
            long now = SystemClock.elapsedRealtime();
            if(now - this.activity.lastSeekEventTime > 250L) {
                this.activity.lastSeekEventTime = now;
                // Progress is read as thousandths of the duration: a duration of 240000 with
                // progress 250 gives 60000.
                this.activity.positionOverride = (this.activity.duration * progress) / 1000L;
                try {
                    this.activity.service.seek(this.activity.positionOverride);
                }
                catch(RemoteException e) { }
                // Outside a touch drag the display is refreshed at once and the override cleared;
                // during a drag the override stays until tracking stops.
                if(!this.activity.fromTouch) {
                    this.activity.refreshNow();
                    this.activity.positionOverride = -1L;
                }
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
        this.activity.onSeekStart();
        // Zeroing the last seek time lets the first move of a new drag seek at once.
        this.activity.lastSeekEventTime = 0L;
        this.activity.fromTouch = true;
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
        this.activity.positionOverride = -1L;
        this.activity.fromTouch = false;
    }
}
