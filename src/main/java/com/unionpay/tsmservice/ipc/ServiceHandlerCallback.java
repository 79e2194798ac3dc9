/*
 * Maps the handler messages that ServiceConnectionImpl posts onto TsmClient's static
 * notifications: 0 goes to notifyConnected and 1 goes to notifyDisconnected.
 */
package com.unionpay.tsmservice.ipc;

import android.os.Handler;
import android.os.Message;

final class ServiceHandlerCallback implements Handler.Callback {

    final TsmClient service;

    ServiceHandlerCallback(TsmClient service) {
        this.service = service;
    }

    /**
     * Returning false for any other code lets the Handler fall back to its own handleMessage.
     */
    public final synchronized boolean handleMessage(Message message) {
        switch(message.what) {
        case 0:
            TsmClient.notifyConnected();
            return true;
        case 1:
            TsmClient.notifyDisconnected();
            return true;
        default:
            return false;
        }
    }
}
