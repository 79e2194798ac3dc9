package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

/**
 * Reply to adding a truck: only whether it worked (code) and why not (msg).
 */
public class DeviceManagerAddCarResponse extends BaseResponse {

    private static final long serialVersionUID = 1L;
}
