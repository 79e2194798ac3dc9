/*
 * Maps a driver record from the JSON keys "driverid", "drivername", "phone" and "bindtrucktype"
 * onto fields that Jackson reads and writes directly, leaving nulls out on output. toDao turns the
 * record into a database-package Driver.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.Driver;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class BaseDriverEntity {

    /**
     * These are named bind-type codes. mBindType is a plain int that is never checked against
     * them, so any number from the JSON is kept as it is.
     */
    public static final int BIND_TYPE_MAIN = 1;
    public static final int BIND_TYPE_MINOR = 2;

    @JsonProperty("driverid")
    private String mDriverId;

    @JsonProperty("drivername")
    private String mDriverName;

    @JsonProperty("phone")
    private String mPhoneNum;

    @JsonProperty("bindtrucktype")
    private int mBindType;

    public int getBindType() {
        return mBindType;
    }

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setBindType(int bindType) {
        mBindType = bindType;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    /**
     * Copies the id, name and phone into a new Driver. The bind type is not carried over, so it is
     * lost once only the Driver is kept.
     */
    public Driver toDao() {
        Driver driver = new Driver();
        driver.setDriverId(getDriverId());
        driver.setDriverName(getDriverName());
        driver.setPhoneNum(getPhoneNum());
        return driver;
    }
}
