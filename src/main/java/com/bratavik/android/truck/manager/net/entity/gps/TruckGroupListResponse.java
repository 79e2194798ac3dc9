package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Truck groups of the account.
 */
public class TruckGroupListResponse extends BaseSingleEntityResponse<TruckGroupListEntity> {

    private static final long serialVersionUID = 1L;
}
