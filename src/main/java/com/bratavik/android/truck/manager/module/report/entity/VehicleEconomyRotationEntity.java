package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Time driven in and out of the economic engine-speed band at one chart point (time in seconds); values are raw strings.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleEconomyRotationEntity {

    @JsonProperty("economyTime")
    public String economyTime;

    @JsonProperty("notEconomyTime")
    public String notEconomyTime;

    @JsonProperty("timestamp")
    public long timestamp;
}
