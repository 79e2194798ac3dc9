/*
 * Describes the capture progress of one channel's photo, which Jackson deserializes through the
 * annotated fields. It holds the status code, the file path, the message id and the coordinates of
 * the shot.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 拍照进度实体.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class PhotoProgressChannelEntity {
    @JsonProperty("channelId")
    private int mChannelId;

    /**
     * 拍照状态.<br/>
     * 0：开始拍摄<br/>
     * 1：拍摄成功<br/>
     * 2：拍摄失败<br/>
     * 3：上传成功<br/>
     * 4：上传失败<br/>
     */
    @JsonProperty("status")
    private int mStatus;

    /**
     * Filled from the JSON key filePath, although the Java name and accessors call it a URL.
     */
    @JsonProperty("filePath")
    private String mPhotoUrl;

    @JsonProperty("msgId")
    private long mMsgId;

    /**
     * -200 lies outside any valid latitude or longitude. Jackson only overwrites it when the JSON
     * carries lat or lng, so callers can tell a missing position from a real coordinate such as 0.
     */
    @JsonProperty("lat")
    private double mLatitude = -200;

    @JsonProperty("lng")
    private double mLongtidue = -200;

    public int getChannelId() {
        return mChannelId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongtidue() {
        return mLongtidue;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongtidue(double longitude) {
        mLongtidue = longitude;
    }

    public void setMsgId(long msgId) {
        mMsgId = msgId;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
