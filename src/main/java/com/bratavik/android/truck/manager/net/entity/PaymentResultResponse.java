package com.bratavik.android.truck.manager.net.entity;

/**
 * <h3>描述</h3>
 * 委托代扣请求接口返回值类
 * <p>
 */
public class PaymentResultResponse extends BaseSingleEntityResponse<PaymentResultEntity> {
}
