/*
 * Extends the truck summary with rank, identity, trial countdown, device info and an edition code,
 * forming one entry of a ranked truck list. TruckRankingResponse delivers these in pages, and
 * isProfessionalEdition turns the raw code into a yes or no for callers.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import com.bratavik.android.truck.manager.net.entity.DeviceInfoEntity;
import com.bratavik.android.truck.manager.utils.DurationUtils;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckReportsRankingEntity extends TruckReportsSummaryEntity {

    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * A response without the rank key leaves this at the int default of 0.
     */
    @JsonProperty("rank")
    private int mRank;

    @JsonProperty("carNumber")//车牌号
    private String mTruckNumber;

    /**
     * Has no setter, so only Jackson fills it, through the annotated private field; callers can
     * only read it.
     */
    @JsonProperty("surplusDay")//试用期剩余天数
    private int mTrailCountDown;

    @JsonProperty("device")
    private DeviceInfoEntity mDeviceInfoEntity;

    /**
     * Kept as the raw server code and never exposed directly; callers go through
     * isProfessionalEdition.
     */
    @JsonProperty("projectType")
    private int mProductType;

    public int getRank() {
        return mRank;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getTruckNumber() {
        return mTruckNumber;
    }

    public void setTruckNumber(String truckNumber) {
        mTruckNumber = truckNumber;
    }

    public int getTrailCountDown() {
        return mTrailCountDown;
    }

    public DeviceInfoEntity getDeviceInfoEntity() {
        return mDeviceInfoEntity;
    }

    /**
     * Passes the raw projectType code to DurationUtils, so the rule deciding which codes count
     * lives there, not in this entity.
     */
    public boolean isProfessionalEdition(){
        return DurationUtils.isProfessionalEdition(mProductType);
    }
}
