/*
 * Describes one vehicle's running state: position, mileage, a status code, plate, link and driver
 * text, on top of the fields CommonExpiredEntity maps. Jackson reads and writes the fields
 * directly by their JSON keys, because accessor detection is off.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * NON_NULL drops null strings when writing. carStatus is a primitive, so it is always written, as
 * 0 if it was never set.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)

public class CarRunningTypeItemEntity extends CommonExpiredEntity {

    @JsonProperty("currentAddress")
    private String mCurrentAddress;

    /**
     * Latitude, longitude and mileage are kept as text, so nothing here parses or rounds them;
     * callers must convert them before using them as numbers.
     */
    @JsonProperty("currentLatitude")
    private String mCurrentLatitude;

    @JsonProperty("currentLongitude")
    private String mCurrentLongitude;

    @JsonProperty("mileage")
    private String mMileage;

    /**
     * A raw int code; this class neither limits its range nor maps it to a meaning.
     */
    @JsonProperty("carStatus")
    private int mCarStatus;

    @JsonProperty("carNumber")
    private String mCarNumber;

    @JsonProperty("url")
    private String mUrl;

    @JsonProperty("clockInDriver")
    private String mClockInDriver;


    public String getCarNumber() {
        return mCarNumber;
    }

    public int getCarStatus() {
        return mCarStatus;
    }

    public String getClockInDriver() {
        return mClockInDriver;
    }

    public String getCurrentAddress() {
        return mCurrentAddress;
    }

    public String getCurrentLatitude() {
        return mCurrentLatitude;
    }

    public String getCurrentLongitude() {
        return mCurrentLongitude;
    }

    public String getMileage() {
        return mMileage;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setCarStatus(int carStatus) {
        mCarStatus = carStatus;
    }

    public void setClockInDriver(String clockInDriver) {
        mClockInDriver = clockInDriver;
    }

    public void setCurrentAddress(String currentAddress) {
        mCurrentAddress = currentAddress;
    }

    public void setCurrentLatitude(String currentLatitude) {
        mCurrentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(String currentLongitude) {
        mCurrentLongitude = currentLongitude;
    }

    public void setMileage(String mileage) {
        mMileage = mileage;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
