package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Industry reference of the summary page: the fleet's per-truck mileage, per-100-km fuel and high-risk events beside the industry averages, as text (empty when unknown).
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class IndustryBriefingEntity {

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("industryMileage")
    public String industryMileage;

    @JsonProperty("energy")
    public String energy;

    @JsonProperty("industryEnergy")
    public String industryEnergy;

    @JsonProperty("highRisk")
    public String highRisk;

    @JsonProperty("industryHighRisk")
    public String industryHighRisk;
}
