/*
 * Describes one day of work for a truck: its date, its mileage and a string from the "img" key. It
 * is the element type of SingleTruckWorkResponse.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 单日开工情况
 */
public class TruckWorkEntity {

    @JsonProperty(value = "mileage")
    private String mMileage;

    @JsonProperty(value = "dateTime")
    private long mDateTime;

    /**
     * The JSON key "img" feeds mSpeedImage and is kept as a plain string. No image data is decoded
     * here.
     */
    @JsonProperty(value = "img")
    private String mSpeedImage;

    public long getDateTime() {
        return mDateTime;
    }

    public String getMileage() {
        return mMileage;
    }

    public String getSpeedImage() {
        return mSpeedImage;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }

    public void setMileage(String mileage) {
        mMileage = mileage;
    }

    public void setSpeedImage(String speedImage) {
        mSpeedImage = speedImage;
    }
}
