/*
 * Describes one bill inside a repay order: ids, number, status, date, type, amount, day
 * difference, late fee and total. Jackson fills the annotated fields directly, and isOverdue is
 * the only derived value, read from the type field.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.util.AppUrls;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 重新支付订单中明细条目
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RePayOrderListItemEntity {

    /**
     * Looked up once when the class loads, from the overdue bill type in AppUrls, and compared
     * with the "type" field by isOverdue.
     */
    private static final int TYPE_OVERDUE_BILL = AppUrls.BillType.TYPE_BILL_OVERDUE.getValue();
    @JsonProperty("id")
    private String mBillId;

    @JsonProperty("billno")
    private String mBillNum;

    @JsonProperty("status")
    private int mBillStatus;

    @JsonProperty("date")
    private long mBillTimeStamp;

    @JsonProperty("type")
    private int mBillType;

    /**
     * The JSON key "amount" lands in mConsume and is read through getConsume.
     */
    @JsonProperty("amount")
    private long mConsume;

    /**
     * Day difference as a plain int from the server; nothing here derives it from the bill date.
     */
    @JsonProperty("datediff")
    private int mDateDiff;

    /**
     * Late fee and total are separate long fields as sent; no sum is computed here.
     */
    @JsonProperty("late_fee")
    private long mLateFee;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    public String getBillId() {
        return mBillId;
    }

    public String getBillNum() {
        return mBillNum;
    }

    public int getBillStatus() {
        return mBillStatus;
    }

    public long getBillTimeStamp() {
        return mBillTimeStamp;
    }

    public int getBillType() {
        return mBillType;
    }

    public long getConsume() {
        return mConsume;
    }

    public int getDateDiff() {
        return mDateDiff;
    }

    public long getLateFee() {
        return mLateFee;
    }

    public long getTotalAmount() {
        return mTotalAmount;
    }

    /**
     * Decides overdue only from the bill type, not from status, date or day difference; a bill of
     * another type with a late fee still returns false.
     */
    public boolean isOverdue() {
        return mBillType == TYPE_OVERDUE_BILL;
    }

    public void setBillId(String billId) {
        this.mBillId = billId;
    }

    public void setBillNum(String billNum) {
        this.mBillNum = billNum;
    }

    public void setBillStatus(int billStatus) {
        this.mBillStatus = billStatus;
    }

    public void setBillTimeStamp(long billTimeStamp) {
        this.mBillTimeStamp = billTimeStamp;
    }

    public void setBillType(int billType) {
        this.mBillType = billType;
    }

    public void setConsume(long consume) {
        this.mConsume = consume;
    }

    public void setDateDiff(int dateDiff) {
        this.mDateDiff = dateDiff;
    }

    public void setLateFee(long lateFee) {
        this.mLateFee = lateFee;
    }

    public void setTotalAmount(long totalAmount) {
        this.mTotalAmount = totalAmount;
    }
}
