/*
 * Extends the shared report figures with the driver's work time, which is the one sample key the
 * base class leaves unmapped besides the driver id and name.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 服务器返回单个司机的汇总报表
 * {
 * "driverId":"cx1504200001",
 * "driverName":”张三“,
 * "mileage":"57.00000",
 * "workTime":780,
 * "avgOilConsumption":"2.58000",
 * "oilConsumption":35.87,
 * "speedingEventCnt":2,
 * "rapidDeacceleratedEventCnt":9,
 * "rapidAcceleratedEventCnt":0,
 * "parkingNotOffDuring":145,
 * "parkingLostOil":1.2
 * }
 */
public class DriverReportsSummaryEntity extends BaseReportsSummaryEntity {

    /**
     * workTime is a long here, 780 in the sample.
     */
    @JsonProperty(value = "workTime")
    private long mWorkingTime;

    public long getWorkingTime() {
        return mWorkingTime;
    }

    public void setWorkingTime(long workingTime) {
        this.mWorkingTime = workingTime;
    }
}
