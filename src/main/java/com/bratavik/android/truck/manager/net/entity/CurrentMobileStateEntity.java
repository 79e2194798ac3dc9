/*
 * Holds one device's current state parsed from JSON, with Jackson binding only the annotated
 * fields. The helper methods read raw codes: dormant means interrupt reason 2, charging means
 * status 1, and a location of exactly 0,0 counts as invalid. toGpsEntity copies only the latitude
 * and longitude into a new GpsEntity.
 */
package com.bratavik.android.truck.manager.net.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CurrentMobileStateEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("battery")
    public int battery;

    @JsonProperty("acc")
    public int acc;

    @JsonProperty("status")
    public int status;

    @JsonProperty("speed")
    public float speed;

    @JsonProperty("lat")
    public float lat;

    @JsonProperty("lng")
    public float lng;

    @JsonProperty("gtime")
    public int gtime;

    @JsonProperty("gpsno")
    public int gpsNo;

    @JsonProperty("mainVol")
    public String mainVol;

    @JsonProperty("drivername")
    public String driverName;

    @JsonProperty("duration")
    public int duration;

    @JsonProperty("time")
    public String time;

    @JsonProperty("gpsSignalInterruptReason")
    private int mGpsSignalInterruptReason;

    @JsonProperty("chargingStatus")
    private int mChargingStatus;

    /**
     * Jackson ignores this field, so it is never filled from the response. It is not transient,
     * though, so Java serialization still keeps it.
     */
    @JsonIgnore
    public String mAddress;

    public boolean isDormant() {
        return mGpsSignalInterruptReason == 2;
    }

    public boolean isInvalidLocation() {
        // This is an exact float comparison: only both values equal to 0.0 match, so a pair of
        // 0.0001 and 0.0 does not count as invalid.
        return 0.0f == lat && 0.0f == lng;
    }

    public boolean isCharging() {
        return 1 == mChargingStatus;
    }

    @NonNull
    public GpsEntity toGpsEntity() {
        final GpsEntity gpsEntity = new GpsEntity();
        gpsEntity.setLatitude(lat);
        gpsEntity.setLongitude(lng);
        return gpsEntity;
    }


}
