package com.bratavik.android.truck.manager.net.entity.smarteye;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Camera channels of trucks with the progress of photo taking.
 */
public class TruckProgressChannelListResponse extends BaseListResponse<TruckChannelEntity<PhotoProgressChannelEntity>> {

    private static final long serialVersionUID = 1L;
}
