/*
 * Reports a transaction's payStatus and payMode on top of the BaseResponse fields. The four
 * constants list the payStatus strings this code names. Any other value in a reply is stored
 * unchanged, since nothing here checks it.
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
public class TransStatusResponse extends BaseResponse {
    @JsonProperty("payStatus")
    private String mPayStatus;

    @JsonProperty("payMode")
    private String mPayMode;

    // 交易成功
    public static final String PAY_STATUS_SUCCESS = "SUCCESS";
    // 交易失败
    public static final String PAY_STATUS_FAIL = "FAIL";
    // 交易进行中
    public static final String PAY_STATUS_DEALING = "DEALING";
    // 还未支付
    public static final String PAY_STATUS_UNPAY = "UNPAY";

    /**
     * The public no-argument constructor lets Jackson create the object before it fills the
     * fields.
     */
    public TransStatusResponse() {

    }

    public String getPayMode() {
        return mPayMode;
    }

    public String getPayStatus() {
        return mPayStatus;
    }

    public void setPayMode(final String payMode) {
        mPayMode = payMode;
    }

    public void setPayStatus(final String payStatus) {
        mPayStatus = payStatus;
    }

}
