/*
 * Holds one dated total-oil-consumption point of a truck, parsed by Jackson 1.x straight into its
 * annotated fields. SingleTruckTotalOilDetailListResponse carries a list of these.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter auto-detection is off, so only the annotated fields define the JSON keys. When
 * serializing, a null consumption string is left out, while the primitive date is always written.
 */
@JsonAutoDetect(getterVisibility= JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include= JsonSerialize.Inclusion.NON_NULL)
public class TruckTotalOilDetailEntity {
    @JsonProperty("oilConsumption" )
    private String mTotalOilConsumption;

    @JsonProperty("statDate" )
    private long mDateTime;

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }

    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setTotalOilConsumption(String totalOilConsumption) {
        mTotalOilConsumption = totalOilConsumption;
    }
}
