/*
 * Carries the totals of an order to be paid again: order price, other price, total price and
 * create time, bound from JSON. It extends BaseDataResponse typed with RePayOrderListItemEntity,
 * so the per-bill items come through the inherited part while this class adds the order-level
 * figures.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 账单详情数据实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RePayOrderEntity extends BaseDataResponse<RePayOrderListItemEntity> {

    /**
     * Amounts are long integers taken as sent; the class does not check that order price plus
     * other price equals the total.
     */
    @JsonProperty("orderprice")
    private long mAmount;
    @JsonProperty("createtime")
    private long mCreateTime;
    @JsonProperty("otherprice")
    private long mOtherPrice;
    @JsonProperty("totalprice")
    private long mTotalAmount;

    public long getAmount() {
        return mAmount;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getOtherPrice() {
        return mOtherPrice;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setOtherPrice(long otherPrice) {
        this.mOtherPrice = otherPrice;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }
}
