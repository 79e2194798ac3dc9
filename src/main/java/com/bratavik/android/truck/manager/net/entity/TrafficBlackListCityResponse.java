package com.bratavik.android.truck.manager.net.entity;

/**
 * Cities that need extra data for traffic violation queries.
 */
public class TrafficBlackListCityResponse extends BaseSingleEntityResponse<TrafficBlackListCityEntity> {

    private static final long serialVersionUID = 1L;
}
