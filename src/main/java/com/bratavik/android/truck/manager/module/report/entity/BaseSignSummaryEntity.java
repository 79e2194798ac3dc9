/*
 * One trip's sign-in record: trip id, mileage, start and end times, addresses and coordinates, and
 * the duration between them. Only tripId and tripMile carry annotations; the other properties are
 * reached through their public accessors under bean names such as "startTime". DriverSignEntity
 * adds the vehicle fields.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseSignSummaryEntity {
    /**
     * 单趟间隔时长
     */
    private long mDuration;
    /**
     * 结束时间点地址
     */
    private String mEndAddress;

    private double mEndAddressLat;

    private double mEndAddressLng;

    /**
     * 结束时间
     */
    private long mEndTime;

    /**
     * 开始时间点地址
     */
    private String mStartAddress;

    private double mStartAddressLat;

    private double mStartAddressLng;

    /**
     * 开始时间
     */
    private long mStartTime;

    /**
     * 行程ID
     */
    @JsonProperty("id")
    private String mTripId;

    /**
     * 单趟签到启动位置到定位位置的里程, 单位：公里
     */
    @JsonProperty("mileage")
    private String mTripMile;

    public long getDuration() {
        return mDuration;
    }

    public String getEndAddress() {
        return mEndAddress;
    }

    /**
     * Coordinates are doubles and stay 0.0 when not supplied.
     */
    public double getEndAddressLat() {
        return mEndAddressLat;
    }

    public double getEndAddressLng() {
        return mEndAddressLng;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public double getStartAddressLat() {
        return mStartAddressLat;
    }

    public double getStartAddressLng() {
        return mStartAddressLng;
    }

    public long getStartTime() {
        return mStartTime;
    }

    /**
     * Read from the JSON key "id".
     */
    public String getTripId() {
        return mTripId;
    }

    /**
     * Kilometres from the sign-in start position to the located position, kept as a string from
     * "mileage".
     */
    public String getTripMile() {
        return mTripMile;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public void setEndAddress(String mEndAddress) {
        this.mEndAddress = mEndAddress;
    }

    public void setEndAddressLat(double mEndAddressLat) {
        this.mEndAddressLat = mEndAddressLat;
    }

    public void setEndAddressLng(double mEndAddressLng) {
        this.mEndAddressLng = mEndAddressLng;
    }

    public void setEndTime(long mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setStartAddress(String mStartAddress) {
        this.mStartAddress = mStartAddress;
    }

    public void setStartAddressLat(double mStartAddressLat) {
        this.mStartAddressLat = mStartAddressLat;
    }

    public void setStartAddressLng(double mStartAddressLng) {
        this.mStartAddressLng = mStartAddressLng;
    }

    public void setStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
    }

    public void setTripId(String mTripId) {
        this.mTripId = mTripId;
    }

    public void setTripMile(String mTripMile) {
        this.mTripMile = mTripMile;
    }
}
