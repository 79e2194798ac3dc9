/*
 * Holds the prepay parameters returned for an app payment (appid, noncestr, package, partnerid,
 * prepayid, sign, timestamp, timeStart and timeExpire) in private fields. Jackson binds these
 * fields through their annotations, and each one has a plain getter and setter. Every value, the
 * timestamp and the two time fields included, stays a string exactly as received, so callers that
 * need numbers must parse them.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class WXPrepayResponse extends BaseResponse {


    @JsonProperty("appid")
    private String mAppID;

    @JsonProperty("noncestr")
    private String mNoncestr;

    /**
     * package is a Java keyword, so the field takes another name and the annotation supplies the
     * JSON key.
     */
    @JsonProperty("package")
    private String mPackage;

    @JsonProperty("partnerid")
    private String mPartnerid;

    @JsonProperty("prepayid")
    private String mPrepayid;

    @JsonProperty("sign")
    private String mSign;

    @JsonProperty("timestamp")
    private String mTimestamp;

    @JsonProperty("timeExpire")
    private String mTimeExpire;

    @JsonProperty("timeStart")
    private String mTimeStart;

    public String getAppID() {
        return mAppID;
    }

    public void setAppID(final String appID) {
        mAppID = appID;
    }

    public String getNoncestr() {
        return mNoncestr;
    }

    public void setNoncestr(final String nocestr) {
        mNoncestr = nocestr;
    }

    public String getPackage() {
        return mPackage;
    }

    public void setPackage(final String pkg) {
        mPackage = pkg;
    }

    public String getPartnerid() {
        return mPartnerid;
    }

    public void setPartnerid(final String partnerid) {
        mPartnerid = partnerid;
    }

    public String getPrepayid() {
        return mPrepayid;
    }

    public void setPrepayid(final String prepayid) {
        mPrepayid = prepayid;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(final String sign) {
        mSign = sign;
    }

    public String getTimeExpire() {
        return mTimeExpire;
    }

    public void setTimeExpire(final String timeExpire) {
        mTimeExpire = timeExpire;
    }

    public String getTimeStart() {
        return mTimeStart;
    }

    public void setTimeStart(final String timeStart) {
        mTimeStart = timeStart;
    }

    public String getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(final String timestamp) {
        mTimestamp = timestamp;
    }
}
