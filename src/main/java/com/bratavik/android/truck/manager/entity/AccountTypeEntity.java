package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The current user's account type, returned to the web page.
 */
public class AccountTypeEntity {

    @JsonProperty("currentUserType")
    private String mCurrentUserType;

    public String getCurrentUserType() {
        return mCurrentUserType;
    }

    public void setCurrentUserType(String currentUserType) {
        this.mCurrentUserType = currentUserType;
    }
}
