/*
 * Adds a truck id, plate number, IMEI and org code to the fields inherited from
 * BaseSignSummaryEntity.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆未签到汇总信息
 *
 */
public class TruckNotSignEntity extends BaseSignSummaryEntity{

    @JsonProperty(value = "truckId")
    private String mTruckId;

    @JsonProperty(value = "carNumber")
    private String mCarNum;

    /**
     * The IMEI and the org code have getters but no setters, so only Jackson, writing the
     * annotated fields, fills them.
     */
    @JsonProperty(value = "imei")
    private String mImei;

    @JsonProperty(value = "orgcode")
    private String mOrgCode;

    public String getCarNum() {
        return mCarNum;
    }

    public String getImei() {
        return mImei;
    }

    public String getOrgCode() {
        return mOrgCode;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

}
