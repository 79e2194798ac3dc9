/*
 * Describes one entry of a single-day report: its creation time, its start and end times, an
 * address with coordinates, a duration, and the event the entry was built from. It has no
 * @JsonAutoDetect override, so Jackson's default accessor detection applies alongside the
 * annotated fields. Each field has a plain getter and setter.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class SingleDayReportsEntity {

    /**
     * The JSON key "time" feeds mCreateTime, so its getter and setter are named createTime rather
     * than time.
     */
    @JsonProperty(value = "time")
    private long mCreateTime;

    @JsonProperty("endTime")
    private long mEndTime;

    @JsonProperty("startTime")
    private long mStartTime;

    @JsonProperty("address")
    private String mAddress;

    /**
     * The coordinates are primitive doubles, so a missing key yields 0.0, which cannot be told
     * apart from a real zero latitude or longitude.
     */
    @JsonProperty("address_lat")
    private double mLatitude;

    @JsonProperty("address_lng")
    private double mLongitude;

    /**
     * The duration read from "during" is stored on its own and is not derived from startTime and
     * endTime here.
     */
    @JsonProperty("during")
    private long mEventDuring;

    /**
     * Id, type and plate of the safety event this entry was made from (event detail page).
     */
    @JsonProperty("eventId")
    private String mEventId;

    @JsonProperty("eventType")
    private int mEventType;

    @JsonProperty("carNum")
    private String mCarNum;

    public String getAddress() {
        return mAddress;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getEventDuring() {
        return mEventDuring;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setEventDuring(long eventDuring) {
        mEventDuring = eventDuring;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public String getEventId() {
        return mEventId;
    }

    public int getEventType() {
        return mEventType;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public void setEventId(String eventId) {
        mEventId = eventId;
    }

    public void setEventType(int eventType) {
        mEventType = eventType;
    }

    public void setCarNum(String carNum) {
        mCarNum = carNum;
    }
}
