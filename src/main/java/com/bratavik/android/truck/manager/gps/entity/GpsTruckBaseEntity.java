/*
 * Describes one truck on the GPS map: identity, driver, position, heading, status, expiry and
 * energy data, with battery details nested as a BatteryInfoEntity. Jackson maps only the annotated
 * fields and skips nulls on output. Coordinates are stored as the raw JSON strings. The double
 * getters parse them on every call and the double setters turn values back into strings, so
 * getLatitudeString and getLongitudeString return exactly what was received or set.
 */
package com.bratavik.android.truck.manager.gps.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * GPS车辆基础数据
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class GpsTruckBaseEntity implements Serializable {
    /**
     * Energy type codes from the energyType field: 0 oil, 1 gas, 2 electric; isEnergyElec compares
     * against 2.
     */
    private static final int ENERGY_TYPE_GAS = 1;

    private static final int ENERGY_TYPE_OIL = 0;

    private static final int ENERGY_TYPE_ELEC = 2;

    private static final long serialVersionUID = 1L;

    @JsonProperty("aliasname")
    private String mAliasName;

    @JsonProperty("carnum")
    private String mCarNumber;

    @JsonProperty("course")
    private int mCourse;

    @JsonProperty("driverId")
    private String mDriverId;

    @JsonProperty("driverName")
    private String mDriverName;

    @JsonProperty("energyType")
    private int mEnergyType;
    
    @JsonProperty("gpsno")
    private String mGpsNumber;

    @JsonProperty("isExpired")
    private int mIsExpired;

    @JsonProperty("lat")
    private String mLatitude;

    @JsonProperty("lng")
    private String mLongitude;

    @JsonProperty("restDays")
    private int mRestDays;
    
    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("truckId")
    private String mTruckId;

    /**
     * Nested battery data from the "electric" key; null when the JSON has no such object.
     */
    @JsonProperty("electric")
    private BatteryInfoEntity mBatteryInfoEntity;

    public String getAliasName() {
        return mAliasName;
    }

    public BatteryInfoEntity getBatteryInfoEntity() {
        return mBatteryInfoEntity;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    /**
     * 车头朝向
     */
    public int getCourse() {
        return mCourse;
    }
    
    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }
    
    public int getEnergyType() {
        return mEnergyType;
    }
    
    public String getGpsNumber() {
        return mGpsNumber;
    }

    public int getIsExpired() {
        return mIsExpired;
    }

    /**
     * Unlike FenceInfoEntity there is no empty check: Double.valueOf throws NullPointerException
     * when no latitude was set and NumberFormatException for non-numeric text.
     */
    public double getLatitude() {
        return Double.valueOf(mLatitude);
    }
    
    /**
     * 获取原始纬度信息
     */
    public String getLatitudeString() {
        return mLatitude;
    }

    /**
     * Same parsing and exceptions as getLatitude.
     */
    public double getLongitude() {
        return Double.valueOf(mLongitude);
    }
    
    public String getLongitudeString() {
        return mLongitude;
    }
    
    /**
     * 剩余天数
     */
    public int getRestDays() {
        return mRestDays;
    }
    
    public int getStatus() {
        return mStatus;
    }
    
    public String getTruckId() {
        return mTruckId;
    }
    
    /**
     * Reads energyType alone and does not look at the nested battery object, whose own isElectric
     * flag uses 1 for yes.
     */
    public boolean isEnergyElec() {
        return mEnergyType == ENERGY_TYPE_ELEC;
    }
    
    public void setAliasName(String aliasName) {
        mAliasName = aliasName;
    }
    
    public void setBatteryInfoEntity(BatteryInfoEntity batteryInfoEntity) {
        mBatteryInfoEntity = batteryInfoEntity;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setCourse(int course) {
        mCourse = course;
    }
    
    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }
    
    public void setEnergyType(int energyType) {
        mEnergyType = energyType;
    }

    public void setGpsNumber(String gpsNumber) {
        mGpsNumber = gpsNumber;
    }

    public void setIsExpired(int isExpired) {
        mIsExpired = isExpired;
    }

    /**
     * Stores the String.valueOf form, so 39.9 becomes "39.9" and getLatitudeString returns that
     * text.
     */
    public void setLatitude(double latitude) {
        mLatitude = String.valueOf(latitude);
    }

    public void setLongitude(double longitude) {
        mLongitude = String.valueOf(longitude);
    }

    public void setRestDays(int restDays) {
        mRestDays = restDays;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
    
    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
