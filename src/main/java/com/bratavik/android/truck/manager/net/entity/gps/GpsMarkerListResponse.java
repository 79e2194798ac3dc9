package com.bratavik.android.truck.manager.net.entity.gps;

import com.bratavik.android.truck.manager.net.entity.BaseListResponse;

/**
 * Markers along a GPS track.
 */
public class GpsMarkerListResponse extends BaseListResponse<GpsMarkerEntity> {

    private static final long serialVersionUID = 1L;
}
