package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Answer of the SMS code check: the truck token of the account the phone number belongs to,
 * which the check stand then trades for a pay token.
 */
public class AuthVerifyResponse extends BaseResponse {
    @JsonProperty("token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
