package com.bratavik.android.truck.manager.net.entity;

/**
 * One page of ETC payment orders ("data" holds the page).
 */
public class AllOrderListResponse extends BaseSingleEntityResponse<OrderListResponse> {

    private static final long serialVersionUID = 1L;
}
