package com.bratavik.android.truck.manager.net.entity;

/**
 * Monthly bills of one ETC card.
 */
public class EtcSingleCardSingleMonthBillResponse extends BaseListResponse<EtcSingleCardSingleMonthBillEntity> {

    private static final long serialVersionUID = 1L;
}
