/*
 * Holds a year's fleet mileage figures as three strings under their own JSON keys, passed on
 * exactly as the server sends them. No numeric parsing or arithmetic happens here.
 * TrucksYearMileageResponse wraps one instance.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class TrucksYearMileageEntity {

    /** 总里程 */
    @JsonProperty("totalMileage" )
    private String mAllMileage;

    /** 月均行驶里程 */
    @JsonProperty("avgMileagePerMonth" )
    private String mAvgMonthMileage;

    /** 每车年平均里程 */
    @JsonProperty("avgMileagePerVehicleInYear" )
    private String mTruckAvgYearMileage;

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

    public String getAvgMonthMileage() {
        return mAvgMonthMileage;
    }

    public void setAvgMonthMileage(String avgMonthMileage) {
        mAvgMonthMileage = avgMonthMileage;
    }

    public String getTruckAvgYearMileage() {
        return mTruckAvgYearMileage;
    }

    public void setTruckAvgYearMileage(String truckAvgYearMileage) {
        mTruckAvgYearMileage = truckAvgYearMileage;
    }
}
