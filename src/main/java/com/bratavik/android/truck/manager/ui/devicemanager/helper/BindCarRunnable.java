/*
 * Holds a bind request until it is run, then asks DeviceApi to bind the given GPS number to the
 * car number for the activity and passes the outcome to the stored callback.
 * DeviceManagerHelper.showBindCarDialog supplies it as the confirm dialog's action.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.ui.base.BaseSearchActivity;

final class BindCarRunnable implements Runnable {
    final BaseSearchActivity activity;
    final String gpsNo;
    final String carNum;
    final ResultCallback callback;

    @Override
    public final void run() {
        // The leading true selects binding; UnbindCarRunnable passes false to the same call.
        DeviceApi.INSTANCE.bindOrUnbind(true, this.activity, this.gpsNo, this.carNum, this.callback);
    }

    BindCarRunnable(BaseSearchActivity baseSearchActivity, String gpsNo, String carNum, ResultCallback resultCallback) {
        this.activity = baseSearchActivity;
        this.gpsNo = gpsNo;
        this.carNum = carNum;
        this.callback = resultCallback;
    }
}
