/*
 * Adds a per-row date, read from the JSON key statDate, to the truck summary fields. Each item of
 * SingleTruckReportsListResponse is then one dated summary row.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class SingleTruckReportsListEntity extends TruckReportsSummaryEntity {

    @JsonProperty("statDate" )
    private long mDateTime;

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }
}
