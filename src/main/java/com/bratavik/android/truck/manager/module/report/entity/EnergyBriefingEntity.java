package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Fuel briefing of the summary page: total and per-100-km consumption as text (empty when unknown), risk level 0-2 and its colour.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EnergyBriefingEntity {

    @JsonProperty("totalEnergy")
    public String totalEnergy;

    @JsonProperty("per100Energy")
    public String per100Energy;

    @JsonProperty("riskLevel")
    public int riskLevel;

    @JsonProperty("riskBgColor")
    public int riskBgColor;
}
