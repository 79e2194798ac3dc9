/*
 * Wraps a vehicle's average fuel consumption taken from the data object of the sample response.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 获取该车的平均油耗返回值
 * {"resCode":"0","data":{"avgOilConsumption":"12.12"}}
 */
public class AvgOilConsumptionEntity {

    /**
     * This value is kept as text, as the sample quotes it, so parsing is left to the reader.
     */
    @JsonProperty(value = "avgOilConsumption")
    private String mAvgOilConsumption;

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        this.mAvgOilConsumption = avgOilConsumption;
    }
}
