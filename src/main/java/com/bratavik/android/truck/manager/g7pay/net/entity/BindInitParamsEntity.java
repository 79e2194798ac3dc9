/*
 * Plain holder for the bank-card binding form that RequestHelper.initBindBankCard turns into
 * request parameters. It has no JSON annotations. initBindBankCard reads the fields through the
 * getters and sends each under its own key, so the field names here need not match the wire names:
 * mPhoneNum is sent as phoneNo, mIdNo as idNo and mBankId as bankId.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

public class BindInitParamsEntity {

    private String mUserId;
    private String mChanelId;
    private String mAccountName;
    /**
     * mCvn2 and mValidDate may be left null or empty; initBindBankCard then omits those keys
     * instead of sending them.
     */
    private String mCvn2;
    private String mValidDate;
    private String mBankId;
    private String mCardNo;
    /**
     * An int, so it defaults to 0 and is sent as "0" if never set. All the String fields default
     * to null, and those are put into the request as null.
     */
    private int mCardType;
    private String mIdNo;
    private String mIdType;
    private String mOrgCode;
    private String mPhoneNum;
    /**
     * Kept as a String and sent unchanged as timeStamp. Nothing in this class fills it in.
     */
    private String mTimeStamp;

    public String getAccountName() {
        return mAccountName;
    }
    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }
    public String getBankId() {
        return mBankId;
    }
    public void setBankId(String bankId) {
        mBankId = bankId;
    }
    public String getCardNo() {
        return mCardNo;
    }
    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }
    public int getCardType() {
        return mCardType;
    }
    public void setCardType(int cardType) {
        mCardType = cardType;
    }
    public String getCvn2() {
        return mCvn2;
    }
    public void setCvn2(String cvn2) {
        mCvn2 = cvn2;
    }
    public String getIdNo() {
        return mIdNo;
    }
    public void setIdNo(String idNo) {
        mIdNo = idNo;
    }
    public String getIdType() {
        return mIdType;
    }
    public void setIdType(String idType) {
        mIdType = idType;
    }
    public String getOrgCode() {
        return mOrgCode;
    }
    public void setOrgCode(String orgCode) {
        mOrgCode = orgCode;
    }
    public String getPhoneNum() {
        return mPhoneNum;
    }
    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }
    public String getUserId() {
        return mUserId;
    }
    public void setUserId(String userId) {
        mUserId = userId;
    }
    public String getValidDate() {
        return mValidDate;
    }
    public void setValidDate(String validDate) {
        mValidDate = validDate;
    }

    public String getChanelId() {
        return mChanelId;
    }

    public void setChanelId(String chanelId) {
        mChanelId = chanelId;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        mTimeStamp = timeStamp;
    }
}
