/*
 * Holds one vehicle's location snapshot as Jackson maps it from JSON. It carries the plate number,
 * status code, clocked-in driver, and current and last address with coordinates. It also carries
 * the last GPS time, speed, stay duration and a page URL. Jackson binds through the annotated
 * private fields rather than the getters and setters, and the rest of the state is inherited from
 * CommonExpiredEntity.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class LocationTypeContentEntity extends CommonExpiredEntity {

    @JsonProperty("carNumber")
    private String mCarNumber;
    /**
     * Primitive fields such as this one are 0 when the key is absent, and they are always written,
     * because NON_NULL only skips null references.
     */
    @JsonProperty("carStatus")
    private int mCarStatus;
    @JsonProperty("clockInDriver")
    private String mClockInDriver;
    @JsonProperty("currentAddress")
    private String mCurrentAddress;
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing by the caller; a missing
     * key leaves them null.
     */
    @JsonProperty("currentLatitude")
    private String mCurrentLatitude;
    @JsonProperty("currentLongitude")
    private String mCurrentLongitude;
    @JsonProperty("lastAddress")
    private String mLastAddress;
    /**
     * Stored as a long with no unit conversion here, so callers must know the unit the server
     * sends.
     */
    @JsonProperty("lastGPSTime")
    private long mLastGPSTime;
    @JsonProperty("lastLatitude")
    private String mLastLatitude;
    @JsonProperty("lastLongitude")
    private String mLastLongitude;
    @JsonProperty("speed")
    private int mSpeed;
    @JsonProperty("stayDuration")
    private long mStayDuration;
    @JsonProperty("webPageUrl")
    private String mWebPageUrl;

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

    public String getLastAddress() {
        return mLastAddress;
    }

    public long getLastGPSTime() {
        return mLastGPSTime;
    }

    public String getLastLatitude() {
        return mLastLatitude;
    }

    public String getLastLongitude() {
        return mLastLongitude;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public long getStayDuration() {
        return mStayDuration;
    }

    public String getWebPageUrl() {
        return mWebPageUrl;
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

    public void setLastAddress(String lastAddress) {
        mLastAddress = lastAddress;
    }

    public void setLastGPSTime(long lastGPSTime) {
        mLastGPSTime = lastGPSTime;
    }

    public void setLastLatitude(String lastLatitude) {
        mLastLatitude = lastLatitude;
    }

    public void setLastLongitude(String lastLongitude) {
        mLastLongitude = lastLongitude;
    }

    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    public void setStayDuration(long stayDuration) {
        mStayDuration = stayDuration;
    }

    public void setWebPageUrl(String webPageUrl) {
        mWebPageUrl = webPageUrl;
    }
}
