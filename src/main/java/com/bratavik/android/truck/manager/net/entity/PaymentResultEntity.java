/*
 * Holds the outcome of a withholding request: trade number, transaction number, status and
 * message. Jackson fills them from the annotated fields, and they are exposed through getters
 * only.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <h3>描述</h3>
 * 委托代扣结果实体
 * <p>
 */
public class PaymentResultEntity {

    /**
     * Codes for mStatus are -1 failed, 1 in progress and 2 completed, matching
     * PaymentRecordEntity.
     */
    public static final int STATUS_PAYMENT_FAILURE = -1;
    public static final int STATUS_PAYMENT_CHARGING = 1;
    public static final int STATUS_PAYMENT_COMPLETED = 2;
    @JsonProperty(value = "tradeNo")
    private String mOrderId;

    @JsonProperty(value = "transJnlNo")
    private String mTransactionNo;

    @JsonProperty(value = "status")
    private int mStatus;

    @JsonProperty(value = "message")
    private String mMessage;

    public String getOrderId() {
        return mOrderId;
    }

    public String getTransactionNo() {
        return mTransactionNo;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
