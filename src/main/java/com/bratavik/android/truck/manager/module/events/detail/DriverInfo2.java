/*
 * Driver record that Jackson binds through its fields, with getter and setter detection off. It
 * holds an id and name, start and end times, start coordinates kept as strings, and start and end
 * addresses; null fields are left out when it is written.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverInfo2 {

    @JsonProperty("driverId")
    public String driverId;

    @JsonProperty("driverName")
    public String driverName;

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("startLat")
    public String startLat;

    @JsonProperty("startLng")
    public String startLng;

    @JsonProperty("startAddress")
    public String startAddress;

    @JsonProperty("endAddress")
    public String endAddress;

}
