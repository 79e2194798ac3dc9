/*
 * Jackson-mapped driving summary shared by driver reports: mileage, average and total fuel as
 * strings, idle fuel in litres, idle time in seconds, and counts of rapid acceleration, rapid
 * deceleration and speeding. Accessor detection is off, so the annotated fields are bound directly
 * and null fields are dropped on output. DriverReportsSummaryEntity extends it with work time.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车队长车联网对应内容
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseReportsSummaryEntity {

    /**
     * 总里程, 单位：公里
     */
    @JsonProperty("mileage")
    private String mAllMileage;

    /**
     * 百公里均耗
     */
    @JsonProperty("avgOilConsumption")
    private String mAvgOilConsumption;

    /**
     * 怠速耗油, 油量, 单位升
     */
    @JsonProperty("parkingLostOil")
    private float mParkingLostOil;

    /**
     * 怠速时长（停车不熄火时长）, 单位s
     */
    @JsonProperty("parkingNotOffDuring")
    private long mParkingNotOffDuring;

    /**
     * 急加速事件次数
     */
    @JsonProperty("rapidAcceleratedEventCnt")
    private int mRapidAcceleratedEventCnt;

    /**
     * 急减速事件次数
     */
    @JsonProperty("rapidDeacceleratedEventCnt")
    private int mRapidDeceleratedEventCount;

    /**
     * 超速次数
     */
    @JsonProperty("speedingEventCnt")
    private int mSpeedingEventCnt;

    /**
     * 总耗油量, 升
     */
    @JsonProperty("oilConsumption")
    private String mTotalOilConsumption;

    /**
     * Mileage string in kilometres exactly as received; null if the key was missing.
     */
    public String getAllMileage() {
        return mAllMileage;
    }

    /**
     * Average fuel use kept as text, so formatting is left to the caller.
     */
    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    /**
     * Idle fuel in litres; 0 when the key is absent.
     */
    public float getParkingLostOil() {
        return mParkingLostOil;
    }

    /**
     * Idle seconds with the engine running; for example, 3600 means one hour.
     */
    public long getParkingNotOffDuring() {
        return mParkingNotOffDuring;
    }

    public int getRapidAcceleratedEventCnt() {
        return mRapidAcceleratedEventCnt;
    }

    /**
     * Bound to the JSON key spelled "rapidDeacceleratedEventCnt", which differs from the Java name
     * and must match the server payload.
     */
    public int getRapidDeceleratedEventCount() {
        return mRapidDeceleratedEventCount;
    }

    public int getSpeedingEventCnt() {
        return mSpeedingEventCnt;
    }

    /**
     * Total fuel in litres as a string; null when missing.
     */
    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setAllMileage(String mAllMileage) {
        this.mAllMileage = mAllMileage;
    }

    public void setAvgOilConsumption(String mAvgOilConsumption) {
        this.mAvgOilConsumption = mAvgOilConsumption;
    }

    public void setParkingLostOil(float mParkingLostOil) {
        this.mParkingLostOil = mParkingLostOil;
    }

    public void setParkingNotOffDuring(long mParkingNotOffDuring) {
        this.mParkingNotOffDuring = mParkingNotOffDuring;
    }

    public void setRapidAcceleratedEventCnt(int mRapidAcceleratedEventCnt) {
        this.mRapidAcceleratedEventCnt = mRapidAcceleratedEventCnt;
    }

    public void setRapidDeceleratedEventCount(int mRapidDeceleratedEventCount) {
        this.mRapidDeceleratedEventCount = mRapidDeceleratedEventCount;
    }

    public void setSpeedingEventCnt(int mSpeedingEventCnt) {
        this.mSpeedingEventCnt = mSpeedingEventCnt;
    }

    public void setTotalOilConsumption(String mTotalOilConsumption) {
        this.mTotalOilConsumption = mTotalOilConsumption;
    }

}
