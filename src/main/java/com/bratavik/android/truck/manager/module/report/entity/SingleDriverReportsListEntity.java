/*
 * Adds a long statistics date, read from "statDate", to the driver summary fields inherited from
 * DriverReportsSummaryEntity.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 司机单日驾驶行为.
 */
public class SingleDriverReportsListEntity extends DriverReportsSummaryEntity {

    @JsonProperty(value = "statDate")
    private long mDateTime;

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }
}
