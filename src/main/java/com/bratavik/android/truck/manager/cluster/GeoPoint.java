/*
 * Holds a latitude/longitude pair in mutable fields with plain getters and setters.
 */
package com.bratavik.android.truck.manager.cluster;

public class GeoPoint {

    private static final String SEPARATOR = ",";

    double latitude;

    private double longitude;

    /**
     * Leaves both coordinates at 0.0 until the setters are called.
     */
    public GeoPoint() {


    }

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }


    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }


    @Override
    public String toString() {
        // Longitude comes first: new GeoPoint(39.9, 116.4) prints as "116.4,39.9", with no space
        // after the comma.
        return longitude + SEPARATOR + latitude;
    }
}
