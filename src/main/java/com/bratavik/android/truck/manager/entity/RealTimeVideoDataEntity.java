/*
 * Carries a truck id, a carnum string and a gpsNo string under the JSON keys truckId, carnum and
 * gpsNo. Jackson binds them to private fields with getter and setter detection switched off. All
 * three are strings, so a missing key stays null and is left out when the object is written back
 * to JSON.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RealTimeVideoDataEntity {
    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("carnum")
    private String mCarnum;

    @JsonProperty("gpsNo")
    private String mGpsNo;

    public String getCarnum() {
        return mCarnum;
    }

    public String getGpsNo() {
        return mGpsNo;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setCarnum(String carnum) {
        this.mCarnum = carnum;
    }

    public void setGpsNo(String gpsNo) {
        this.mGpsNo = gpsNo;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}
