/*
 * Gathers one truck's oil summary. It holds mileage and consumption totals and an average as
 * strings, and product, device, expiry and CAN-installation flags as ints. It also holds the
 * ringRatio value with its int trend, the chart points as OilPointEntity items and a nested
 * OilConsumeAnslysisEntity. Jackson binds only the annotated private fields, and the class offers
 * getters only, so deserialization alone fills it. Null fields are skipped when written.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SingleTruckOilSummaryEntity {

    /**
     * Two pairs of int codes, each pairing 0 with 1. Because both pairs reuse the same numbers, a
     * raw field value only makes sense when compared with the pair meant for that field.
     */
    public final static int CODE_PRODUCT_STAND_GROUP = 0;
    public final static int CODE_PRODUCT_NO_STAND_GROUP = 1;
    public final static int CODE_NOT_INSTALL_ECU = 0;
    public final static int CODE_HAS_INSTALLED_ECU = 1;

    @JsonProperty(value = "mileage")
    private String mTotalMileage;

    @JsonProperty(value = "vehicleBrandModel")
    private String mTruckBrand;

    @JsonProperty(value = "oilConsumption")
    private String mTotalOilConsume;

    @JsonProperty(value = "avgOilConsumption")
    private String mAvgOilConsume;

    @JsonProperty(value = "projectType")
    private int mProductType;

    @JsonProperty(value = "isProfessionType")
    private int mIsStandProductType;

    @JsonProperty(value = "carnum")
    private String mCarNum;

    @JsonProperty(value = "isInstallCan")
    private int mInstallCan;

    @JsonProperty(value = "expireTime")
    private String mExpireTime;

    @JsonProperty(value = "deviceType")
    private int mDeviceType;

    @JsonProperty(value = "isExpired")
    private int mIsExpired;

    @JsonProperty(value = "ringRatio")
    private String mRingRatio;

    @JsonProperty(value = "ringRatioTrend")
    private int mRingRatioTrend;

    @JsonProperty(value = "list")
    private List<OilPointEntity> mPoints;

    @JsonProperty(value = "analysisOilConsumption")
    private OilConsumeAnslysisEntity mAnslysisEntity;


    /**
     * Unlike getPoints, this returns null when "analysisOilConsumption" is absent.
     */
    public OilConsumeAnslysisEntity getAnslysisEntity() {
        return mAnslysisEntity;
    }

    public String getAvgOilConsume() {
        return mAvgOilConsume;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    public String getExpireTime() {
        return mExpireTime;
    }

    public int getInstallCan() {
        return mInstallCan;
    }

    public int getIsExpired() {
        return mIsExpired;
    }

    public int getIsStandProductType() {
        return mIsStandProductType;
    }

    public List<OilPointEntity> getPoints() {
        // When the list is missing, each call returns a new empty ArrayList, so callers can
        // iterate without a null check. Items added to that empty list are not stored in the
        // entity.
        return mPoints == null ? new ArrayList<OilPointEntity>() : mPoints;
    }

    public int getProductType() {
        return mProductType;
    }

    public String getRingRatio() {
        return mRingRatio;
    }

    public int getRingRatioTrend() {
        return mRingRatioTrend;
    }

    public String getTotalMileage() {
        return mTotalMileage;
    }

    public String getTotalOilConsume() {
        return mTotalOilConsume;
    }

    public String getTruckBrand() {
        return mTruckBrand;
    }
}
