/*
 * Describes one bank-card binding. It holds the verification and overall status, the response code
 * and message, the bank, the bindSn, the card and phone numbers, and the per-trade and daily
 * limits. Jackson fills only the annotated fields, as getter and setter detection is off. Several
 * JSON keys differ from the field names, so the annotations, not the accessor names, decide the
 * wire format.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BindResultEntity {

    /**
     * verifyStatus and status are separate ints. Both read 0 when their keys are absent, so 0
     * cannot tell a missing value from a sent one.
     */
    @JsonProperty(value = "verifyStatus")
    private int mVerifyStatus;
    /**
     * rspCode and rspMessage map to mResponseCode and mResponseMessage. As Strings they are null
     * when absent and are dropped on serialization under NON_NULL.
     */
    @JsonProperty(value = "rspCode")
    private String mResponseCode;
    @JsonProperty(value = "rspMessage")
    private String mResponseMessage;
    @JsonProperty(value = "createTime")
    private long mCreateTime;
    @JsonProperty(value = "bankId")
    private String mBankId;
    @JsonProperty(value = "bankName")
    private String mBankName;
    /**
     * Uses the same key name, bindSn, that RequestHelper sends in bindConfirm, requestPaySmsCode
     * and unBindBank.
     */
    @JsonProperty(value = "bindSn")
    private String mBindSn;
    @JsonProperty(value = "cardNo")
    private String mCardNo;
    /**
     * The JSON key phoneNo is stored in mPhoneNum and exposed as getPhoneNum.
     */
    @JsonProperty(value = "phoneNo")
    private String mPhoneNum;
    @JsonProperty(value = "status")
    private int mStatus;
    /**
     * tradeLimit maps to mTradeLimit and dayLimit to mDailyTradeLimit. Both are longs that read 0
     * when missing and are always written out.
     */
    @JsonProperty(value = "tradeLimit")
    private long mTradeLimit;
    @JsonProperty(value = "dayLimit")
    private long mDailyTradeLimit;

    public int getVerifyStatus() {
        return mVerifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        mVerifyStatus = verifyStatus;
    }

    public String getResponseCode() {
        return mResponseCode;
    }

    public void setResponseCode(String responseCode) {
        mResponseCode = responseCode;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        mResponseMessage = responseMessage;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getBankId() {
        return mBankId;
    }

    public void setBankId(String bankId) {
        mBankId = bankId;
    }

    public String getBankName() {
        return mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getBindSn() {
        return mBindSn;
    }

    public void setBindSn(String bindSn) {
        mBindSn = bindSn;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public long getTradeLimit() {
        return mTradeLimit;
    }

    public void setTradeLimit(long tradeLimit) {
        mTradeLimit = tradeLimit;
    }

    public long getDailyTradeLimit() {
        return mDailyTradeLimit;
    }

    public void setDailyTradeLimit(long dailyTradeLimit) {
        mDailyTradeLimit = dailyTradeLimit;
    }

}
