package com.bratavik.android.truck.manager.smart.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Fuel summary of the fleet for a period, one page of trucks.
 */
public class OilInfoResponse extends BaseSingleEntityResponse<OilInfoEntity> {

    private static final long serialVersionUID = 1L;
}
