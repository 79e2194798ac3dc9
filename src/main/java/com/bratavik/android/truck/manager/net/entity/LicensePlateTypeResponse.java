package com.bratavik.android.truck.manager.net.entity;

/**
 * Licence plate types to choose from.
 */
public class LicensePlateTypeResponse extends BaseListResponse<LicensePlateTypeEntity> {

    private static final long serialVersionUID = 1L;
}
