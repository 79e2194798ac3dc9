/*
 * Holds the report figures shared by driver reports: mileage, average and total fuel use, parking
 * fuel loss, idle parking time, and counts of speeding, hard braking and rapid acceleration
 * events. Jackson maps only the annotated fields, since getter and setter detection is off, and
 * skips null fields on output. Subclasses add keys such as workTime, and driverId and driverName
 * from the sample have no field here.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 服务器返回单个司机的通用报表
 * {
 * "driverId":"cx1504200001",
 * "driverName":”张三“,
 * "mileage":"57.00000",
 * "workTime":780,
 * "avgOilConsumption":"2.58000",
 * "oilConsumption":35.87,
 * "speedingEventCnt":2,
 * "rapidDeacceleratedEventCnt":9,
 * "rapidAcceleratedEventCnt":0,
 * "parkingNotOffDuring":145,
 * "parkingLostOil":1.2
 * }
 */

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseReportsSummaryEntity {

    /**
     * Mileage arrives as a quoted decimal such as "57.00000" and is kept as text.
     */
    @JsonProperty(value = "mileage")
    private String mAllMileage;

    @JsonProperty(value = "avgOilConsumption")
    private String mAvgOilConsumption;

    /**
     * Parking fuel loss is a float, so a value like 1.2 is stored to float precision.
     */
    @JsonProperty(value = "parkingLostOil")
    private float mParkingLostOil;

    /**
     * The event counts are ints and stay 0 when their key is missing.
     */
    @JsonProperty(value = "rapidDeacceleratedEventCnt")
    private int mRapidDeacceleratedEventCnt;

    @JsonProperty(value = "rapidAcceleratedEventCnt")
    private int mRapidAcceleratedEventCnt;

    @JsonProperty(value = "speedingEventCnt")
    private int mSpeedingEventCnt;

    /**
     * parkingNotOffDuring is read as a whole number, 145 in the sample.
     */
    @JsonProperty(value = "parkingNotOffDuring")
    private int mParkingNotOffDuring;

    /**
     * The sample sends oilConsumption as a bare number, 35.87, while this field is a String,
     * unlike the float used for parkingLostOil.
     */
    @JsonProperty(value = "oilConsumption")
    private String mTotalOilConsumption;

    public String getAllMileage() {
        return mAllMileage;
    }

    public void setAllMileage(String allMileage) {
        this.mAllMileage = allMileage;
    }

    public String getAvgOilConsumption() {
        return mAvgOilConsumption;
    }

    public void setAvgOilConsumption(String avgOilConsumption) {
        this.mAvgOilConsumption = avgOilConsumption;
    }

    public float getParkingLostOil() {
        return mParkingLostOil;
    }

    public void setParkingLostOil(float parkingLostOil) {
        this.mParkingLostOil = parkingLostOil;
    }

    public int getRapidDeacceleratedEventCnt() {
        return mRapidDeacceleratedEventCnt;
    }

    public void setRapidDeacceleratedEventCnt(int rapidDeacceleratedEventCnt) {
        this.mRapidDeacceleratedEventCnt = rapidDeacceleratedEventCnt;
    }

    public int getRapidAcceleratedEventCnt() {
        return mRapidAcceleratedEventCnt;
    }

    public void setRapidAcceleratedEventCnt(int rapidAcceleratedEventCnt) {
        this.mRapidAcceleratedEventCnt = rapidAcceleratedEventCnt;
    }

    public int getSpeedingEventCnt() {
        return mSpeedingEventCnt;
    }

    public void setSpeedingEventCnt(int speedingEventCnt) {
        this.mSpeedingEventCnt = speedingEventCnt;
    }

    public int getParkingNotOffDuring() {
        return mParkingNotOffDuring;
    }

    public void setParkingNotOffDuring(int parkingNotOffDuring) {
        this.mParkingNotOffDuring = parkingNotOffDuring;
    }

    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setTotalOilConsumption(String totalOilConsumption) {
        this.mTotalOilConsumption = totalOilConsumption;
    }
}
