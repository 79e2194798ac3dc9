/*
 * Describes one payment record read from JSON: order number, creation and pay times, price, and a
 * pay status checked against the class's STATUS_PAYMENT_* codes. Jackson uses the annotated
 * fields, not the accessors.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PaymentRecordEntity {

    /**
     * Codes for mPayStatus are -1 failed, 1 in progress and 2 completed. PaymentResultEntity
     * declares the same three values, so keep both sets in step.
     */
    public static final int STATUS_PAYMENT_FAILURE = -1;
    public static final int STATUS_PAYMENT_CHARGING = 1;
    public static final int STATUS_PAYMENT_COMPLETED = 2;

    /**
     * createtime is read into an int, while paytime below uses a long.
     */
    @JsonProperty("createtime")
    private int mCreateTime;

    @JsonProperty("ordersn")
    private String mOrderNum;

    @JsonProperty("paytime")
    private long mPayTime;

    @JsonProperty("paystatus")
    private int mPayStatus;

    /**
     * The price is a long and gets no unit conversion here.
     */
    @JsonProperty("price")
    private long mPrice;

    public String getOrderNum() {
        return mOrderNum;
    }

    public void setOrderNum(String orderNum) {
        this.mOrderNum = orderNum;
    }

    public int getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(int createTime) {
        this.mCreateTime = createTime;
    }

    public long getPayTime() {
        return mPayTime;
    }

    public void setPayTime(long payTime) {
        this.mPayTime = payTime;
    }

    public long getPrice() {
        return mPrice;
    }

    public void setPrice(long price) {
        this.mPrice = price;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public void setPayStatus(int payStatus) {
        this.mPayStatus = payStatus;
    }
}
