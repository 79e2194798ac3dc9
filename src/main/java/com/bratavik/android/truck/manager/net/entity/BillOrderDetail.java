/*
 * Extends the paged list reply with bill totals: the amount, the days under "datediff", the late
 * fee and the total amount, each bound by field access. The "result" list holds
 * BillOrderDetailListEntity rows, and these four values sit beside the paging fields in the same
 * JSON object.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BillOrderDetail extends BaseDataResponse<BillOrderDetailListEntity> {

    /**
     * Money values are longs and keep whatever unit the server sends. The class does no arithmetic
     * between them, so total_amount is taken as given.
     */
    @JsonProperty("amount")
    private long mAmount;

    @JsonProperty("datediff")
    private int mLateDay;

    @JsonProperty("late_fee")
    private long mLateFee;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    public long getAmount() {
        return mAmount;
    }

    public int getLateDay() {
        return mLateDay;
    }

    public long getLateFee() {
        return mLateFee;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setAmount(long amount) {
        this.mAmount = amount;
    }

    public void setLateDay(int lateDay) {
        this.mLateDay = lateDay;
    }

    public void setLateFee(long lateFee) {
        this.mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }
}
