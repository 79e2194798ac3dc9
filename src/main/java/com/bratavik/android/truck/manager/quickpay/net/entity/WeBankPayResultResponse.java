/*
 * Adds the payStatus, returnUrl, transID, transName and payTime of a finished payment to the
 * BaseResponse fields, each kept as a string with a getter and setter. payTime stays text as
 * received, and nothing here checks payStatus against the constants of TransStatusResponse.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeBankPayResultResponse extends BaseResponse {

    @JsonProperty("payStatus")
    private String mPayStatus;

    @JsonProperty("returnUrl")
    private String mReturnUrl;

    @JsonProperty("transID")
    private String mTransID;

    @JsonProperty("transName")
    private String mTransName;

    @JsonProperty("payTime")
    private String mPayTime;

    public String getPayStatus() {
        return mPayStatus;
    }

    public String getPayTime() {
        return mPayTime;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }

    public String getTransID() {
        return mTransID;
    }

    public String getTransName() {
        return mTransName;
    }

    public void setPayStatus(final String payStatus) {
        mPayStatus = payStatus;
    }

    public void setPayTime(final String payTime) {
        mPayTime = payTime;
    }

    public void setReturnUrl(final String returnUrl) {
        mReturnUrl = returnUrl;
    }

    public void setTransID(final String transID) {
        mTransID = transID;
    }

    public void setTransName(final String transName) {
        mTransName = transName;
    }
}
