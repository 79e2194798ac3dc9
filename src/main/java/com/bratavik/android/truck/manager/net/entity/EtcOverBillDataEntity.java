/*
 * Carries an overdue-bill payload: amount, late fee and total amount as longs, with the bill rows
 * under the "result" key. Getter and setter auto-detection is off, so Jackson binds only the
 * annotated private fields, and null fields are dropped on output.
 */
package com.bratavik.android.truck.manager.net.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public final class EtcOverBillDataEntity {

    @JsonProperty("amount")
    private long mAmount;

    @JsonProperty("result")
    private List<EtcOverDueBillEntity> mDataList;

    @JsonProperty("late_fee")
    private long mLateFee;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    public long getAmount() {
        return mAmount;
    }

    public List<EtcOverDueBillEntity> getDataList() {

        // A missing or null "result" yields a new empty list, so loops need no null check; items
        // added to that fallback list are not kept.
        return mDataList == null ? new ArrayList<EtcOverDueBillEntity>() : mDataList;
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

    public void setDataList(List<EtcOverDueBillEntity> dataList) {

        this.mDataList = dataList;
    }

    public void setLateFee(long lateFee) {

        mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {

        mTotalAmount = totalAmount;
    }
}
