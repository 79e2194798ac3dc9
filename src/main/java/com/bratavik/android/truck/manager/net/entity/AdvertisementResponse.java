package com.bratavik.android.truck.manager.net.entity;

/**
 * Advertisement shown on the home page.
 */
public class AdvertisementResponse extends BaseSingleEntityResponse<AdvertisementEntity> {

    private static final long serialVersionUID = 1L;
}
