/*
 * Wraps the repay order data under the "data" key and counts the reply as successful only when the
 * base check passes and data is present.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.Nullable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 重新支付订单数据
 */
public class RepayOrderResponse extends BaseResponse {
    @JsonProperty("data")
    private RePayOrderEntity mData;

    @Nullable
    public RePayOrderEntity getData() {
        return mData;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() && null != mData;
    }

    public void setData(@Nullable RePayOrderEntity data) {
        this.mData = data;
    }
}
