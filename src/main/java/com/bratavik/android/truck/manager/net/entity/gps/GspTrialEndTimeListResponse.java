package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * End times of the GPS trial of trucks.
 */
public class GspTrialEndTimeListResponse extends BaseListResponse<GspTrialEndTimeEntity> {

    private static final long serialVersionUID = 1L;
}
