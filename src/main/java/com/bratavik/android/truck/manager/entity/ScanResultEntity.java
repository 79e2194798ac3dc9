/*
 * Wraps a scan outcome as an int code plus a nested result object that holds a data string, bound
 * by Jackson through annotated private fields. isSuccess compares the code with CODE_SCAN_SUCCESS.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ScanResultEntity {
    /**
     * A code of 0 means success and 2 means failure; any other code matches neither constant.
     */
    public static final int CODE_SCAN_SUCCESS = 0;
    public static final int CODE_SCAN_FAILED = 2;

    @JsonProperty("code")
    private int mCode;

    @JsonProperty("result")
    private ResultEntity mResult;

    public int getCode() {
        return mCode;
    }

    public ResultEntity getResult() {
        return mResult;
    }

    /**
     * A missing code field deserializes to 0, so a result that has no code counts as a success.
     */
    public boolean isSuccess() {
        return mCode == CODE_SCAN_SUCCESS;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setResult(ResultEntity result) {
        this.mResult = result;
    }

    public static class ResultEntity {
        @JsonProperty("data")
        private String mData;

        public String getData() {
            return mData;
        }

        public void setData(String data) {
            this.mData = data;
        }
    }
}
