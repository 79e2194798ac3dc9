package com.bratavik.android.truck.manager.net.entity;

/**
 * Addresses resolved for a list of coordinates.
 */
public class GeoInfoListResponse extends BaseListResponse<GeoInfoEntity> {

    private static final long serialVersionUID = 1L;
}
