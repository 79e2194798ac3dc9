/*
 * Holds the parameters of a loan payment request. Callers fill it through setters, and Jackson
 * writes it out under the annotated keys, with the password details nested under pwd as a
 * WeBankPwdEntity. NON_NULL drops any string or object left unset. payType is a primitive, so it
 * is always written, and reads as 0 if never set.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so the output keys come only from the field annotations;
 * renaming an accessor does not change the JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeBankPayRequestParamEntity {

    /**
     * The daily rate, loan time, usage and expiry date are strings, so their format is whatever
     * the caller sets; nothing here parses or validates them.
     */
    @JsonProperty("interestRateDay")
    private String mInterestRateDay;

    @JsonProperty("lender")
    private String mLender;

    @JsonProperty("loanTime")
    private String mLoanTime;

    @JsonProperty("loanUsage")
    private String mLoanUsage;

    @JsonProperty("payType")
    private int mPayType;

    /**
     * Nested object: if it is left null, the whole pwd key is omitted from the output.
     */
    @JsonProperty("pwd")
    private WeBankPwdEntity mPwd;

    /**
     * etcPayType is a string, while payType next to it is an int; the two are set independently.
     */
    @JsonProperty("etcPayType")
    private String mEtcPayType;

    @JsonProperty("loanExpireDate")
    private String mLoanExpireDate;

    public String getEtcPayType() {
        return mEtcPayType;
    }

    public String getInterestRateDay() {
        return mInterestRateDay;
    }

    public String getLender() {
        return mLender;
    }

    public String getLoanExpireDate() {
        return mLoanExpireDate;
    }

    public String getLoanTime() {
        return mLoanTime;
    }

    public String getLoanUsage() {
        return mLoanUsage;
    }

    public int getPayType() {
        return mPayType;
    }

    public WeBankPwdEntity getPwd() {
        return mPwd;
    }

    public void setEtcPayType(String etcPayType) {
        this.mEtcPayType = etcPayType;
    }

    public void setInterestRateDay(String interestRateDay) {
        this.mInterestRateDay = interestRateDay;
    }

    public void setLender(String lender) {
        this.mLender = lender;
    }

    public void setLoanExpireDate(String loanExpireDate) {
        this.mLoanExpireDate = loanExpireDate;
    }

    public void setLoanTime(String loanTime) {
        this.mLoanTime = loanTime;
    }

    public void setLoanUsage(String loanUsage) {
        this.mLoanUsage = loanUsage;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public void setPwd(WeBankPwdEntity pwd) {
        this.mPwd = pwd;
    }

}
