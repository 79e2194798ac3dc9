/*
 * Adds "workTime" in seconds to the BaseReportsSummaryEntity fields.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车联网司机Entity
 */
public class DriverReportsSummaryEntity extends BaseReportsSummaryEntity {

    /**
     * 工作时长, 单位s
     */
    @JsonProperty("workTime")
    private long mWorkingTime;

    public long getWorkingTime() {
        return mWorkingTime;
    }

    public void setWorkingTime(long mWorkingTime) {
        this.mWorkingTime = mWorkingTime;
    }

}
