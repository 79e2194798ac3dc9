/*
 * Holds a monthly mileage summary that Jackson fills from JSON: a total, an average per day and an
 * average per vehicle over the month, all kept as Strings rather than parsed as numbers.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrucksMonthMileageEntity {

    /**
     * The JSON keys come from these annotations and differ from the accessor names.
     */
    @JsonProperty("totalMileage")
    private String mAllMileage;

    @JsonProperty("avgMileagePerDay")
    private String mAvgDayMileage;

    @JsonProperty("avgMileagePerVehicleInMonth")
    private String mTruckAvgMonthMileage;

    public String getAllMileage() {
        return mAllMileage;
    }

    public String getAvgDayMileage() {
        return mAvgDayMileage;
    }

    public String getTruckAvgMonthMileage() {
        return mTruckAvgMonthMileage;
    }

    public void setAllMileage(String allMileage) {
        mAllMileage = allMileage;
    }

    public void setAvgDayMileage(String avgDayMileage) {
        mAvgDayMileage = avgDayMileage;
    }

    public void setTruckAvgMonthMileage(String truckAvgMonthMileage) {
        mTruckAvgMonthMileage = truckAvgMonthMileage;
    }
}
