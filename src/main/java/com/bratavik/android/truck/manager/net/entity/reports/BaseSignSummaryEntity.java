/*
 * Holds one trip's id, mileage, start and end times, duration, and start and end addresses with
 * coordinates. Only id and mileage carry JSON annotations. With no @JsonAutoDetect override,
 * Jackson's default bean rules reach the other private fields through their public setters, taking
 * keys such as startTime and endAddressLat from the setter names.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseSignSummaryEntity {

    @JsonProperty(value = "id")
    private String mTripId;

    @JsonProperty(value = "mileage")
    private String mTripMile;

    private long mStartTime;
    private long mEndTime;

    /**
     * setDuration takes an int and widens it into this long, so values beyond int range cannot be
     * set through it.
     */
    private long mDuration;

    /**
     * Coordinates default to 0.0 until set, so an unset point and one at 0,0 look the same.
     */
    private double mStartAddressLng;
    private double mStartAddressLat;

    private double mEndAddressLng;
    private double mEndAddressLat;

    /**
     * The address text is separate from the coordinates, and nothing here keeps the two
     * consistent.
     */
    private String mStartAddress;
    private String mEndAddress;

    public String getTripId() {
        return mTripId;
    }

    public void setTripId(String tripId) {
        this.mTripId = tripId;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getTripMile() {
        return mTripMile;
    }

    public void setTripMile(String tripMile) {
        this.mTripMile = tripMile;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public void setStartAddress(String startAddress) {
        this.mStartAddress = startAddress;
    }

    public double getStartAddressLat() {
        return mStartAddressLat;
    }

    public void setStartAddressLat(double startAddressLat) {
        this.mStartAddressLat = startAddressLat;
    }

    public double getStartAddressLng() {
        return mStartAddressLng;
    }

    public void setStartAddressLng(double startAddressLng) {
        this.mStartAddressLng = startAddressLng;
    }

    public String getEndAddress() {
        return mEndAddress;
    }

    public void setEndAddress(String endAddress) {
        this.mEndAddress = endAddress;
    }

    public double getEndAddressLat() {
        return mEndAddressLat;
    }

    public void setEndAddressLat(double endAddressLat) {
        this.mEndAddressLat = endAddressLat;
    }

    public double getEndAddressLng() {
        return mEndAddressLng;
    }

    public void setEndAddressLng(double endAddressLng) {
        this.mEndAddressLng = endAddressLng;
    }

}
