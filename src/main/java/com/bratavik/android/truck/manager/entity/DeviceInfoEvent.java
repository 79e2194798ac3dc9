/*
 * Pairs a DeviceInfoEntity with a callback name so the two move as one event; it has no JSON
 * annotations.
 */
package com.bratavik.android.truck.manager.entity;

public class DeviceInfoEvent {
    private DeviceInfoEntity mDeviceInfoEntity;
    private String mCallback;

    public String getCallback() {
        return mCallback;
    }

    public DeviceInfoEntity getDeviceInfoEntity() {
        return mDeviceInfoEntity;
    }

    public void setCallback(String callback) {
        this.mCallback = callback;
    }

    public void setDeviceInfoEntity(DeviceInfoEntity deviceInfoEntity) {
        mDeviceInfoEntity = deviceInfoEntity;
    }
}
