package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Details of one device.
 */
public class DeviceDetailResponse extends BaseSingleEntityResponse<DeviceManagerData.Result> {

    private static final long serialVersionUID = 1L;
}
