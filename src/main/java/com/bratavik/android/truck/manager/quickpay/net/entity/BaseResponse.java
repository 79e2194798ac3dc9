/*
 * Base of the quickpay reply types, binding the integer code and the desc and msg texts that the
 * replies extending it share. Getter and setter auto-detection is off, so Jackson reads and writes
 * only the annotated fields. A missing code key leaves mCode at 0, and null strings are skipped on
 * output.
 */
package com.bratavik.android.truck.manager.quickpay.net.entity;

import static org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion.NON_NULL;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE,
                setterVisibility = Visibility.NONE)
@JsonSerialize(include = NON_NULL)
public class BaseResponse {

    @JsonProperty("code")
    private int mCode;

    @JsonProperty("desc")
    private String mDesc;

    @JsonProperty("msg")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setDesc(final String desc) {
        mDesc = desc;
    }

    public void setMessage(final String message) {
        mMessage = message;
    }

}
