/*
 * Maps a JSON payment request onto private fields that Jackson accesses directly, since getter and
 * setter detection is switched off. The request has the keys transID, money, token and
 * needCallbackUrl, plus a nested callback object. The amount travels as a string, not as a number.
 * On serialization, null strings and a null callback are dropped, but the boolean is always
 * written because a primitive is never null.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PayInfoEntity {
    /**
     * 联合支付流水号
     */
    @JsonProperty("transID")
    private String mTradingNum;

    /**
     * 金额
     */
    @JsonProperty("money")
    private String mSum;

    /**
     * 联合支付计算token
     */
    @JsonProperty("token")
    private String mToken;

    /**
     * 是否需要联合支付回调
     */
    @JsonProperty("needCallbackUrl")
    private boolean mNeedCallbackUrl;

    /**
     * 联合支付返回结果
     */
    @JsonProperty("callback")
    private PayStartCallBackEntity mCallback;

    public PayStartCallBackEntity getCallback() {
        return mCallback;
    }

    public String getSum() {
        return mSum;
    }

    public String getToken() {
        return mToken;
    }

    public String getTradingNum() {
        return mTradingNum;
    }

    /**
     * Defaults to false when the JSON omits needCallbackUrl, since the field is a primitive
     * boolean.
     */
    public boolean isNeedCallbackUrl() {
        return mNeedCallbackUrl;
    }

    public void setCallback(PayStartCallBackEntity callback) {
        this.mCallback = callback;
    }

    public void setNeedCallbackUrl(boolean needCallbackUrl) {
        this.mNeedCallbackUrl = needCallbackUrl;
    }

    public void setSum(String sum) {
        this.mSum = sum;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setTradingNum(String tradingNum) {
        this.mTradingNum = tradingNum;
    }
}
