/*
 * Describes one order in an order detail as sent by the server: order, other and total price,
 * create and update time, order number and pay status, all bound straight to the annotated fields.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Order list in order detail entity
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OrderListEntity {

    /**
     * Order price as a long integer; this class does no unit conversion and does not check that it
     * plus the other price equals the total.
     */
    @JsonProperty("orderprice")
    private long mAmount;

    /**
     * Create time as a long, as sent; the class adds no parsing or time-zone handling.
     */
    @JsonProperty("createtime")
    private long mCreateTime;

    @JsonProperty("ordersn")
    private String mOrder;

    @JsonProperty("otherprice")
    private long mOtherAmount;

    /**
     * Pay status is the raw int from JSON; no constants or checks for its values are defined here.
     */
    @JsonProperty("paystatus")
    private int mPayStatus;

    @JsonProperty("totalprice")
    private long mTotalAmount;
    @JsonProperty("updatetime")
    private long mUpdateTime;

    public long getAmount() {
        return mAmount;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getOrder() {
        return mOrder;
    }

    public long getOtherAmount() {
        return mOtherAmount;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setOrder(String order) {
        this.mOrder = order;
    }

    public void setOtherAmount(long otherAmount) {
        this.mOtherAmount = otherAmount;
    }

    public void setPayStatus(int payStatus) {
        this.mPayStatus = payStatus;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }
}
