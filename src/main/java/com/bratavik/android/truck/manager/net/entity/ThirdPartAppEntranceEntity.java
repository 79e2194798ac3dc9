/*
 * Holds an entry url for another app, together with a signature and its signing time, bound from
 * JSON by Jackson.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ThirdPartAppEntranceEntity {

    @JsonProperty("url")
    private String mEntranceUrl;

    @JsonProperty("sign")
    private String mSign;

    /**
     * Kept next to sign as received from signTime; this class only stores the pair and does not
     * check the signature.
     */
    @JsonProperty("signTime")
    private long mTime;

    public String getEntranceUrl() {
        return mEntranceUrl;
    }

    public String getSign() {
        return mSign;
    }

    public long getTime() {
        return mTime;
    }

    public void setEntranceUrl(String entranceUrl) {
        mEntranceUrl = entranceUrl;
    }

    public void setSign(String sign) {
        mSign = sign;
    }

    public void setTime(long time) {
        mTime = time;
    }
}
