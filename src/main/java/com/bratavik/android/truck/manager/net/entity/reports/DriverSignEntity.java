/*
 * Adds a truck id and plate number to the trip summary fields of BaseSignSummaryEntity.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class DriverSignEntity extends BaseSignSummaryEntity {

    /**
     * The truck id comes from the key truckNumber and the plate from carNumber.
     */
    @JsonProperty(value = "truckNumber")
    private String mTruckId;

    @JsonProperty(value = "carNumber")
    private String mCarNum;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

}
