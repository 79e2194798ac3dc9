/*
 * Holds a bill's amount, total amount, late fee and overdue flag as read from JSON.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class EtcBillStatusEntity {


    @JsonProperty("amount")
    private long mAmount;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    @JsonProperty("late_fee")
    private long mLateFee;

    /**
     * The overdue flag arrives as an int rather than a boolean. A missing "is_overdued" key leaves
     * it at 0, and its meaning is up to the caller.
     */
    @JsonProperty("is_overdued")
    private int mIsOverDue;

    public long getAmount() {
        return mAmount;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public long getLateFee() {
        return mLateFee;
    }

    public int getIsOverDue() {
        return mIsOverDue;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }

    public void setLateFee(long lateFee) {
        this.mLateFee = lateFee;
    }

    public void setIsOverDue(int isOverDue) {
        this.mIsOverDue = isOverDue;
    }
}
