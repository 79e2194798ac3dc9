/*
 * Holds the road and cab image URLs and the picture's coordinates so they can travel between
 * Android components inside a Parcel. It has no JSON mapping.
 */
package com.bratavik.android.truck.manager.net.entity.smarteye;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巡检结果传入查询详情的参数.
 */
public class SmartParamsEntity implements Parcelable {
    private String mRoadUrl;

    private String mCabUrl;

    /**
     * The -200 defaults fall outside valid coordinate ranges and remain unless a setter or the
     * Parcel supplies another value.
     */
    private double mPicLat = -200;

    private double mPicLng = -200;

    public SmartParamsEntity() {}

    public String getCabUrl() {
        return mCabUrl;
    }

    public double getPicLat() {
        return mPicLat;
    }

    public double getPicLng() {
        return mPicLng;
    }

    public String getRoadUrl() {
        return mRoadUrl;
    }

    public void setCabUrl(String cabUrl) {
        mCabUrl = cabUrl;
    }

    public void setPicLat(double picLat) {
        mPicLat = picLat;
    }

    public void setPicLng(double picLng) {
        mPicLng = picLng;
    }

    public void setRoadUrl(String roadUrl) {
        mRoadUrl = roadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order road, cab, latitude, longitude must match the read order in the Parcel
        // constructor, since a Parcel stores values by position, not by name.
        dest.writeString(mRoadUrl);
        dest.writeString(mCabUrl);
        dest.writeDouble(mPicLat);
        dest.writeDouble(mPicLng);
    }

    protected SmartParamsEntity(Parcel in) {
        this.mRoadUrl = in.readString();
        this.mCabUrl = in.readString();
        this.mPicLat = in.readDouble();
        this.mPicLng = in.readDouble();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances. newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<SmartParamsEntity> CREATOR = new Parcelable.Creator<SmartParamsEntity>() {
        @Override
        public SmartParamsEntity createFromParcel(Parcel source) {
            return new SmartParamsEntity(source);
        }

        @Override
        public SmartParamsEntity[] newArray(int size) {
            return new SmartParamsEntity[size];
        }
    };
}
