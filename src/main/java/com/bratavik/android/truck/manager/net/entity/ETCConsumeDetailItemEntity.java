/*
 * Maps one consumption record from JSON: card number, entry and exit addresses and times, amount,
 * record id, a consume-time string and a payment status. Jackson binds each value through the key
 * in its field's @JsonProperty. The getters and setters only read and write those fields and do no
 * checking or conversion. The STATUS_ constants are the values that getStatus is compared against.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ETCConsumeDetailItemEntity {

    /**
     * These three constants are the values expected in mStatus. A record whose paystatus key is
     * missing keeps the int default 0, so it reads as STATUS_NO_REPAYMENT.
     */
    public static final int STATUS_NO_REPAYMENT = 0;//消费未还款

    public static final int STATUS_REPAYMENT_HANDLING = 1;//还款中

    public static final int STATUS_ALREADY_REPAYMENT = 2;//已还款

    @JsonProperty("orgroot")
    private String mOrgRoot;

    @JsonProperty("orgcode")
    private String mOrgCode;

    /**
     * Bound from the "cardno" key. The misspelled field and accessor names must stay as they are,
     * because they are referenced by that spelling.
     */
    @JsonProperty("cardno")
    private String mECTCardNubmer;

    /**
     * The exit and entry times are longs that stay 0 when their keys are absent. mConsumeTime, by
     * contrast, is a raw String, so the two kinds of time need different handling by callers.
     */
    @JsonProperty("dealaddr_outtime")
    private long mExitTime;

    @JsonProperty("dealaddr_intime")
    private long mEntranceTime;

    @JsonProperty("dealaddr_in")
    private String mEntranceAddr;

    @JsonProperty("dealaddr_out")
    private String mExitAddr;

    @JsonProperty("id")
    private String mConsumeRecordId;

    /**
     * The amount comes from the "lastmoney" key as a whole long with no scaling here, so any unit
     * conversion is left to the caller.
     */
    @JsonProperty("lastmoney")
    private long mConsume;

    @JsonProperty("paystatus")
    private int mStatus;

    @JsonProperty("extime")
    private String mConsumeTime;

    public String getOrgRoot() {
        return mOrgRoot;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getECTCardNubmer() {
        return mECTCardNubmer;
    }


    public long getExitTime() {
        return mExitTime;
    }


    public long getEntranceTime() {
        return mEntranceTime;
    }

    public String getEntranceAddr() {
        return mEntranceAddr;
    }

    public String getExitAddr() {
        return mExitAddr;
    }

    public String getConsumeRecordId() {
        return mConsumeRecordId;
    }

    public long getConsume() {
        return mConsume;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getConsumeTime() {
        return mConsumeTime;
    }


    public void setOrgRoot(String orgRoot) {
        this.mOrgRoot = orgRoot;
    }

    public void setOrgCode(String orgCode) {
        this.mOrgCode = orgCode;
    }

    public void setECTCardNubmer(String ECTCardNubmer) {
        this.mECTCardNubmer = ECTCardNubmer;
    }

    public void setExitTime(long exitTime) {
        this.mExitTime = exitTime;
    }

    public void setEntranceTime(long entranceTime) {
        this.mEntranceTime = entranceTime;
    }

    public void setEntranceAddr(String entranceAddr) {
        this.mEntranceAddr = entranceAddr;
    }

    public void setExitAddr(String exitAddr) {
        this.mExitAddr = exitAddr;
    }

    public void setConsumeRecordId(String consumeRecordId) {
        this.mConsumeRecordId = consumeRecordId;
    }

    public void setConsume(long consume) {
        this.mConsume = consume;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setConsumeTime(String consumeTime) {
        this.mConsumeTime = consumeTime;
    }
}
