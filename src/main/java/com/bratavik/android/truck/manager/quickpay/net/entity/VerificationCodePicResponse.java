package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The picture code shown before an SMS code is sent, as base64 image data.
 */
public class VerificationCodePicResponse extends BaseResponse {
    @JsonProperty("base64Code")
    private String mBase64Code;

    public String getBase64Code() {
        return mBase64Code;
    }
}
