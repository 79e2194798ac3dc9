package com.bratavik.android.truck.manager.net.entity;

/**
 * 请求支付委托订单返回值
 */
public class PaymentOrderResponse extends BaseSingleEntityResponse<PaymentOrderEntity>{

}
