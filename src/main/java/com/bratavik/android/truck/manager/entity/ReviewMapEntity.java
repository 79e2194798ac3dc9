/*
 * Carries the inputs for a map review of one truck: the truck id, carnum, an optional time window
 * given as from and to strings, and two int switches. One switch enables the time window and the
 * other is named fromThirdPart. Jackson binds the private fields to these JSON keys directly, with
 * getter and setter detection disabled, and skips null strings when writing.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ReviewMapEntity {
    /**
     * 车辆id
     */
    @JsonProperty("truckid")
    private String mTruckId;

    /**
     * 车牌号
     */
    @JsonProperty("carnum")
    private String mCarNum;

    /**
     * 是否开启时间段选项
     */
    @JsonProperty("timeSectionEnable")
    private int mTimeSectionEnable;

    /**
     * 开始时间
     */
    @JsonProperty("from")
    private String mFromTime;

    /**
     * 结束时间
     */
    @JsonProperty("to")
    private String mEndTime;

    /**
     * 是否使用三方
     */
    @JsonProperty("fromThirdPart")
    private int mFromThirdPart;

    public String getCarNum() {
        return mCarNum;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public int getFromThirdPart() {
        return mFromThirdPart;
    }

    /**
     * The from and to times are kept as unparsed strings under the keys from and to.
     */
    public String getFromTime() {
        return mFromTime;
    }

    /**
     * This flag is an int, not a boolean, so a missing timeSectionEnable reads as 0, and both int
     * switches are always serialized.
     */
    public int getTimeSectionEnable() {
        return mTimeSectionEnable;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setEndTime(String endTime) {
        this.mEndTime = endTime;
    }

    public void setFromThirdPart(int fromThirdPart) {
        this.mFromThirdPart = fromThirdPart;
    }

    public void setFromTime(String fromTime) {
        this.mFromTime = fromTime;
    }

    public void setTimeSectionEnable(int timeSectionEnable) {
        this.mTimeSectionEnable = timeSectionEnable;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}
