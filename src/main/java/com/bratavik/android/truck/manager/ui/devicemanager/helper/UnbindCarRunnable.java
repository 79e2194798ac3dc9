package com.bratavik.android.truck.manager.ui.devicemanager.helper;

import com.bratavik.android.truck.manager.device.api.DeviceApi;
import com.bratavik.android.truck.manager.device.api.ResultCallback;
import com.bratavik.android.truck.manager.net.entity.devicemanager.DeviceManagerData;
import com.bratavik.android.truck.manager.ui.devicemanager.base.DeviceManagerBaseActivity;

import java.util.Objects;

final class UnbindCarRunnable implements Runnable {
    final DeviceManagerBaseActivity $act;
    final DeviceManagerData.Result $model;

    /**
     * A missing GPS number or car number throws here, before any request is sent.
     */
    @Override
    public final void run() {
        DeviceApi deviceApi = DeviceApi.INSTANCE;
        DeviceManagerBaseActivity deviceManagerBaseActivity = this.$act;
        String gpsno = this.$model.getGpsno();
        Objects.requireNonNull(gpsno);
        String carnum = this.$model.getCarnum();
        Objects.requireNonNull(carnum);
        deviceApi.bindOrUnbind(false, deviceManagerBaseActivity, gpsno, carnum, new ResultCallback() {
            @Override
            public void onResult(Boolean bool, String str) {
                // A null result counts as failure and shows the toast with the message.
                if (Boolean.TRUE.equals(bool)) {
                    DeviceManagerHelper deviceManagerHelper = DeviceManagerHelper.INSTANCE;
                    String gpsno2 = UnbindCarRunnable.this.$model.getGpsno();
                    Objects.requireNonNull(gpsno2);
                    // Flags 5 are bits 1 and 4, so bind state 0 and a null car number are used
                    // whatever values are passed.
                    DeviceManagerHelper.postUnbindCarEventDefault(deviceManagerHelper, 0, gpsno2, null, 5, null);
                    return;
                }
                UnbindCarRunnable.this.$act.showToast("解绑失败：" + str);
            }
        });
    }

    UnbindCarRunnable(DeviceManagerBaseActivity deviceManagerBaseActivity, DeviceManagerData.Result result) {
        this.$act = deviceManagerBaseActivity;
        this.$model = result;
    }
}
