/*
 * Adds a statistics date to a driver summary, giving one row of a per-driver report list.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class SingleDriverReportsListEntity extends DriverReportsSummaryEntity {

    /**
     * statDate is read as a long.
     */
    @JsonProperty(value = "statDate")
    private long mDateTime;

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        this.mDateTime = dateTime;
    }

}
