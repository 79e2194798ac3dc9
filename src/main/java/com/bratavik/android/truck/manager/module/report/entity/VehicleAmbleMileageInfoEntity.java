package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Slow-driving (amble) share of the fleet in a period; every value is a raw string, formatting is left to the caller.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleAmbleMileageInfoEntity {

    @JsonProperty("ambleRatio")
    public String ambleRatio;

    @JsonProperty("ambleMileage")
    public String ambleMileage;

    @JsonProperty("totalTime")
    public String totalTime;

    @JsonProperty("ambleTime")
    public String ambleTime;
}
