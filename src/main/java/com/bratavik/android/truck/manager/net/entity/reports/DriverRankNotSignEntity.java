/*
 * Holds a driver's unsigned mileage, work time and a trip id, matching the sample object above.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 返回没有签收的数据 firstIndex totalCount hadNext pageSize entityList [ { mileage 里程 "3011.0 workTime 工作时长 2400
 * <p/>
 * {
 * "tripId": 2032329,
 * "mileage": "12.0",
 * "workTime": 3565
 * }
 * <p/>
 */
public class DriverRankNotSignEntity {

    /**
     * This private field has no annotation, so Jackson fills it through setTripId under the key
     * tripId. The sample sends that id as a number.
     */
    private String mTripId;

    @JsonProperty(value = "mileage")
    private String mAllMileUnchecked;

    /**
     * Work time is an int, 3565 in the sample.
     */
    @JsonProperty(value = "workTime")
    private int mAllWorkTimeUnchecked;

    public String getTripId() {
        return mTripId;
    }

    public void setTripId(String tripId) {
        this.mTripId = tripId;
    }

    public String getAllMileUnchecked() {
        return mAllMileUnchecked;
    }

    public void setAllMileUnchecked(String allMileUnchecked) {
        this.mAllMileUnchecked = allMileUnchecked;
    }

    public int getAllWorkTimeUnchecked() {
        return mAllWorkTimeUnchecked;
    }

    public void setAllWorkTimeUnchecked(int allWorkTimeUnchecked) {
        this.mAllWorkTimeUnchecked = allWorkTimeUnchecked;
    }

}
