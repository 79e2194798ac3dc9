/*
 * Pairs a driver name with a start and an end time. It has no @JsonAutoDetect override, so
 * Jackson's default detection of public getters and setters also applies alongside the annotated
 * fields.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SignedDriverEntity {

    /**
     * Both times are longs. An absent key leaves 0, and nothing checks that the end is not before
     * the start.
     */
    @JsonProperty("startTime")
    private long mStartTime;

    @JsonProperty("endTime")
    private long mEndTime;

    @JsonProperty("driverName")
    private String mDriverName;

    public String getDriverName() {
        return mDriverName;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }
}
