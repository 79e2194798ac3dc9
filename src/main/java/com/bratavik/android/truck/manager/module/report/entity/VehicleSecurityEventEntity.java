/*
 * Holds seven int values, one per driving-event kind, bound by Jackson only through the public
 * annotated fields since getter and setter detection is off. As primitives they are never omitted
 * by NON_NULL, and a key absent from the JSON leaves its field at 0.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class VehicleSecurityEventEntity {

    @JsonProperty("dangerous")
    public int dangerous;

    @JsonProperty("highRisk")
    public int highRisk;

    @JsonProperty("overspeed")
    public int overspeed;

    @JsonProperty("fatigueDriving")
    public int fatigueDriving;

    @JsonProperty("rapidAcceleration")
    public int rapidAcceleration;

    @JsonProperty("slamBrake")
    public int slamBrake;

    @JsonProperty("sharpTurn")
    public int sharpTurn;
}
