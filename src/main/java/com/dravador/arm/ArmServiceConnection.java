/*
 * Binds to a remote licensing service, asks it once whether the app key is licensed, then
 * disconnects and reports the answer to the manager's listener. The outcome goes into state shared
 * on the manager: the cached service handle, the licensed flag and the static status message.
 */
package com.dravador.arm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class ArmServiceConnection implements ServiceConnection {
    private TStoreArmManager manager;

    ArmServiceConnection(TStoreArmManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        boolean enabled = true;

        if (this.manager.armService == null) {
            // The binder is wrapped only when no handle is cached; onServiceDisconnected clears
            // it, so a later connection wraps the new binder.
            this.manager.armService = com.skt.arm.aidl.b.a(binder);
        }
        try {
            int responseCode = this.manager.armService.a(this.manager.appKey);
            // Only response code 1 counts as licensed. If the query throws, licensed keeps its
            // earlier value.
            this.manager.licensed = responseCode == 1 ? enabled : false;
            TStoreArmManager.statusMessage = TStoreArmManager.getErrorMessage(responseCode);
        }
        catch (Exception e) {
            Log.e("TStoreArmManager", "onServiceConnected", e);
        }
        // Disconnect runs before the listener hears the result, whether or not the query failed.
        this.manager.disconnect();
        if (this.manager.listener != null) {
            this.manager.listener.onResult(this.manager.licensed);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.manager.armService = null;
    }
}
