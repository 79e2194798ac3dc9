/*
 * Jackson-mapped truck detail: plate, device type, GPS number, expiry, product name and type, plus
 * two 0/1 flags for professional edition and CAN installation, which the public constants name.
 * Accessor detection is off, so the annotated private fields are bound directly, and null fields
 * are left out on output. equals and hashCode use the truck id whenever it is non-empty, so
 * collections treat two records of one truck as one.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import android.text.TextUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Without setters for deviceType and isProfessionType, those fields are filled only by Jackson
 * writing the annotated fields.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility =
        JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EcuTruckDetailEntity {
    /**
     * 未安装Ecu（部标版）
     */
    public static final int CODE_NOT_INSTALL_ECU = 0;

    /**
     * 已安装Ecu（专业版）
     */
    public static final int CODE_HAS_INSTALLED_ECU = 1;

    /**
     * 标准版（一车联网车辆）
     */
    public static final int CODE_PRODUCT_STAND_GROUP = 0;

    /**
     * 专业版（车联网车辆）
     */
    public static final int CODE_PRODUCT_PROFRESSIONAL_GROUP = 1;

    /**
     * 车牌号
     */
    @JsonProperty("carnum")
    private String mCarNumber;

    /**
     * deviceType
     */
    @JsonProperty("deviceType")
    private int mDeviceType;

    /**
     * 过期时间
     */
    @JsonProperty("expireTime")
    private String mExpireTime;

    /**
     * gps编号
     */
    @JsonProperty("gpsno")
    private int mGpsNumber;

    /**
     * 是否为专业版，0:否；1:是
     */
    @JsonProperty("isProfessionType")
    private int mGroupProductType;

    /**
     * 是否安装 can，0:否；1:是
     */
    @JsonProperty("isInstallCan")
    private int mIsInstallEcu;

    /**
     * 产品名称
     */
    @JsonProperty("projectName")
    private String mProductName;

    /**
     * 产品id
     */
    @JsonProperty("projectType")
    private int mProductType;

    /**
     * 车辆Id
     */
    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * Two records with non-empty ids are equal exactly when the ids match, whatever their other
     * fields. If either id is empty it falls back to Object identity, so two id-less records are
     * equal only when they are the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof EcuTruckDetailEntity) {
            EcuTruckDetailEntity entity = (EcuTruckDetailEntity) o;
            if (!TextUtils.isEmpty(mTruckId) &&
                    !TextUtils.isEmpty(entity.getTruckId())) {
                return mTruckId.equals(entity.getTruckId());
            }
        }
        return super.equals(o);
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public int getDeviceType() {
        return mDeviceType;
    }

    /**
     * Expiry kept as the raw string from "expireTime".
     */
    public String getExpireTime() {
        return mExpireTime;
    }

    public int getGpsNumber() {
        return mGpsNumber;
    }

    /**
     * Flag from "isProfessionType", matching CODE_PRODUCT_STAND_GROUP (0) or
     * CODE_PRODUCT_PROFRESSIONAL_GROUP (1).
     */
    public int getGroupProductType() {
        return mGroupProductType;
    }

    /**
     * Flag from "isInstallCan", matching CODE_NOT_INSTALL_ECU (0) or CODE_HAS_INSTALLED_ECU (1).
     */
    public int getIsInstallEcu() {
        return mIsInstallEcu;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getProductType() {
        return mProductType;
    }

    public String getTruckId() {
        return mTruckId;
    }

    /**
     * Kept in step with equals: a non-empty id gives the id's hash, so equal records hash alike,
     * and an empty id uses the identity hash.
     */
    @Override
    public int hashCode() {
        if (!TextUtils.isEmpty(mTruckId)) {
            return mTruckId.hashCode();
        }
        return super.hashCode();
    }

    public void setCarNumber(String mCarNumber) {
        this.mCarNumber = mCarNumber;
    }

    public void setExpireTime(String mExpireTime) {
        this.mExpireTime = mExpireTime;
    }

    public void setGpsNumber(int mGpsNumber) {
        this.mGpsNumber = mGpsNumber;
    }

    public void setIsInstallEcu(int mIsInstallEcu) {
        this.mIsInstallEcu = mIsInstallEcu;
    }

    public void setProductName(String mProductName) {
        this.mProductName = mProductName;
    }

    public void setProductType(int mProductType) {
        this.mProductType = mProductType;
    }

    public void setTruckId(String mTruckId) {
        this.mTruckId = mTruckId;
    }
}
