/*
 * Carries one transaction batch: its id, transaction type, creation time, amount, organisation
 * code, user, status and a nested merchant. Jackson maps JSON keys straight to the annotated
 * fields, since getter and setter detection is off. NON_NULL leaves null String and object fields
 * out when the object is written back to JSON. The accessors only read and write these fields.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BatchInfoEntity {

    @JsonProperty(value = "txJnlld")
    private String mBatch;
    @JsonProperty(value = "transType")
    private String mTransType;
    /**
     * createTime and amount are longs, so a missing key reads as 0 and NON_NULL never drops them.
     */
    @JsonProperty(value = "createTime")
    private long mCreateTime;
    @JsonProperty(value = "amount")
    private long mAmount;
    @JsonProperty(value = "orgCode")
    private String mOrgCode;
    @JsonProperty(value = "userId")
    private String mUserId;
    /**
     * An int status defaults to 0 when the key is absent, so a missing status cannot be told apart
     * from a sent 0.
     */
    @JsonProperty(value = "status")
    private int mStatus;
    /**
     * Nested object bound through MerchantEntity. It is null when the key is absent and is then
     * left out on serialization.
     */
    @JsonProperty(value = "merchant")
    private MerchantEntity mMerchant;

    public long getAmount() {
        return mAmount;
    }

    public void setAmount(long amount) {
        mAmount = amount;
    }

    public String getBatch() {
        return mBatch;
    }

    public void setBatch(String batch) {
        mBatch = batch;
    }

    public String getTransType() {
        return mTransType;
    }

    public void setTransType(String transType) {
        mTransType = transType;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public void setOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public MerchantEntity getMerchant() {
        return mMerchant;
    }

    public void setMerchant(MerchantEntity merchant) {
        mMerchant = merchant;
    }

}
