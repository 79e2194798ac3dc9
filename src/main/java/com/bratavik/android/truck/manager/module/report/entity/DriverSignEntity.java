/*
 * Sign-in record that adds the vehicle: the plate from "carNumber", and the truck id from the key
 * "truckNumber".
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class DriverSignEntity extends BaseSignSummaryEntity {
    /**
     * 车牌号
     */
    @JsonProperty("carNumber")
    private String mCarNum;

    /**
     * 车辆ID（车牌号对应的车辆ID）
     */
    @JsonProperty("truckNumber")
    private String mTruckId;

    public String getCarNum() {
        return mCarNum;
    }

    /**
     * The truck id, despite the "truckNumber" JSON key.
     */
    public String getTruckId() {
        return mTruckId;
    }

    public void setCarNum(String mCarNum) {
        this.mCarNum = mCarNum;
    }

    public void setTruckId(String mTruckId) {
        this.mTruckId = mTruckId;
    }
}
