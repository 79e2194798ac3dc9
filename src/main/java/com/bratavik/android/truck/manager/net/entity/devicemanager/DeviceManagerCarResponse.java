package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseDataResponse;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * A page of the trucks that no device is bound to.
 */
public class DeviceManagerCarResponse extends BaseSingleEntityResponse<BaseDataResponse<DeviceManagerCarEntity>> {

    private static final long serialVersionUID = 1L;
}
