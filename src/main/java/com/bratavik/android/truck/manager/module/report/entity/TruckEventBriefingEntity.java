/*
 * Holds five int values read from the JSON keys overSpeed, riskBgColor, riskLevel, tired and
 * totalRisk. The fields are public and have no accessors, so callers read them directly; an absent
 * key leaves 0.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEventBriefingEntity {

    @JsonProperty("overSpeed")
    public int overSpeed;

    @JsonProperty("riskBgColor")
    public int riskBgColor;

    @JsonProperty("riskLevel")
    public int riskLevel;

    @JsonProperty("tired")
    public int tired;

    @JsonProperty("totalRisk")
    public int totalRisk;

}
