package com.bratavik.android.truck.manager.net.entity;

/**
 * Trucks whose service is out of date.
 */
public class TruckServiceOutOfDateResponse extends BaseListResponse<TruckServiceOutOfDateEntity> {

    private static final long serialVersionUID = 1L;
}
