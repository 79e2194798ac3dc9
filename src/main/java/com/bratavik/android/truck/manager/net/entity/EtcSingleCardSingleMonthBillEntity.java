/*
 * Summary of one card's bill for a single month, bound by Jackson from JSON keys to private
 * fields: card number, id, year, month, a combined year-month value and the total amount. It has
 * no JsonAutoDetect annotation, so Jackson's default accessor detection applies.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * etc 单卡某月份的账单
 */
public class EtcSingleCardSingleMonthBillEntity {

    @JsonProperty("cardno")
    private String mEtcCardNum;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("date_m")
    private int mMonth;

    /**
     * Key "date_ym" is held as a long, while "date_m" and "date_y" are ints, and no code here
     * derives one from the others.
     */
    @JsonProperty("date_ym")
    private long mTime;

    @JsonProperty("total_amount")
    private long mTotalAmount;

    @JsonProperty("date_y")
    private int mYear;

    public EtcSingleCardSingleMonthBillEntity() {

    }

    public String getEtcCardNum() {

        return mEtcCardNum;
    }

    public String getId() {

        return mId;
    }

    public int getMonth() {

        return mMonth;
    }

    public long getTime() {

        return mTime;
    }

    public long getTotalAmount() {

        return mTotalAmount;
    }

    public int getYear() {

        return mYear;
    }

    public void setEtcCardNum(String etcCardNum) {

        mEtcCardNum = etcCardNum;
    }

    public void setId(String id) {

        mId = id;
    }

    public void setMonth(int month) {

        mMonth = month;
    }

    public void setTime(long time) {

        mTime = time;
    }

    public void setTotalAmount(long totalAmount) {

        mTotalAmount = totalAmount;
    }

    public void setYear(int year) {

        mYear = year;
    }
}
