package com.bratavik.android.truck.manager.net.entity;

/**
 * One page of ETC payment orders, the "data" block of AllOrderListResponse.
 */
public class OrderListResponse extends BaseDataResponse<OrderListEntity> {
}
