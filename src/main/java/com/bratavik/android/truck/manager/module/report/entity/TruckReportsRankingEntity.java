/*
 * Extends the per-truck report summary with a rank, plate, truck id, a count from "surplusDay",
 * device info and a raw projectType code that decides the edition flag.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import com.bratavik.android.truck.manager.net.entity.DeviceInfoEntity;
import com.bratavik.android.truck.manager.util.EnvUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckReportsRankingEntity extends TruckReportsSummaryEntity {

    @JsonProperty(value = "rank")
    private int mRank;

    @JsonProperty(value = "projectType")
    private int mProductType;

    @JsonProperty(value = "carNumber")
    private String mTruckNumber;


    @JsonProperty(value = "truckId")
    private String mTruckId;

    /**
     * The JSON key "surplusDay" lands in mTrailCountDown, which is exposed through
     * getTrailCountDown and has no setter.
     */
    @JsonProperty(value = "surplusDay")
    private int mTrailCountDown;

    @JsonProperty(value = "device")
    private DeviceInfoEntity mDeviceInfoEntity;

    public DeviceInfoEntity getDeviceInfoEntity() {
        return mDeviceInfoEntity;
    }

    public int getRank() {
        return mRank;
    }

    public int getTrailCountDown() {
        return mTrailCountDown;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public String getTruckNumber() {
        return mTruckNumber;
    }

    public boolean isProfessionalEdition() {
        // The result comes from EnvUtils.isAllowedStatus applied to the raw projectType code. That
        // code has no getter of its own, so this flag is the only view of it.
        return EnvUtils.isAllowedStatus(mProductType);
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public void setTruckNumber(String truckNumber) {
        mTruckNumber = truckNumber;
    }
}
