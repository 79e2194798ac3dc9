/*
 * Carries a report summary of a timestamp, mileage and oil consumption. Jackson binds it through
 * the annotated private fields only and drops null fields when writing.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ReportFormSummaryEntity {

    /**
     * As a primitive long this can never be null, so it is always serialized, and it reads as 0
     * when the key is absent.
     */
    @JsonProperty(value = "currentTime")
    private long mCurrentTime;

    @JsonProperty(value = "mileage")
    private String mMileage;

    @JsonProperty(value = "oilConsumption")
    private String mOilConsumption;

    public long getCurrentTime() {
        return mCurrentTime;
    }

    public String getMileage() {
        return mMileage;
    }

    public String getOilConsumption() {
        return mOilConsumption;
    }

    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }

    public void setMileage(String mileage) {
        mMileage = mileage;
    }

    public void setOilConsumption(String oilConsumption) {
        mOilConsumption = oilConsumption;
    }
}
