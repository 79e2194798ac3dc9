/*
 * Binding listener that keeps TsmClient's connected flag and service interface current, then posts
 * message 0 (connected) or 1 (disconnected) to the client's handler.
 */
package com.unionpay.tsmservice.ipc;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class ServiceConnectionImpl implements ServiceConnection {

    final TsmClient service;

    ServiceConnectionImpl(TsmClient service) {
        this.service = service;
    }

    /**
     * Both fields are set before posting, so whatever message 0 triggers already sees the new
     * tsmService.
     */
    public final synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        service.connected = true;
        service.tsmService = TsmServiceStub.asInterface(iBinder);
        service.handler.sendEmptyMessage(0);
    }

    public final synchronized void onServiceDisconnected(ComponentName componentName) {
        service.connected = false;
        service.tsmService = null;
        service.handler.sendEmptyMessage(1);
    }
}
