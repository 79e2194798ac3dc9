/*
 * Pairs an ExternalDeviceCallbackEntity with a device number string so both travel together; the
 * two fields are independent, and each stays null until its own setter runs.
 */
package com.bratavik.android.truck.manager.event;

import com.bratavik.android.truck.manager.entity.ExternalDeviceCallbackEntity;

public class DeviceCallbackHolder {
    private ExternalDeviceCallbackEntity callback;
    private String deviceNo;

    public ExternalDeviceCallbackEntity getCallback() {
        return callback;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setCallback(ExternalDeviceCallbackEntity callback) {
        this.callback = callback;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
