package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * The devices whose number or truck matches a keyword.
 */
public class DeviceManagerSearchResponse extends BaseSingleEntityResponse<DeviceManagerData> {

    private static final long serialVersionUID = 1L;
}
