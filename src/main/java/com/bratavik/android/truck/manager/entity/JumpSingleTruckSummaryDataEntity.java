package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Which truck summary to open: the truck, its plate, and the period (seconds, -1 unset) with its date type.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JumpSingleTruckSummaryDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("carNum")
    private String mCarNum;

    @JsonProperty("startTime")
    private long mStartTime;

    @JsonProperty("endTime")
    private long mEndTime;

    @JsonProperty("dateType")
    private int mDateType;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public int getDateType() {
        return mDateType;
    }

    public void setDateType(int dateType) {
        mDateType = dateType;
    }
}
