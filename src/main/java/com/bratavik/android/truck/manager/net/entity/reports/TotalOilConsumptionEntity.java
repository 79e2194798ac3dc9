package com.bratavik.android.truck.manager.net.entity.reports;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Total oil consumption of the fleet in a period ("-1" when unknown), with the mileage it was driven over: in all and per day.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TotalOilConsumptionEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("totalOilConsumption")
    private String mTotalOilConsumption;

    @JsonProperty("allMileage")
    private String mAllMileage;

    @JsonProperty("avgDayMileage")
    private String mAvgDayMileage;

    public String getTotalOilConsumption() {
        return mTotalOilConsumption;
    }

    public void setTotalOilConsumption(String totalOilConsumption) {
        mTotalOilConsumption = totalOilConsumption;
    }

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
}
