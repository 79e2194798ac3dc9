/*
 * Ranking row that adds driverId, driverName and rank to every field of
 * DriverReportsSummaryEntity, so one JSON object carries both the ranking and the full summary.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车联网司机排行Entity
 */
public class DriverReportsRankingEntity extends DriverReportsSummaryEntity {

    /**
     * 司机ID
     */
    @JsonProperty("driverId")
    private String mDriverId;

    /**
     * 司机名称
     */
    @JsonProperty("driverName")
    private String mDriverName;

    /**
     * 排行
     */
    @JsonProperty("rank")
    private int mRank;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    /**
     * Value of "rank"; 0 when the key is absent.
     */
    public int getRank() {
        return mRank;
    }

    public void setDriverId(String mDriverId) {
        this.mDriverId = mDriverId;
    }

    public void setDriverName(String mDriverName) {
        this.mDriverName = mDriverName;
    }

    public void setRank(int mRank) {
        this.mRank = mRank;
    }

}
