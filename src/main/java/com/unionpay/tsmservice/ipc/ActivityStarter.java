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
        // The stored callback is looked up and used, then removed under the same key. Each entry
        // therefore serves a single start, and a repeat call finds nothing.
        TsmClient.access$3600((SessionCallback)TsmClient.access$4400(this.service, this.clientId).get(TsmClient.access$5100(this.service)), packageName, className, requestCode, extras);
        TsmClient.access$4400(this.service, this.clientId).remove(TsmClient.access$5100(this.service));
    }
}
