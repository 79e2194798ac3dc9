package com.bratavik.android.truck.manager.net.entity.video;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Whether the video service of a truck is expired (1) or not (0).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceServiceStatusResV2 implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("expired")
    private Integer mExpired;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public Integer getExpired() {
        return mExpired;
    }

    public void setExpired(Integer expired) {
        mExpired = expired;
    }
}
