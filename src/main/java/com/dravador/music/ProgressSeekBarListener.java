package com.dravador.music;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

final class ProgressSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
	private MediaPlaybackActivity activity;

    ProgressSeekBarListener(MediaPlaybackActivity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        if(flag && (this.activity.service != null)) {
            long l = SystemClock.elapsedRealtime();
            if(l - this.activity.lastSeekEventTime > 250L) {
                this.activity.lastSeekEventTime = l;
                this.activity.positionOverride = (this.activity.duration * (long)i) / 1000L;
                try {
                    this.activity.service.seek(this.activity.positionOverride);
                }
                catch(RemoteException remoteexception) { }
                if(!this.activity.fromTouch) {
                    this.activity.refreshNow();
                    this.activity.positionOverride = -1L;
                }
            }
        }
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
        this.activity.onSeekStart();
        this.activity.lastSeekEventTime = 0L;
        this.activity.fromTouch = true;
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
        this.activity.positionOverride = -1L;
        this.activity.fromTouch = false;
    }
}
