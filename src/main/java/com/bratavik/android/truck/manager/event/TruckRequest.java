/*
 * Jackson request body holding a truck id and an int status.
 */
package com.bratavik.android.truck.manager.event;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Only the two annotated fields are mapped, and nulls are skipped. A missing truckId therefore
 * drops its key, but status is an int and is always written, as 0 if it was never set, which
 * matches neither STATUS_ENABLED (1) nor STATUS_DISABLED (2).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckRequest {
    @JsonProperty("status")
    private int status;

    @JsonProperty("truckId")
    private String truckId;

    /**
     * 车辆状态：启用
     */
    public static final int STATUS_ENABLED = 1;

    /**
     * 车辆状态：待激活
     */
    public static final int STATUS_DISABLED = 2;

    public int getStatus() {
        return status;
    }

    public String getTruckId() {
        return truckId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTruckId(String truckId) {
        this.truckId = truckId;
    }
}
