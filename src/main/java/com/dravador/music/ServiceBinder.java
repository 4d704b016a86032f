package com.dravador.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Keeps MediaUtils.serviceProxy set while bound and forwards to the binder's own callback.
 */
final class ServiceBinder implements ServiceConnection {
    private final ServiceConnection callback;

    ServiceBinder(ServiceConnection callback) {
        this.callback = callback;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Set before forwarding, so the forwarded callback can already call
        // MediaUtils.serviceProxy.
        MediaUtils.serviceProxy = PlaybackServiceApi.asInterface(binder);
        // A null callback is allowed; only the proxy is kept in that case.
        if (this.callback != null) {
            this.callback.onServiceConnected(name, binder);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared first, so code reached from the callback sees no proxy after a disconnect.
        MediaUtils.serviceProxy = null;
        if (this.callback != null) {
            this.callback.onServiceDisconnected(name);
        }
    }
}
