/*
 * One ETC bill: id, time stamp, entry and exit addresses, amount in cents, weight, overload rate
 * and payment status. The amount is kept as a long count of cents and only turned into text by its
 * getter.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.utils.AppUtils;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Status values run 0 unpaid, 1 deducting and still unpaid, 2 paid, so a check for paid must test
 * 2, not any nonzero value.
 */
public class ETCBillEntity {

    /**未支付*/
    public static final int STATUS_UNPAID = 0;

    /**已支付*/
    public static final int STATUS_PAID = 2;
    
    /**正在扣款, 未支付 */
    public static final int STATUS_PAY_IN_HAND = 1;

    /**id*/
    @JsonProperty("id")
    private String mId;

    /**时间戳*/
    @JsonProperty("time")
    private long mTime;

    /**出站地址*/
    @JsonProperty("outaddress")
    private String mOutAddress;

    @JsonProperty("inaddress")
    private String mInAddress;

    /**金额 123表示1.23元*/
    @JsonProperty("price")
    private long mCharge;

    /**重量*/
    @JsonProperty("weight")
    private String mWeight;

    /**超载率*/
    @JsonProperty("rate")
    private String mOverLoadingRate;

    /**支付状态*/
    @JsonProperty("status")
    private int mStatus;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public String getOutAddress() {
        return mOutAddress;
    }

    public void setOutAddress(String outAddress) {
        this.mOutAddress = outAddress;
    }

    /**
     * Returns AppUtils.formatAmount of the cents value, so per the field note 123 becomes text for
     * 1.23. The getter returns a String while setCharge takes a long, and no getter exposes the
     * raw number.
     */
    public String getCharge() {
        return AppUtils.formatAmount(mCharge);
    }

    public void setCharge(long charge) {
        this.mCharge = charge;
    }

    public String getWeight() {
        return mWeight;
    }

    public void setWeight(String weight) {
        this.mWeight = weight;
    }

    public String getOverLoadingRate() {
        return mOverLoadingRate;
    }

    public void setOverLoadingRate(String overLoadingRate) {
        this.mOverLoadingRate = overLoadingRate;
    }

    /**
     * Compare against the STATUS constants; 1 means a deduction is in progress and the bill still
     * counts as unpaid.
     */
    public int getStatus() {
        return mStatus;
    }
    
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Maps to the inaddress key, the counterpart of the out-address.
     */
    public String getInAddress() {
    	return mInAddress;
    }
    
    public void setInAddress(String inAddress) {
    	this.mInAddress = inAddress;
    }
}
