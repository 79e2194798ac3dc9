/*
 * Describes the result of unbinding a bank card as it arrives in JSON: bank and card identifiers,
 * a phone number, a trade limit and a status code that callers compare with the two constants
 * declared here.
 */
package com.bratavik.android.truck.manager.g7pay.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UnbindResultEntity {

    /**
     * Named status values to compare with getStatus(). Any other code has no name here.
     */
    public static final int CODE_UNBIND_IN_PROGRESS = 3;

    public static final int CODE_UNBIND_SUCCESS = 4;

    @JsonProperty("bankId")
    private String mBankId;

    @JsonProperty("bankName")
    private String mBankName;

    /**
     * The JSON key bindSn fills the field that getBankSn() reads, so the accessor name and the
     * wire name differ.
     */
    @JsonProperty("bindSn")
    private String mBankSn;

    @JsonProperty("cardNo")
    private String mCardNo;

    @JsonProperty("phoneNo")
    private String mPhoneNo;

    /**
     * A primitive int, so it reads 0 when the JSON has no status, and 0 matches neither constant.
     */
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("tradeLimit")
    private long mTradeLimit;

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

    public String getBankSn() {
        return mBankSn;
    }

    public void setBankSn(String bankSn) {
        mBankSn = bankSn;
    }

    public String getCardNo() {
        return mCardNo;
    }

    public void setCardNo(String cardNo) {
        mCardNo = cardNo;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        mPhoneNo = phoneNo;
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

}
