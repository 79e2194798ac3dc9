/*
 * Holds the one string a verify-code response carries, taken from the JSON key idcard and exposed
 * as the verify code.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class WeBankSdkVerifyCodeEntity {

    @JsonProperty(value = "idcard")
    private String mVerifyCode;

    public String getVerifyCode() {
        return mVerifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.mVerifyCode = verifyCode;
    }
}
