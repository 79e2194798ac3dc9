/*
 * Maps the accountDataType JSON field to an account type string, which stays "0" when the field is
 * missing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 账户的类型
 */
public class AccountTypeEntity {

    @JsonProperty("accountDataType")
    private String mAccountType = "0";

    public String getAccountType() {
        return mAccountType;
    }
}
