/*
 * Holds one GPS fix: device number, time, position, speed, distance and course, read from JSON
 * through the annotated fields. Latitude and longitude both start at -200.0, which lies outside
 * any real coordinate range. isVaildPoint compares against that value to tell whether both
 * coordinates were supplied.
 */
package com.bratavik.android.truck.manager.net.entity.etc;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class OutStationPointEntity {

    @JsonProperty("gpsno")
    private int mGpsNumber;

    /**
     * The time is kept as a raw long with no unit conversion here.
     */
    @JsonProperty("time")
    private long mDate;

    /**
     * -200.0 marks the value as not set; a reply without lat keeps this marker.
     */
    @JsonProperty("lat")
    private double mLatitude = -200.0;

    @JsonProperty("lng")
    private double mLongitude = -200.0;

    @JsonProperty("speed")
    private float mSpeed;

    @JsonProperty("distance")
    private float mDistance;

    @JsonProperty("course")
    private int mCourse;

    public int getCourse() {
        return mCourse;
    }

    public long getDate() {
        return mDate;
    }

    public float getDistance() {
        return mDistance;
    }

    public int getGpsNumber() {
        return mGpsNumber;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getSpeed() {
        return mSpeed;
    }

    /**
     * True only when neither coordinate equals -200.0. For example, lat 30.5 with lng missing
     * gives false. The test is exact equality, so any other value passes, even one outside the
     * real range.
     */
    public boolean isVaildPoint() {
        return mLatitude != -200.0 && mLongitude != -200.0;
    }

    public void setCourse(int course) {
        this.mCourse = course;
    }

    public void setDate(long date) {
        this.mDate = date;
    }

    public void setDistance(float distance) {
        this.mDistance = distance;
    }

    public void setGpsNumber(int gpsNumber) {
        this.mGpsNumber = gpsNumber;
    }

    /**
     * Setting either coordinate back to -200.0 makes the point invalid again.
     */
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    public void setSpeed(float speed) {
        this.mSpeed = speed;
    }

}
