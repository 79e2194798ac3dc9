/*
 * Snapshot of one vehicle's state for the status card: address, average oil, plate, status code,
 * coordinates, today's mileage and link. CarStatusTypeContentEntity holds one of these under its
 * carStatus key, and Jackson binds each field by its annotation.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarStatusTypeStatusEntity {

    @JsonProperty("address")
    private String mAddress;

    /**
     * Average oil and today's mileage are text, so their units and number format are whatever the
     * JSON sends.
     */
    @JsonProperty("avgOil")
    private String mAvgOil;

    @JsonProperty("carNumber")
    private String mCarNumber;

    /**
     * Shares the key name carStatus with the parent's nested object, but here it is an int code
     * inside that object; a missing key leaves 0.
     */
    @JsonProperty("carStatus")
    private int mCarStatus;

    /**
     * Coordinates are kept as strings and are never parsed here; a missing one stays null and is
     * omitted when writing.
     */
    @JsonProperty("latitude")
    private String mLatitude;

    @JsonProperty("longitude")
    private String mLongitude;

    @JsonProperty("todayMileage")
    private String mTodayMileage;

    @JsonProperty("url")
    private String mUrl;

    public String getAddress() {
        return mAddress;
    }

    public String getAvgOil() {
        return mAvgOil;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public int getCarStatus() {
        return mCarStatus;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public String getTodayMileage() {
        return mTodayMileage;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setAvgOil(String avgOil) {
        mAvgOil = avgOil;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setCarStatus(int carStatus) {
        mCarStatus = carStatus;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public void setTodayMileage(String todayMileage) {
        mTodayMileage = todayMileage;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
