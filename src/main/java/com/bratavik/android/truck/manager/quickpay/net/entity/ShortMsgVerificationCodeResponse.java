/*
 * Adds the id string of a verification-code reply to the BaseResponse fields; there is no setter,
 * so Jackson fills it through the annotated field.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShortMsgVerificationCodeResponse extends BaseResponse {
    @JsonProperty("id")
    private String mId;

    public String getId() {
        return mId;
    }
}
