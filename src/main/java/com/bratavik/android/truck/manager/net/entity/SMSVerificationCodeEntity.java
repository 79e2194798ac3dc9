package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Reply to an SMS verification code request.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SMSVerificationCodeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("smsSeq")
    private String mSmsSeq;

    public String getSmsSeq() {
        return mSmsSeq;
    }

    public void setSmsSeq(String smsSeq) {
        mSmsSeq = smsSeq;
    }
}
