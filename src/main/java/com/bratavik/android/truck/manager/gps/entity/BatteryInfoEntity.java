/*
 * Holds a truck's battery data, which Jackson maps from JSON fields. It turns the two integer
 * flags into booleans and returns the charge figures as plain ints. It is Serializable so it can
 * travel inside GpsTruckBaseEntity.
 */
package com.bratavik.android.truck.manager.gps.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class BatteryInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * For both the electric flag and the charging flag, 1 means yes; any other value, including
     * the default 0, reads as false.
     */
    private static final int ENERGY_TYPE_ELEC = 1;

    @JsonProperty("isElectric")
    private int mIsElectric;

    @JsonProperty("chargingStatus")
    private int mChargingStatus;

    @JsonProperty("battery")
    private int mSurplusElec;

    @JsonProperty("chargeValue")
    private int mAccumulateCharging;

    @JsonProperty("chargeTime")
    private int mAccumulateChargingTime;

    public int getAccumulateCharging() {
        return mAccumulateCharging;
    }

    public int getAccumulateChargingTime() {
        return mAccumulateChargingTime;
    }

    public int getSurplusElec() {
        return mSurplusElec;
    }

    /**
     * True only when the JSON chargingStatus was 1.
     */
    public boolean isCharging() {
        return mChargingStatus == ENERGY_TYPE_ELEC;
    }
    
    public boolean isElectric() {
        return mIsElectric == ENERGY_TYPE_ELEC;
    }
     
    public void setAccumulateCharging(int accumulateCharging) {
        mAccumulateCharging = accumulateCharging;
    }

    public void setAccumulateChargingTime(int accumulateChargingTime) {
        mAccumulateChargingTime = accumulateChargingTime;
    }
    
    public void setSurplusElec(int surplusElec) {
        mSurplusElec = surplusElec;
    }
}
