package com.bratavik.android.truck.manager.net.entity;

/**
 * Video service of a truck.
 */
public class TruckVideoResponse extends BaseSingleEntityResponse<TruckVideoEntity> {

    private static final long serialVersionUID = 1L;
}
