package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Oil info of a truck.
 */
public class TruckOilInfoResponse extends BaseSingleEntityResponse<TruckOilInfoEntity> {

    private static final long serialVersionUID = 1L;
}
