/*
 * Holds an unbind request until it is run from the unbind confirmation dialog, then sends the
 * unbind for the device's GPS and car numbers through DeviceApi. On success it broadcasts a
 * CarBindDeviceEvent that carries only the GPS number; on failure it shows a toast with the
 * returned message.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;

import java.util.Objects;

final class UnbindCarRunnable implements Runnable {
    final DeviceManagerBaseActivity activity;
    final DeviceManagerData.Result device;

    @Override
    public final void run() {
        String gpsno = this.device.getGpsno();
        // Both numbers must be present, and a null throws NullPointerException before any request
        // is made.
        Objects.requireNonNull(gpsno);
        String carnum = this.device.getCarnum();
        Objects.requireNonNull(carnum);
        DeviceApi.INSTANCE.bindOrUnbind(false, this.activity, gpsno, carnum, new ResultCallback() {
            @Override
            public void onResult(Boolean success, String message) {
                // Boolean.TRUE.equals treats a null success as a failure.
                if (Boolean.TRUE.equals(success)) {
                    // The GPS number is read again from the device record when the callback runs.
                    String gpsno2 = UnbindCarRunnable.this.device.getGpsno();
                    Objects.requireNonNull(gpsno2);
                    // Mask 5 makes the bridge use bind state 0 and a null car number, so
                    // subscribers get the GPS number with bind state 0 and no car number.
                    DeviceManagerHelper.postUnbindCarEventDefault(DeviceManagerHelper.INSTANCE, 0, gpsno2, null, 5, null);
                    return;
                }
                // The text is an unbind-failed prefix followed by the message, and a null message
                // is shown as "null".
                UnbindCarRunnable.this.activity.showToast("解绑失败：" + message);
            }
        });
    }

    UnbindCarRunnable(DeviceManagerBaseActivity deviceManagerBaseActivity, DeviceManagerData.Result result) {
        this.activity = deviceManagerBaseActivity;
        this.device = result;
    }
}
