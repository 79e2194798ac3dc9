/*
 * Pairs a date with a truck's total oil consumption, as the counterpart of
 * TruckAvgOilDetailEntity. It is bound only through the annotated private fields, and null fields
 * are skipped when written.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckTotalOilDetailEntity {

    /**
     * The total is kept as the string received. The long date defaults to 0 if "statDate" is
     * missing.
     */
    @JsonProperty(value = "oilConsumption")
    private String mTotalOilConsumption;

    @JsonProperty(value = "statDate")
    private long mDateTime;


    public long getDateTime() {
        return mDateTime;
    }

    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }

    public void setTotalOilConsumption(String totalOilConsumption) {
        mTotalOilConsumption = totalOilConsumption;
    }
}
