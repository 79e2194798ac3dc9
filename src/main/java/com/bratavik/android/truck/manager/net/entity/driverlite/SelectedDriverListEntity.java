/*
 * Holds a driver's id and phone number with plain getters and setters. Jackson reads and writes
 * only the two annotated fields and leaves out either one when it is null. For example, an
 * instance given only setDriverId("7") serializes with the driverId key alone.
 */
package com.bratavik.android.truck.manager.net.entity.driverlite;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SelectedDriverListEntity {

    @JsonProperty("driverId")
    private String mDriverId;

    @JsonProperty("driverPhone")
    private String mDriverPhone;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverPhone() {
        return mDriverPhone;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setDriverPhone(String driverPhone) {
        this.mDriverPhone = driverPhone;
    }
}
