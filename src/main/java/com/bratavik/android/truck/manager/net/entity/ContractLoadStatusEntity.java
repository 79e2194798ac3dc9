/*
 * Reads the JSON status flag, which stays false when the response leaves it out.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ContractLoadStatusEntity {
    @JsonProperty("status")
    private boolean mIsSuccessful = false;

    public boolean isSuccessful() {
        return mIsSuccessful;
    }
}
