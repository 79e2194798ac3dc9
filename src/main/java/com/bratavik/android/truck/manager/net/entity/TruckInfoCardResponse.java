package com.bratavik.android.truck.manager.net.entity;

/**
 * Info card of one truck.
 */
public class TruckInfoCardResponse extends BaseSingleEntityResponse<TruckInfoCardEntity> {

    private static final long serialVersionUID = 1L;
}
