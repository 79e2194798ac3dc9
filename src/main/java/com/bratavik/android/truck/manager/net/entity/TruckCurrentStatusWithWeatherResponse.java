package com.bratavik.android.truck.manager.net.entity;

/**
 * Current status of a truck with the weather where it is.
 */
public class TruckCurrentStatusWithWeatherResponse extends BaseSingleEntityResponse<TruckCurrentStatusWithWeatherEntity> {

    private static final long serialVersionUID = 1L;
}
