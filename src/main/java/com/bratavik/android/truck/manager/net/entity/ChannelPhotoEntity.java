/*
 * Binds one channel photo record: the channel id, address, file path, photo time, status and
 * coordinates, all read and written by Jackson through the annotated fields. The field
 * initializers supply the values that remain when a key is missing from the JSON.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ChannelPhotoEntity {

    @JsonProperty("channelId")
    private int mChannelId;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("filePath")
    private String mFilePath;

    /**
     * Kept as a raw long with no unit conversion.
     */
    @JsonProperty("photographTime")
    private long mPhotoTime;

    /**
     * An explicit 0, the same as the int default, so a missing "photoStatus" leaves it at 0.
     */
    @JsonProperty("photoStatus")
    private int mPhotoStatus = 0;

    /**
     * -200 lies outside both -180..180 and -90..90, so a coordinate never set by JSON or a setter
     * cannot be mistaken for a real position in degrees.
     */
    @JsonProperty("lng")
    private double mLng = -200;

    @JsonProperty("lat")
    private double mLat = -200;


    public String getAddress() {
        return mAddress;
    }

    public int getChannelId() {
        return mChannelId;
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

    public int getPhotoStatus() {
        return mPhotoStatus;
    }

    public long getPhotoTime() {
        return mPhotoTime;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setChannelId(int channelId) {
        this.mChannelId = channelId;
    }

    public void setFilePath(String filePath) {
        this.mFilePath = filePath;
    }

    public void setLat(double lat) {
        mLat = lat;
    }

    public void setLng(double lng) {
        mLng = lng;
    }


    public void setPhotoStatus(int photoStatus) {
        this.mPhotoStatus = photoStatus;
    }

    public void setPhotoTime(long photoTime) {
        this.mPhotoTime = photoTime;
    }

}
