/*
 * Carries the publicKey, divisor and timestamp values from a security reply, bound through the
 * annotated fields. The accessors are spelled getPublikKey and setPublikKey, so callers must use
 * those names; the JSON key publicKey is unaffected by that spelling.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WeBankSecurityEntity {

    @JsonProperty("publicKey")
    private String mPublicKey;

    /**
     * The divisor is a plain string, passed on exactly as parsed.
     */
    @JsonProperty("divisor")
    private String mDivisor;

    /**
     * A missing timestamp reads as 0; no unit conversion happens here.
     */
    @JsonProperty("timestamp")
    private long mTimeStamp;

    public String getDivisor() {
        return mDivisor;
    }

    /**
     * Returns the field bound to the publicKey key, despite the spelling of the method name.
     */
    public String getPublikKey() {
        return mPublicKey;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setDivisor(String divisor) {
        this.mDivisor = divisor;
    }

    public void setPublikKey(String publicKey) {
        this.mPublicKey = publicKey;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

}
