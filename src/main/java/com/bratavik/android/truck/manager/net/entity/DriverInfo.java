/*
 * Carries a driver's id, phone number and name between JSON and the app. Jackson binds the private
 * fields by the keys driverid, phone and drivername, since getter and setter detection is off.
 * Null fields are left out when the object is written back to JSON.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 司机信息
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DriverInfo {
    /**
     * 司机ID
     */
    @JsonProperty("driverid")
    private String mDriverId;

    /**
     * 司机手机号
     */
    @JsonProperty("phone")
    private String mPhoneNum;

    /**
     * 司机名字
     */
    @JsonProperty("drivername")
    private String mDriverName;

    /**
     * Returns null when the response had no driverid key.
     */
    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }


    /**
     * 司机ID
     */
    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }


    /**
     * 司机名字
     */
    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    /**
     * 司机手机号
     */
    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }
}
