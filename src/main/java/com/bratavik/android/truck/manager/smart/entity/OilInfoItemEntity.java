/*
 * Carries one truck's oil figures from the oil list response. Jackson binds it through annotated
 * fields whose JSON keys differ from the Java names.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OilInfoItemEntity {

    /**
     * The key addOilTimes feeds mAddValue and lostOilTimes feeds mExceptionValue, so searching by
     * key name will not find these getters. Every value arrives as a string and is not parsed
     * here.
     */
    @JsonProperty("addOilTimes")
    private String mAddValue;
    @JsonProperty("avgOil")
    private String mAverageValue;
    @JsonProperty("carNumber")
    private String mCarNum;
    @JsonProperty("lostOilTimes")
    private String mExceptionValue;
    /**
     * Absent keys leave these string fields null rather than empty.
     */
    @JsonProperty("truckId")
    private String mTruckId;

    public String getAddValue() {
        return mAddValue;
    }

    public String getAverageValue() {
        return mAverageValue;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getExceptionValue() {
        return mExceptionValue;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setAddValue(String addValue) {
        mAddValue = addValue;
    }

    public void setAverageValue(String averageValue) {
        mAverageValue = averageValue;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setExceptionValue(String exceptionValue) {
        mExceptionValue = exceptionValue;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
