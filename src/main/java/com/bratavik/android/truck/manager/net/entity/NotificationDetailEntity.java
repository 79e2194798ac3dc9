/*
 * One notification record read from JSON. It holds the truck, the driver, a position, times, a
 * read flag and text, all in plain fields with getters and setters. Primitive fields fall back to
 * 0 when their key is missing. This means a missing position reads as latitude 0 and longitude 0,
 * and a missing time reads as 0, so callers cannot tell a real zero from an absent value.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class NotificationDetailEntity {

    @JsonProperty("media")
    private int mMedia;

    @JsonProperty("pointdata")
    private String mPointData;

    @JsonProperty("precision")
    private String mPrecision;

    /**
     * Times are kept as raw longs. Nothing here converts them or says what unit they use.
     */
    @JsonProperty("createtime")
    private long mCreateTime;

    @JsonProperty("starttime")
    private long mStartTimestamp;

    @JsonProperty("endtime")
    private long mEndTimestamp;

    // isread=1【true】 isread=0【false】
    @JsonProperty("isread")
    private int mIsRead;

    @JsonProperty("id")
    private String mNotificationId;

    @JsonProperty("typename")
    private String mTypeName;

    @JsonProperty("truckid")
    private String mTruckId;

    @JsonProperty("type")
    private int mType;

    @JsonProperty("drivername")
    private String mDriverName;

    /**
     * Doubles hold the JSON values at full precision. The setters below take float, though, so
     * values set through them lose precision.
     */
    @JsonProperty("lat")
    private double mLatitude;

    @JsonProperty("lng")
    private double mLongtitude;

    @JsonProperty("carnum")
    private String mCarNum;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("content")
    private String mContentDesc;

    @JsonProperty("driverid")
    private String mDriverId;

    public String getAddress() {
        return mAddress;
    }

    public String getCarNum() {
        return mCarNum;
    }

    public String getContentDesc() {
        return mContentDesc;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public long getEndTimeStamp() {
        return mEndTimestamp;
    }

    /**
     * Returns the raw flag. Any value other than 1 has to be handled by the caller.
     */
    public int getIsRead() {
        return mIsRead;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongtitude() {
        return mLongtitude;
    }

    public int getMedia() {
        return mMedia;
    }

    public String getNotificationId() {
        return mNotificationId;
    }

    public String getPointData() {
        return mPointData;
    }

    public String getPrecision() {
        return mPrecision;
    }

    public long getStartTimeStamp() {
        return mStartTimestamp;
    }

    /**
     * Returns the value mapped from "truckid".
     */
    public String getTrueckId() {
        return mTruckId;
    }

    public int getType() {
        return mType;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setCarNum(String carNum) {
        this.mCarNum = carNum;
    }

    public void setContentDesc(String contentDesc) {
        this.mContentDesc = contentDesc;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public void setDriverId(String driverId) {
        this.mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        this.mDriverName = driverName;
    }

    public void setEndTimeStamp(long endTime) {
        this.mEndTimestamp = endTime;
    }

    public void setIsRead(int isRead) {
        this.mIsRead = isRead;
    }

    /**
     * The float widens to double, so setLatitude(39.9f) stores 39.900001525878906 rather than
     * 39.9.
     */
    public void setLatitude(float latitude) {
        this.mLatitude = latitude;
    }

    /**
     * The same float-to-double widening applies here as in setLatitude.
     */
    public void setLongtitude(float longtitude) {
        this.mLongtitude = longtitude;
    }

    public void setMedia(int media) {
        this.mMedia = media;
    }

    public void setNotificationId(String notificationId) {
        this.mNotificationId = notificationId;
    }

    public void setPointData(String pointData) {
        this.mPointData = pointData;
    }

    public void setPrecision(String precision) {
        this.mPrecision = precision;
    }

    public void setStartTimeStamp(long startTime) {
        this.mStartTimestamp = startTime;
    }

    /**
     * Writes the same field that Jackson fills from "truckid".
     */
    public void setTrueckId(String truckId) {
        this.mTruckId = truckId;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

}
