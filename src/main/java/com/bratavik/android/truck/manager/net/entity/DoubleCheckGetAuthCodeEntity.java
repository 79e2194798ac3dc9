/*
 * Result of asking for a verification code, holding a success flag from the result key and a phone
 * number.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DoubleCheckGetAuthCodeEntity {
    /**
     * Stays false when the response has no result key, so a missing value reads as failure.
     */
    @JsonProperty("result")
    private boolean mSuccessful;

    @JsonProperty("phone")
    private String mPhone;

    public String getPhone() {
        return mPhone;
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public void setPhone(final String phone) {
        mPhone = phone;
    }

    public void setSuccessful(final boolean successful) {
        mSuccessful = successful;
    }
}
