/*
 * Binds one driver entry keyed by "id", "drivername", "phone" and "iccard", with Jackson using the
 * fields directly and omitting nulls on write. convertToMyDriver copies every field into a new
 * database-package MyDriver.
 */
package com.bratavik.android.truck.manager.net.entity;

import com.bratavik.android.truck.manager.database.MyDriver;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CardAddedDriverEntity {

    /**
     * This type reads the id from "id" while BaseDriverEntity reads "driverid", so the two cannot
     * bind the same JSON interchangeably.
     */
    @JsonProperty("id")
    private String mDriverId;
    @JsonProperty("drivername")
    private String mDriverName;
    @JsonProperty("phone")
    private String mPhoneNum;
    @JsonProperty("iccard")
    private String mRFID;

    /**
     * All four values, RFID included, are copied as they are, and nulls pass through unchanged to
     * MyDriver.
     */
    public MyDriver convertToMyDriver() {
        MyDriver myDriver = new MyDriver();
        myDriver.setDriverId(getDriverId());
        myDriver.setDriverName(getDriverName());
        myDriver.setPhoneNum(getPhoneNum());
        myDriver.setRFID(getRFID());
        return myDriver;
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

    public String getRFID() {
        return mRFID;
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

    public void setRFID(String rfid) {
        mRFID = rfid;
    }
}
