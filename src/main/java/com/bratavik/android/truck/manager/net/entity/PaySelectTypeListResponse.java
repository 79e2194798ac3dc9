package com.bratavik.android.truck.manager.net.entity;

/**
 * Payment types the user may choose from.
 */
public class PaySelectTypeListResponse extends BaseListResponse<PayTypeEntity> {

    private static final long serialVersionUID = 1L;
}
