package com.bratavik.android.truck.manager.net.entity.smarteye;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Camera channels of trucks.
 */
public class TruckChannelListResponse extends BaseListResponse<TruckChannelEntity<ChannelEntity>> {

    private static final long serialVersionUID = 1L;
}
