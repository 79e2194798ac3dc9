/*
 * Holds seven int values read from JSON keys such as dangerous, highRisk and slamBrake into public
 * fields that callers read directly; an absent key leaves 0.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleTruckEventEntity {

    @JsonProperty("dangerous")
    public int dangerous;

    @JsonProperty("fatigueDriving")
    public int fatigueDriving;

    @JsonProperty("highRisk")
    public int highRisk;

    /**
     * The key is lowercase "overspeed", unlike "overSpeed" in TruckEventBriefingEntity. Keys are
     * case-sensitive, so the two are not interchangeable.
     */
    @JsonProperty("overspeed")
    public int overspeed;

    @JsonProperty("rapidAcceleration")
    public int rapidAcceleration;

    @JsonProperty("sharpTurn")
    public int sharpTurn;

    @JsonProperty("slamBrake")
    public int slamBrake;

}
