package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of the cash desk's "auth/g7Token" call: the pay token that the later channel and
 * status calls send as their Authorization header.
 */
public class AccessTokenResponse extends BaseResponse {
    @JsonProperty("payToken")
    private String mPayToken;

    public String getPayToken() {
        return mPayToken;
    }
}
