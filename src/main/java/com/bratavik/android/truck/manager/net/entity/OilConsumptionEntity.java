/*
 * Carries an average and a plain oil-consumption figure from JSON as text, bound through the
 * annotated fields with nulls omitted on output.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * oil consumption entity.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OilConsumptionEntity {

    /**
     * Both figures are Strings, so units and formatting are whatever the server sends, and a
     * caller needing a number must parse it and handle null.
     */
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;

    @JsonProperty("oilConsumption")
    private String mOilConsumption;

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public String getOilConsumption() {
        return mOilConsumption;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        this.mAvgOilConsumption = avgOilConsumption;
    }

    public void setOilConsumption(String oilConsumption) {
        this.mOilConsumption = oilConsumption;
    }

}
