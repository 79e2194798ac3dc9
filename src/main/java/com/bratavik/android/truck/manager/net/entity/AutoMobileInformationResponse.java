package com.bratavik.android.truck.manager.net.entity;

/**
 * Truck configuration options (carriage types and lengths).
 */
public class AutoMobileInformationResponse extends BaseSingleEntityResponse<AutoMobileInformationEntity> {

    private static final long serialVersionUID = 1L;
}
