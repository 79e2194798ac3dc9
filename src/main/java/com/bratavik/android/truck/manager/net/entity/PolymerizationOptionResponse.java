package com.bratavik.android.truck.manager.net.entity;

/**
 * The map aggregation option.
 */
public class PolymerizationOptionResponse extends BaseSingleEntityResponse<PolymerizationOptionEntity> {

    private static final long serialVersionUID = 1L;
}
