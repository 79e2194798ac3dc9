package com.bratavik.android.truck.manager.net.entity;

/**
 * Result of subscribing to all trucks.
 */
public class SubscribeAllTruckResponse extends BaseSingleEntityResponse<SubscribeAllTruckEntity> {

    private static final long serialVersionUID = 1L;
}
