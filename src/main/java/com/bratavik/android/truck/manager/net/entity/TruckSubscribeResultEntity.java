/*
 * Holds the outcome of one subscribe or unsubscribe operation: a numeric result code, how many
 * items failed and a message, each bound to its JSON key by annotation.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckSubscribeResultEntity {

    /**
     * Defaults to 0 when the key is absent, as does the failed count.
     */
    @JsonProperty("result")
    private int mResult;

    @JsonProperty("failedCount")
    private int mFailedCount;

    @JsonProperty("message")
    private String mMessage;

    public void setResult(int result) {
        mResult = result;
    }

    public void setFailedCount(int failedCount) {
        mFailedCount = failedCount;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getFailedCount() {
        return mFailedCount;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getResult() {
        return mResult;
    }
}
