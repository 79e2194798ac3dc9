/*
 * Holds a month's fleet mileage figures as three strings under their own JSON keys, passed on
 * exactly as the server sends them. No numeric parsing or arithmetic happens here.
 * TrucksMonthMileageResponse wraps one instance.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrucksMonthMileageEntity {

    /** 总里程 */
    @JsonProperty("totalMileage" )
    private String mAllMileage;

    /** 日均行驶里程 */
    @JsonProperty("avgMileagePerDay" )
    private String mAvgDayMileage;

    /** 每车月平均行驶里程 */
    @JsonProperty("avgMileagePerVehicleInMonth" )
    private String mTruckAvgMonthMileage;

    /**
     * Each getter returns null when its key was absent from the response, so callers must handle a
     * missing figure before showing or parsing it.
     */
    public String getAllMileage() {
        return mAllMileage;
    }

    public void setAllMileage(String allMileage) {
        mAllMileage = allMileage;
    }

    public String getAvgDayMileage() {
        return mAvgDayMileage;
    }

    public void setAvgDayMileage(String avgDayMileage) {
        mAvgDayMileage = avgDayMileage;
    }

    public String getTruckAvgMonthMileage() {
        return mTruckAvgMonthMileage;
    }

    public void setTruckAvgMonthMileage(String truckAvgMonthMileage) {
        mTruckAvgMonthMileage = truckAvgMonthMileage;
    }

}
