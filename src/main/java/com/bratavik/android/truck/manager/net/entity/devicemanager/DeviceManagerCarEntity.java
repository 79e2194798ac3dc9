package com.bratavik.android.truck.manager.net.entity.devicemanager;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A truck that a device can be bound to; a placeholder row (client only) stands for "add a truck".
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceManagerCarEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("carnum")
    private String mCarnum;

    private boolean mPlaceholder;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getCarnum() {
        return mCarnum;
    }

    public void setCarnum(String carnum) {
        mCarnum = carnum;
    }

    public boolean getPlaceholder() {
        return mPlaceholder;
    }

    public void setPlaceholder(boolean placeholder) {
        mPlaceholder = placeholder;
    }
}
