/*
 * Response wrapper carrying a GpsClusterListEntity; it declares no readExternal or writeExternal,
 * so Externalizable rests on those inherited from BaseSingleEntityResponse.
 */
package com.bratavik.android.truck.manager.gps.entity;

import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;

import java.io.Externalizable;

public class GpsTruckListResponse extends BaseSingleEntityResponse<GpsClusterListEntity>
        implements Externalizable {
    private static final long serialVersionUID = 1L;
}
