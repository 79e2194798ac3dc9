/*
 * Holds repayment figures (amount, late fee and total) as longs that Jackson binds to the JSON
 * keys amount, late_fee and total_amount.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so Jackson reads and writes the annotated fields directly.
 * The NON_NULL rule never drops these primitive longs.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RepaymentStatEntity {

    @JsonProperty("amount")
    private long mAmount;
    @JsonProperty("late_fee")
    private long mLateFee;
    /**
     * Stored as received; nothing here checks it against amount plus late fee.
     */
    @JsonProperty("total_amount")
    private long mTotalAmount;

    public long getAmount() {
        return mAmount;
    }

    public long getLateFee() {
        return mLateFee;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public void setLateFee(long lateFee) {
        mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }
}
