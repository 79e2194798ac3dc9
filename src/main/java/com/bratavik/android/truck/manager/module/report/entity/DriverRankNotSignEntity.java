/*
 * Totals not yet covered by a sign-in: mileage from "mileage" as a kilometre string, and work time
 * from "workTime". tripId has no annotation and is reached through its accessors.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class DriverRankNotSignEntity {

    /**
     * 当前未签到的总的公里
     */
    @JsonProperty("mileage")
    private String mAllMileUnchecked;
    /**
     * 当前未签到的总时长，s
     */
    @JsonProperty("workTime")
    private long mAllWorkTimeUnchecked;

    private String mTripId;

    public String getAllMileUnchecked() {
        return mAllMileUnchecked;
    }

    /**
     * Seconds; for example, 5400 means one and a half hours.
     */
    public long getAllWorkTimeUnchecked() {
        return mAllWorkTimeUnchecked;
    }

    public String getTripId() {
        return mTripId;
    }

    public void setAllMileUnchecked(String mAllMileUnchecked) {
        this.mAllMileUnchecked = mAllMileUnchecked;
    }

    public void setAllWorkTimeUnchecked(long mAllWorkTimeUnchecked) {
        this.mAllWorkTimeUnchecked = mAllWorkTimeUnchecked;
    }

    public void setTripId(String mTripId) {
        this.mTripId = mTripId;
    }
}
