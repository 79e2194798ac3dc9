package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Base of the card contents and items: when the service of the truck has ended the server sends
 * {@link #getExpiredInfo()} instead of the figures, and the card shows the renewal row.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CommonExpiredEntity {

    @JsonProperty("expiredInfo")
    private CarServiceExpiredItemEntity mExpiredInfo;

    public CarServiceExpiredItemEntity getExpiredInfo() {
        return mExpiredInfo;
    }

    public void setExpiredInfo(CarServiceExpiredItemEntity expiredInfo) {
        mExpiredInfo = expiredInfo;
    }
}
