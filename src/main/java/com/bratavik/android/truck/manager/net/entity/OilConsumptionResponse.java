package com.bratavik.android.truck.manager.net.entity;

/**
 * Oil consumption of a truck in a period.
 */
public class OilConsumptionResponse extends BaseSingleEntityResponse<OilConsumptionEntity> {

    private static final long serialVersionUID = 1L;
}
