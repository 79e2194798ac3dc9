package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

/**
 * Fuel summary of a truck in a period.
 */
public class FuelSummaryResponse extends BaseSingleEntityResponse<FuelSummaryEntity> {

    private static final long serialVersionUID = 1L;
}
