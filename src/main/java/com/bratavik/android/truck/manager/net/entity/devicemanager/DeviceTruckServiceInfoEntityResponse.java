package com.bratavik.android.truck.manager.net.entity.devicemanager;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceInfoEntity;

/**
 * The service product of the truck a device is bound to.
 */
public class DeviceTruckServiceInfoEntityResponse extends BaseSingleEntityResponse<TruckServiceInfoEntity> {

    private static final long serialVersionUID = 1L;
}
