package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;

/**
 * Deferred bind request passed as the confirm action; true selects binding. The outcome goes only
 * to the caller's callback.
 */
final class BindCarRunnable implements Runnable {
    final BaseSearchActivity $act;
    final String $gpsno;
    final String $carnum;
    final ResultCallback $callBack;

    @Override
    public final void run() {
        DeviceApi.INSTANCE.bindOrUnbind(true, this.$act, this.$gpsno, this.$carnum, this.$callBack);
    }

    BindCarRunnable(BaseSearchActivity baseSearchActivity, String str, String str2, ResultCallback resultCallback) {
        this.$act = baseSearchActivity;
        this.$gpsno = str;
        this.$carnum = str2;
        this.$callBack = resultCallback;
    }
}
