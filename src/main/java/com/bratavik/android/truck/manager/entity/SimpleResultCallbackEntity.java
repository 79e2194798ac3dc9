/*
 * Holds three callback strings under the JSON keys complete, cancel and exception, one for each
 * outcome. PayStartCallBackEntity uses the same set of keys. Jackson binds the private fields
 * directly with accessor detection off, and leaves null entries out when serializing.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SimpleResultCallbackEntity {
    @JsonProperty("complete")
    private String mComplete;

    @JsonProperty("cancel")
    private String mCancel;

    @JsonProperty("exception")
    private String mException;

    public String getCancel() {
        return mCancel;
    }

    public String getComplete() {
        return mComplete;
    }

    public String getException() {
        return mException;
    }

    public void setCancel(String cancel) {
        this.mCancel = cancel;
    }

    public void setComplete(String complete) {
        this.mComplete = complete;
    }

    public void setException(String exception) {
        this.mException = exception;
    }
}
