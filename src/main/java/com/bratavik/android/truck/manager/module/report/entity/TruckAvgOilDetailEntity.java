/*
 * Pairs a date with a truck's average oil consumption. It is bound through the annotated private
 * fields only, and null fields are dropped when written.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckAvgOilDetailEntity {

    /**
     * The average stays the string as received. The date is a long that reads as 0 when "statDate"
     * is absent.
     */
    @JsonProperty(value = "avgOilConsumption")
    private String mAvgOilConsumption;

    @JsonProperty(value = "statDate")
    private long mDateTime;

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        mAvgOilConsumption = avgOilConsumption;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }
}
