/*
 * Lists one bill in summary form: its id, bill number, amount, total amount, late fee and date.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EtcNewBillSummaryEntity {

    /**
     * This id is a String and is kept separate from mBillNum, the bill number.
     */
    @JsonProperty("id")
    private String mId;//	    账单id号（作为参数访问账单详情接口）

    @JsonProperty("billno")
    private String mBillNum;//	账单号（订单号）

    @JsonProperty("amount")
    private long mAmount;//	账单金额

    @JsonProperty("total_amount")
    private long mTotalAmount;//	账单总额（如有逾期金额，逾期金额也算入总额）

    /**
     * Here late_fee is a String, whereas EtcBillStatusEntity binds the same key as a long. Code
     * that moves values between the two must convert them.
     */
    @JsonProperty("late_fee")
    private String mLateFee;//	逾期罚息

    /**
     * The bill time is a long that stays 0 when "date" is absent.
     */
    @JsonProperty("date")
    private long mCreateTime;//	账单时间

    public long getAmount() {
        return mAmount;
    }

    public String getBillNum() {
        return mBillNum;
    }

    public String getId() {
        return mId;
    }

    public String getLateFee() {
        return mLateFee;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setBillNum(String billNum) {
        this.mBillNum = billNum;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setLateFee(String lateFee) {
        this.mLateFee = lateFee;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }
}
