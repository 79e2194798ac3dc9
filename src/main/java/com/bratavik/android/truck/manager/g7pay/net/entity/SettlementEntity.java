/*
 * Carries a settlement account record as Jackson reads and writes it through its annotated fields:
 * account holder and number, bank and branch, province and city, a creation time and a numeric
 * status. The accessors are plain field reads and writes with no checks.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Only the annotated fields take part in JSON mapping. Null strings are omitted on output, but the
 * long and int fields can never be null, so they are always written.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SettlementEntity {

    @JsonProperty("accountName")
    private String mAccountName;

    @JsonProperty("accountNo")
    private String mAccountNo;

    @JsonProperty("bankId")
    private String mBankId;

    @JsonProperty("branchName")
    private String mBranchName;

    @JsonProperty("city")
    private String mCity;

    /**
     * Stored as a long with no unit conversion. A missing JSON value leaves it at 0.
     */
    @JsonProperty("createTime")
    private long mCreateTime;

    @JsonProperty("province")
    private String mProvince;

    /**
     * Defaults to 0 when the JSON has no status, so 0 cannot be told apart from a missing value.
     */
    @JsonProperty("status")
    private int mStatus;

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getAccountNo() {
        return mAccountNo;
    }

    public void setAccountNo(String accountNo) {
        mAccountNo = accountNo;
    }

    public String getBankId() {
        return mBankId;
    }

    public void setBankId(String bankId) {
        mBankId = bankId;
    }

    public String getBranchName() {
        return mBranchName;
    }

    public void setBranchName(String branchName) {
        mBranchName = branchName;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
