package com.bratavik.android.truck.manager.net.entity;

/**
 * Details of one truck.
 */
public class TruckDetailResponse extends BaseSingleEntityResponse<TruckEntityDetail> {

    private static final long serialVersionUID = 1L;
}
