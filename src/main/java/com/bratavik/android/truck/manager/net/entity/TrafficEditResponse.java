package com.bratavik.android.truck.manager.net.entity;

/**
 * Result of saving the traffic data of a truck.
 */
public class TrafficEditResponse extends BaseSingleEntityResponse<TrafficEditEntity> {

    private static final long serialVersionUID = 1L;
}
