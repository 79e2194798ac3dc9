/*
 * Holds one charge record for a single card on a single day, bound by Jackson from JSON keys to
 * private fields: entry and exit sites and times, charge and fee amounts, and several timestamps.
 * It carries no JsonAutoDetect or JsonSerialize annotation, so Jackson's default detection and
 * inclusion settings apply to it.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * etc 某卡某天账单数据
 */
public class EtcSingleCardSingleDayBillEntity {

    /**
     * Key "lastmoney" fills the cost money value.
     */
    @JsonProperty("lastmoney")
    private long mCostMoney;

    /**
     * Key "extime" fills the consume time, which is stored as a raw long.
     */
    @JsonProperty("extime")
    private long mCousumeTime;

    @JsonProperty("createtime")
    private long mCreateTime;

    /**
     * The entry site and its time come from "dealaddr_in" and "dealaddr_intime", and the exit pair
     * below mirrors them with the "_out" keys.
     */
    @JsonProperty("dealaddr_in")
    private String mEnterSite;

    @JsonProperty("dealaddr_intime")
    private long mEnterTime;

    @JsonProperty("dealaddr_out")
    private String mExitSite;

    @JsonProperty("dealaddr_outtime")
    private long mExitTime;

    /**
     * Key "factorage" is a separate long from the cost money, and no code here combines the two.
     */
    @JsonProperty("factorage")
    private long mFactorage;

    @JsonProperty("id")
    private String mId;

    /**
     * Key "lasttime" fills the overdue time, though its accessors are named for overdue rather
     * than last.
     */
    @JsonProperty("lasttime")
    private long mOverdueTime;

    @JsonProperty("repaymenttime")
    private long mRepaymentTime;

    public EtcSingleCardSingleDayBillEntity() {

    }

    public long getCostMoney() {

        return mCostMoney;
    }

    public long getCousumeTime() {

        return mCousumeTime;
    }

    public long getCreateTime() {

        return mCreateTime;
    }

    public String getEnterSite() {

        return mEnterSite;
    }

    public long getEnterTime() {

        return mEnterTime;
    }

    public String getExitSite() {

        return mExitSite;
    }

    public long getExitTime() {

        return mExitTime;
    }

    public long getFactorage() {

        return mFactorage;
    }

    public String getId() {

        return mId;
    }

    public long getOverdueTime() {

        return mOverdueTime;
    }

    public long getRepaymentTime() {

        return mRepaymentTime;
    }

    public void setCostMoney(long costMoney) {

        mCostMoney = costMoney;
    }

    public void setCousumeTime(long cousumeTime) {

        mCousumeTime = cousumeTime;
    }

    public void setCreateTime(long createTime) {

        mCreateTime = createTime;
    }

    public void setEnterSite(String enterSite) {

        mEnterSite = enterSite;
    }

    public void setEnterTime(long enterTime) {

        mEnterTime = enterTime;
    }

    public void setExitSite(String exitSite) {

        mExitSite = exitSite;
    }

    public void setExitTime(long exitTime) {

        mExitTime = exitTime;
    }

    public void setFactorage(long factorage) {

        mFactorage = factorage;
    }

    public void setId(String id) {

        mId = id;
    }

    public void setOverdueTime(long overdueTime) {

        mOverdueTime = overdueTime;
    }

    public void setRepaymentTime(long repaymentTime) {

        mRepaymentTime = repaymentTime;
    }
}
