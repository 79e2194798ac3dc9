/*
 * Holds three strings under the JSON keys complete, cancel and exception, one for each payment
 * outcome. It appears nested as the callback field of PayInfoEntity. Jackson binds the private
 * fields directly because accessor detection is off, and leaves out any field that is null when
 * writing.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PayStartCallBackEntity {
    /**
     * 付款结果：完成
     */
    @JsonProperty("complete")
    private String mPayComplete;

    /**
     * 付款结果：已取消
     */
    @JsonProperty("cancel")
    private String mPayCancel;

    /**
     * 付款结果：异常
     */
    @JsonProperty("exception")
    private String mException;

    public String getException() {
        return mException;
    }

    public String getPayCancel() {
        return mPayCancel;
    }

    public String getPayComplete() {
        return mPayComplete;
    }

    public void setException(String exception) {
        this.mException = exception;
    }

    public void setPayCancel(String payCancel) {
        this.mPayCancel = payCancel;
    }

    public void setPayComplete(String payComplete) {
        this.mPayComplete = payComplete;
    }
}
