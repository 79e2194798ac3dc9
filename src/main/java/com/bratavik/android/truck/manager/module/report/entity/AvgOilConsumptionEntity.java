/*
 * Holds the single "avgOilConsumption" value as the raw string received, with no numeric parsing.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 百公里均耗
 */
public class AvgOilConsumptionEntity {

    /**
     * avgOilConsumption
     */
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public void setAvgOilConsumption(String mAvgOilConsumption) {
        this.mAvgOilConsumption = mAvgOilConsumption;
    }

}
