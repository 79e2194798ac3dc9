/*
 * Describes one photo attached to a notice: where and when it was taken, its channel, device,
 * event and truck, and a status code. Jackson maps it through the annotated fields only, and
 * NON_NULL drops null strings such as the path, address or truck id when writing.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 通知中的图片信息.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SmartEyePhotoEntity {
    /**
     * 道路通道.
     */
    public static final int CHANNEL_ROAD = 2;
    @JsonProperty("filePath")
    private String mFilePath;

    /**
     * CHANNEL_ROAD names the value 2 for the road channel. The field itself accepts any int.
     */
    @JsonProperty("channelId") 
    private int mChannelId;

    @JsonProperty("photographTime")
    private long mPhotoTime;

    /**
     * -200 lies outside valid longitude and latitude ranges and stays unless the JSON carries lng
     * or lat. This separates a missing position from a real one such as 0, 0.
     */
    @JsonProperty("lng") 
    private double mLng = -200;

    @JsonProperty("lat")
    private double mLat = -200;

    @JsonProperty("address") 
    private String mAddress;

    /**
     * Starts at -1, so a response without photoStatus leaves -1 instead of the 0 a plain int field
     * would get.
     */
    @JsonProperty("photoStatus")
    private int mPhotoStatus = -1;

    /**
     * The JSON key is deviceType, even though the Java name and accessors say device id.
     */
    @JsonProperty("deviceType") 
    private int mDeviceId;

    @JsonProperty("eventTypeId")
    private int mEventTypeId;

    @JsonProperty("eventTime")
    private long mEventTime;

    /**
     * A long here, while EventParamEntity carries noticeId as a string.
     */
    @JsonProperty("noticeId")
    private long mNoticeId;

    @JsonProperty("truckId") 
    private String mTruckId;

    public String getAddress() {
        return mAddress;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public int getEventTypeId() {
        return mEventTypeId;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public double getLat() {
        return mLat;
    }

    public double getLng() {
        return mLng;
    }

    public long getNoticeId() {
        return mNoticeId;
    }

    public int getPhotoStatus() {
        return mPhotoStatus;
    }

    public long getPhotoTime() {
        return mPhotoTime;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public void setEventTime(long eventTime) {
        mEventTime = eventTime;
    }

    public void setEventTypeId(int eventTypeId) {
        mEventTypeId = eventTypeId;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public void setLng(double lng) {
        mLng = lng;
    }

    public void setNoticeId(long noticeId) {
        mNoticeId = noticeId;
    }

    public void setPhotoStatus(int photoStatus) {
        mPhotoStatus = photoStatus;
    }

    public void setPhotoTime(long photoTime) {
        mPhotoTime = photoTime;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
