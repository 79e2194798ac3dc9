/*
 * Holds a happen count and a link for the fms part of a car status card.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarStatusTypeFmsEntity {

    /**
     * A primitive count, so it reads 0 both when the key is missing and when the JSON says 0, and
     * it is always written.
     */
    @JsonProperty("happenTimes")
    private int mHappenTimes;

    @JsonProperty("url")
    private String mUrl;

    public int getHappenTimes() {
        return mHappenTimes;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setHappenTimes(int happenTimes) {
        mHappenTimes = happenTimes;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
