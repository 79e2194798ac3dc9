/*
 * Exposes the payMode, amount, prepayId, targetSys and the app and JS pay request strings of a
 * payment reply as public fields bound by Jackson.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class UmsPayResponse extends BaseResponse {
    @JsonProperty("payMode")
    public String mPayMode;

    @JsonProperty("amount")
    public long   mAmount;

    @JsonProperty("prepayId")
    public String mPrepayId;

    @JsonProperty("targetSys")
    public String mTargetSys;

    @JsonProperty("appPayRequest")
    public String mAppPayRequest;

    /**
     * The JSON key is spelled jsPayRequst, unlike the field name, and must match the server's key
     * exactly as written.
     */
    @JsonProperty("jsPayRequst")
    public String mJsPayRequest;
}
