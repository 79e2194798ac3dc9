/*
 * Represents one row of the overdue bill list as bound by Jackson: bill timestamp, id, amount,
 * late fee, overdue days and total amount. Getter and setter detection is off, so the JSON keys
 * come only from the field annotations.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * etc 欠费账单列表实体
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcOverdueListItemEntity {

    @JsonProperty("date_timestamp")
    private long mBillDateTimeStamp;

    /**
     * The "id" key fills the bill number, and no separate id field exists here.
     */
    @JsonProperty("id")
    private String mBillNumber;

    /**
     * The "amount" key fills the consume value.
     */
    @JsonProperty("amount")
    private long mConsume;

    @JsonProperty("late_fee")
    private long mLateFee;

    /**
     * The "datediff" key is read as an int here, unlike EtcOverDueBillEntity, which keeps it as a
     * String.
     */
    @JsonProperty("datediff")
    private int mOverdueDay;

    /**
     * Total amount is taken as sent, and no code here sums the amount and late fee.
     */
    @JsonProperty("total_amount")
    private long mTotalAmount;

    public EtcOverdueListItemEntity() {

    }

    public long getBillDateTimeStamp() {

        return mBillDateTimeStamp;
    }

    public String getBillNumber() {

        return mBillNumber;
    }

    public long getConsume() {

        return mConsume;
    }

    public long getLateFee() {

        return mLateFee;
    }

    public int getOverdueDay() {

        return mOverdueDay;
    }

    public long getTotalAmount() {

        return mTotalAmount;
    }

    public void setBillDateTimeStamp(long billDateTimeStamp) {

        mBillDateTimeStamp = billDateTimeStamp;
    }

    public void setBillNumber(String billNumber) {

        mBillNumber = billNumber;
    }

    public void setConsume(long consume) {

        mConsume = consume;
    }

    public void setLateFee(long lateFee) {

        mLateFee = lateFee;
    }

    public void setOverdueDay(int overdueDay) {

        mOverdueDay = overdueDay;
    }

    public void setTotalAmount(long totalAmount) {

        mTotalAmount = totalAmount;
    }
}
