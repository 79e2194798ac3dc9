/*
 * Describes one geofence read from JSON: either a circle given by centre and radius, or a polygon
 * given by its point list. It implements Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor move all seven fields in one fixed order,
 * and CREATOR relies on that order to rebuild an instance.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 电子围栏实体类
 */

public class GpsMarkerEntity implements Parcelable {

    // id
    @JsonProperty("id")
    private String mId;
    // 纬度
    @JsonProperty("lat")
    private float mLat;
    // 经度
    @JsonProperty("lng")
    private float mLng;
    // 坐标点(多边形使用，圆形不使用此参数)
    @JsonProperty("lnglats")
    private String mLngLats;
    // 围栏名称
    @JsonProperty("name")
    private String mName;
    // 隐私设置(0不公开，1公开)
    @JsonProperty("privacy")
    private String mPrivacy;
    // 半径, 单位米(圆型使用，多边形不使用此参数)
    @JsonProperty("radius")
    private String mRadius;

    /**
     * Declared explicitly because the Parcel constructor removes the implicit one, and Jackson
     * needs a no-argument constructor to create instances.
     */
    public GpsMarkerEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, lat, lng, point list, name, privacy,
     * radius. A new field must go at the same position in both places, or every later value lands
     * in the wrong field.
     */
    protected GpsMarkerEntity(Parcel in) {
        mId = in.readString();
        mLat = in.readFloat();
        mLng = in.readFloat();
        mLngLats = in.readString();
        mName = in.readString();
        mPrivacy = in.readString();
        mRadius = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild single instances and
     * arrays from a parcel.
     */
    public static final Creator<GpsMarkerEntity> CREATOR = new Creator<GpsMarkerEntity>() {
        @Override
        public GpsMarkerEntity createFromParcel(Parcel in) {
            return new GpsMarkerEntity(in);
        }

        @Override
        public GpsMarkerEntity[] newArray(int size) {
            return new GpsMarkerEntity[size];
        }
    };

    public String getId() {
        return mId;
    }

    public float getLat() {
        return mLat;
    }

    public float getLng() {
        return mLng;
    }

    /**
     * Used only for polygons; a circle uses the centre together with getRadius instead.
     */
    public String getLngLats() {
        return mLngLats;
    }

    public String getName() {
        return mName;
    }

    public String getPrivacy() {
        return mPrivacy;
    }

    /**
     * Radius in metres, kept as a string that callers must parse; polygons do not use it.
     */
    public String getRadius() {
        return mRadius;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setLat(float lat) {
        this.mLat = lat;
    }

    public void setLng(float lng) {
        this.mLng = lng;
    }

    public void setLngLats(String lngLats) {
        this.mLngLats = lngLats;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setPrivacy(String privacy) {
        this.mPrivacy = privacy;
    }

    public void setRadius(String radius) {
        this.mRadius = radius;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeFloat(mLat);
        dest.writeFloat(mLng);
        dest.writeString(mLngLats);
        dest.writeString(mName);
        dest.writeString(mPrivacy);
        dest.writeString(mRadius);
    }
}
