package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Result of binding a phone number; a successful bind brings a new session token.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BindPhoneEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private boolean mResult;

    @JsonProperty("token")
    private String mToken;

    @JsonProperty("ucToken")
    private String mUcToken;

    @JsonProperty("expired")
    private Long mExpired;

    public boolean getResult() {
        return mResult;
    }

    public void setResult(boolean result) {
        mResult = result;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public String getUcToken() {
        return mUcToken;
    }

    public void setUcToken(String ucToken) {
        mUcToken = ucToken;
    }

    public Long getExpired() {
        return mExpired;
    }

    public void setExpired(Long expired) {
        mExpired = expired;
    }
}
