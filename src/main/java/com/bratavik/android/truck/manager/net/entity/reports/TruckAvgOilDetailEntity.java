/*
 * Holds one dated average-oil-consumption point of a truck, parsed by Jackson 1.x straight into
 * its annotated fields. SingleTruckAvgOilDetailListResponse carries a list of these.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter auto-detection is off, so JSON keys come only from the annotated fields. When
 * serializing, a null consumption string is left out, while the primitive date is always written.
 */
@JsonAutoDetect(getterVisibility= JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class TruckAvgOilDetailEntity {
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;
    @JsonProperty("statDate")
    private long mDateTime;

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        mAvgOilConsumption = avgOilConsumption;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }
}
