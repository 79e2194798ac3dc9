/*
 * GeoPoint is an immutable latitude and longitude pair.
 */
package app.monitor;

public class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
