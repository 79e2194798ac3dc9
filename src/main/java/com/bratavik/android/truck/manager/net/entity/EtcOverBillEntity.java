/*
 * Overdue-bill data that adds amount, late fee and total amount longs to what BaseDataResponse
 * holds, with EtcOverdueListItemEntity as the row type. Jackson binds only the annotated fields,
 * and absent keys leave the longs at zero.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class EtcOverBillEntity extends BaseDataResponse<EtcOverdueListItemEntity> {

    /**
     * Bound to the JSON key "amount", while the field and its accessors use the name consume
     * instead.
     */
    @JsonProperty("amount")
    private long mConsume;

    @JsonProperty("late_fee")
    private long mLateFee;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    public EtcOverBillEntity() {

    }

    public long getConsume() {

        return mConsume;
    }

    public long getLateFee() {

        return mLateFee;
    }

    public long getTotalAmount() {

        return mTotalAmount;
    }

    public void setConsume(long consume) {

        mConsume = consume;
    }

    public void setLateFee(long lateFee) {

        mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {

        mTotalAmount = totalAmount;
    }
}
