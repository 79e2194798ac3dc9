/*
 * Holds a single overdue-bill row bound by Jackson from its JSON keys: bill number, id, date
 * timestamp, day difference, and amount, late fee and total amount as longs. Only the annotated
 * fields are mapped, and null strings are left out when writing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EtcOverDueBillEntity {

    @JsonProperty("billno")
    private String mBillNum;

    /**
     * Key "amount" lands in the field spelled mConsumeAmout, which is exposed through
     * getConsumeAmout and setConsumeAmout.
     */
    @JsonProperty("amount")
    private long mConsumeAmout;

    /**
     * Key "date_timestamp" is stored as a raw long, and a missing key leaves it at zero.
     */
    @JsonProperty("date_timestamp")
    private long mDate;

    /**
     * Held as a String here, whereas EtcOverdueListItemEntity binds the same "datediff" key to an
     * int.
     */
    @JsonProperty("datediff")
    private String mDateDiff;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("late_fee")
    private long mLateFee;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    public String getBillNum() {
        return mBillNum;
    }

    public long getConsumeAmout() {
        return mConsumeAmout;
    }

    public long getDate() {
        return mDate;
    }

    public String getDateDiff() {
        return mDateDiff;
    }

    public String getId() {
        return mId;
    }

    public long getLateFee() {
        return mLateFee;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    public void setBillNum(String billNum) {
        mBillNum = billNum;
    }

    public void setConsumeAmout(long consumeAmout) {
        mConsumeAmout = consumeAmout;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setDateDiff(String dateDiff) {
        mDateDiff = dateDiff;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLateFee(long lateFee) {
        mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {
        mTotalAmount = totalAmount;
    }
}
