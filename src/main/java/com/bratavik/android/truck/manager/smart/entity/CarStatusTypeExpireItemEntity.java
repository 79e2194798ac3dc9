package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One expiring item of a truck (insurance, inspection, licence...) on the truck status card.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarStatusTypeExpireItemEntity {

    @JsonProperty("name")
    private String mName;

    @JsonProperty("value")
    private String mValue;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("expireStatus")
    private int mExpireStatus;

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getExpireStatus() {
        return mExpireStatus;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setValue(String value) {
        mValue = value;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setExpireStatus(int expireStatus) {
        mExpireStatus = expireStatus;
    }
}
