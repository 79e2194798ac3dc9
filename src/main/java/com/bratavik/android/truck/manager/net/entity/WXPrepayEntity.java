/*
 * Holds the seven string fields of a prepay result read from JSON, which WeiXinPayPrepayResponse
 * carries as its single entity. Jackson binds each JSON key straight to its annotated private
 * field and skips getters and setters. When an instance is written back to JSON, any null field is
 * left out. The getters and setters only read or replace one field each and do no checking.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WXPrepayEntity {

    @JsonProperty("appid")
    private String mAppId;
    @JsonProperty("noncestr")
    private String mNoncestr;
    /**
     * The key is spelled with a trailing underscore, so this field is bound only from a key
     * written exactly as package_.
     */
    @JsonProperty("package_")
    private String mPackage;
    @JsonProperty("partnerid")
    private String mPartnerId;
    @JsonProperty("prepayid")
    private String mPrepayId;
    @JsonProperty("sign")
    private String mSign;
    /**
     * Kept as a String, so no numeric parsing or range check happens here.
     */
    @JsonProperty("timestamp")
    private String mTimeStamp;

    public String getAppId() {
        return mAppId;
    }

    public String getNoncestr() {
        return mNoncestr;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public String getPrepayId() {
        return mPrepayId;
    }

    public String getSign() {
        return mSign;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public void setNoncestr(String noncestr) {
        this.mNoncestr = noncestr;
    }

    public void setPackage(String packageValue) {
        this.mPackage = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.mPartnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.mPrepayId = prepayId;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }
}
