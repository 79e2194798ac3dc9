/*
 * Holds one user's payment and bank-card details as a plain Jackson data object, read from and
 * written to JSON through its annotated fields rather than its accessors. Each getter returns one
 * field and each setter replaces it, with no checks, so any value, including null, is stored as
 * given.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * With getter and setter detection turned off, Jackson maps JSON only through the annotated
 * fields, so renaming an accessor changes nothing on the wire. Null fields are left out when
 * writing.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PaymentUserInfo {

    @JsonProperty("bank_name")
    private String mBankName;

    /**
     * The JSON key is all lower case, unlike the field name, and has to match the payload exactly.
     */
    @JsonProperty("banksn")
    private String mBankSn;

    @JsonProperty("userId")
    private String mUserId;

    @JsonProperty("orgCode")
    private String mOrgCode;

    @JsonProperty("merchantId")
    private String mMerchantId;

    @JsonProperty("bankCardNo")
    private String mBankCardNo;

    @JsonProperty("bankCardType")
    private String mBankCardType;

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getBankSn() {
        return mBankSn;
    }

    public void setBankSn(String bankSn) {
        mBankSn = bankSn;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public void setOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public void setMerchantId(String merchantId) {
        mMerchantId = merchantId;
    }

    public String getBankCardNo() {
        return mBankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        mBankCardNo = bankCardNo;
    }

    public String getBankCardType() {
        return mBankCardType;
    }

    public void setBankCardType(String bankCardType) {
        mBankCardType = bankCardType;
    }
}
