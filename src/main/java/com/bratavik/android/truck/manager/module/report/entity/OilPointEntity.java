/*
 * One point of a single truck's oil curve, read-only and filled by Jackson straight into its
 * annotated fields. SingleTruckOilSummaryEntity holds a list of these under "list".
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OilPointEntity {

    @JsonProperty(value = "oilConsumption")
    private String mOilConsume;

    /**
     * Here "timeFormat" is a String, whereas FleetOilListData reads the same key as an int.
     */
    @JsonProperty(value = "timeFormat")
    private String mFormatTime;

    @JsonProperty(value = "timestamp")
    private long mTimeStamp;

    public String getFormatTime() {
        return mFormatTime;
    }

    public String getOilConsume() {
        return mOilConsume;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
