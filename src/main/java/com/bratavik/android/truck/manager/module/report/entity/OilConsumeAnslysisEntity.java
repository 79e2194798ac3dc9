/*
 * Read-only holder for three oil analysis figures kept as strings: average speed, economy engine
 * ratio and idling ratio. It has no setters, so Jackson fills the annotated private fields
 * directly. SingleTruckOilSummaryEntity nests it under "analysisOilConsumption".
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OilConsumeAnslysisEntity {

    @JsonProperty(value = "avgSpeed")
    private String mAvgSpeed;

    @JsonProperty(value = "economyEngineRatio")
    private String mEngineSpeedRatio;

    @JsonProperty(value = "idlingRatio")
    private String mIdlingRatio;

    public String getAvgSpeed() {
        return mAvgSpeed;
    }

    public String getEngineSpeedRatio() {
        return mEngineSpeedRatio;
    }

    public String getIdlingRatio() {
        return mIdlingRatio;
    }
}
