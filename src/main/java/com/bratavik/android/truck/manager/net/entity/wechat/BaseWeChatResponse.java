/*
 * Base of the WeChat service replies: Jackson reads and writes the "errcode" and "errmsg" keys
 * straight through the private fields, because getter and setter detection is switched off.
 */
package com.bratavik.android.truck.manager.net.entity.wechat;

import com.bratavik.android.truck.manager.net.entity.BaseResponse;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Null fields are left out when serialized, so a reply with no message writes no "errmsg" key.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public abstract class BaseWeChatResponse extends BaseResponse {
    /**
     * API 请求成功时，微信服务体系回传的错误码
     */
    public static final int ERROR_CODE_OK = 0;

    @JsonProperty("errcode")
    private int mErrorCode;

    @JsonProperty("errmsg")
    private String mErrorMsg;

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.mErrorMsg = errorMsg;
    }

}
