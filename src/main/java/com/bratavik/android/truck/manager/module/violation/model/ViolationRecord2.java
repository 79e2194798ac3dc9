/*
 * JSON model of one violation record for a truck, with counts, category and location, and
 * coordinates kept as strings.
 */
package com.bratavik.android.truck.manager.module.violation.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ViolationRecord2 {
    @JsonProperty("time")
    public String time;
    @JsonProperty("category")
    public String category;
    @JsonProperty("illegalentry")
    public String illegalEntry;
    @JsonProperty("truck_no")
    public String truckNo;
    @JsonProperty("truck_id")
    public String truckId;
    @JsonProperty("install_device")
    public int installDevice;
    @JsonProperty("degree")
    public int degree;
    @JsonProperty("location")
    public String location;
    @JsonProperty("count")
    public int count;
    /**
     * Latitude and longitude start as "", so they stay empty strings when the JSON omits them.
     */
    @JsonProperty("latitude")
    public String latitude = "";
    @JsonProperty("longitude")
    public String longitude = "";

    /**
     * True only when install_device is exactly 1. A value of 0 or 2, or a missing key (which
     * leaves 0), gives false.
     */
    public boolean isInstalledDevice()
    {
        return installDevice == 1;
    }
}
