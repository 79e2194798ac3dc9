package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * The devices linked to a device: its master, or its slaves.
 */
public class DeviceMasterSlaveInfoResponse extends BaseListResponse<DeviceManagerData.Result> {

    private static final long serialVersionUID = 1L;
}
