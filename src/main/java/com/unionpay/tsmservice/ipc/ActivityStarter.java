/*
 * Hands a start-activity request to the session callback that TsmClient holds under its keyboard
 * session key for client 1000, then removes that entry, so each registration serves at most one
 * start.
 */
package com.unionpay.tsmservice.ipc;

import android.os.Bundle;

public final class ActivityStarter extends ActivityStartBase {

    final TsmClient service;
    private int clientId;

    public ActivityStarter(TsmClient service) {
        this.clientId = 1000;
        this.service = service;
    }

    public final void startActivity(String packageName, String className, int requestCode, Bundle extras) {
        TsmClient.startSessionActivity((SessionCallback)TsmClient.callbackMapOf(this.service, this.clientId).get(TsmClient.keyboardSessionKeyOf(this.service)), packageName, className, requestCode, extras);
        TsmClient.callbackMapOf(this.service, this.clientId).remove(TsmClient.keyboardSessionKeyOf(this.service));
    }
}
