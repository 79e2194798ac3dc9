package com.bratavik.android.truck.manager.net.entity;

/**
 * Traffic data of one truck.
 */
public class TruckInfoResponse extends BaseSingleEntityResponse<TruckInfoEntity> {

    private static final long serialVersionUID = 1L;
}
