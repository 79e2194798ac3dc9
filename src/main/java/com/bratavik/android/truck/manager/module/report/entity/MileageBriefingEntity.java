package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Mileage briefing of the summary page: total mileage and driving time as text (empty when unknown), risk level 0-2 and its colour.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MileageBriefingEntity {

    @JsonProperty("totalMileage")
    public String totalMileage;

    @JsonProperty("totalTime")
    public String totalTime;

    @JsonProperty("riskLevel")
    public int riskLevel;

    @JsonProperty("riskBgColor")
    public int riskBgColor;
}
