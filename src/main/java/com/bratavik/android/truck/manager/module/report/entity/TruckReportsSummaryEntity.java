/*
 * Adds a parking duration and a refuel volume to the fields inherited from
 * BaseReportsSummaryEntity. Neither field carries a @JsonProperty annotation.
 * TruckReportsRankingEntity and SingleTruckReportsListEntity build on this class.
 */
package com.bratavik.android.truck.manager.module.report.entity;

/**
 * 指定时间段内指定车辆的服务请求响应数据
 *
 */
public class TruckReportsSummaryEntity extends BaseReportsSummaryEntity{

    private long mParkingDuring;// 停车时长

    private float mPlusOilVolume;// 加油量

    public long getParkingDuring() {
        return mParkingDuring;
    }

    public float getPlusOilVolume() {
        return mPlusOilVolume;
    }

    public void setParkingDuring(long parkingDuring) {
        mParkingDuring = parkingDuring;
    }

    public void setPlusOilVolume(float plusOilVolume) {
        mPlusOilVolume = plusOilVolume;
    }
}
