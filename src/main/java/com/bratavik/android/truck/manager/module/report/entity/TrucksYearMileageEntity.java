/*
 * Holds a yearly mileage summary that Jackson fills from JSON: a total, an average per month and
 * an average per vehicle over the year, all kept as Strings rather than parsed as numbers.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrucksYearMileageEntity {

    /**
     * The JSON keys come from these annotations, not from the getter and setter names.
     */
    @JsonProperty("totalMileage")
    private String mAllMileage;

    @JsonProperty("avgMileagePerMonth")
    private String mAvgMonthMileage;

    @JsonProperty("avgMileagePerVehicleInYear")
    private String mTruckAvgYearMileage;


    public String getAllMileage() {
        return mAllMileage;
    }

    public String getAvgMonthMileage() {
        return mAvgMonthMileage;
    }

    public String getTruckAvgYearMileage() {
        return mTruckAvgYearMileage;
    }

    public void setAllMileage(String allMileage) {
        mAllMileage = allMileage;
    }

    public void setAvgMonthMileage(String avgMonthMileage) {
        mAvgMonthMileage = avgMonthMileage;
    }

    public void setTruckAvgYearMileage(String truckAvgYearMileage) {
        mTruckAvgYearMileage = truckAvgYearMileage;
    }
}
