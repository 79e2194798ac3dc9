package com.bratavik.android.truck.manager.net.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Devices installed on a truck, as far as the reports need them: whether it reads the CAN bus.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DeviceInfoEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("hasCanBus")
    private boolean mHasCanBus;

    public boolean isHasCanBus() {
        return mHasCanBus;
    }

    public void setHasCanBus(boolean hasCanBus) {
        mHasCanBus = hasCanBus;
    }
}
