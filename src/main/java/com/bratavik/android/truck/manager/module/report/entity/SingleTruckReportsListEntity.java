/*
 * Extends the per-truck summary from TruckReportsSummaryEntity with a long statistics date read
 * from "statDate".
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SingleTruckReportsListEntity  extends TruckReportsSummaryEntity {


    @JsonProperty(value = "statDate")
    private long mDateTime;

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }
}
