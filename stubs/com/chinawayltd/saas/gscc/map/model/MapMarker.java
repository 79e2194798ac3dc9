// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.MapMarker: a marker of
// the car-monitor map. Written from its callers.
package com.chinawayltd.saas.gscc.map.model;

public class MapMarker {

    /** A latitude/longitude pair in degrees. */
    public static class Coordinate {
        private final double lat;
        private final double lng;

        public Coordinate(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    private final String id;
    private final MarkerType type;
    private final CarInfo carInfo;
    /** The point the marker is pinned to. */
    private final Coordinate anchor;
    /** The centre of what the marker stands for. */
    private final Coordinate center;

    /** A marker at the vehicle's position; carInfo may be null, which puts it at (0, 0). */
    public MapMarker(String id, MarkerType type, CarInfo carInfo) {
        this.id = id;
        this.type = type;
        this.carInfo = carInfo;
        this.center = carInfo == null ? new Coordinate(0, 0) : new Coordinate(carInfo.getLat(), carInfo.getLng());
        this.anchor = center;
    }

    public String getId() {
        return id;
    }

    public MarkerType getType() {
        return type;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public Coordinate getAnchor() {
        return anchor;
    }

    public Coordinate getCenter() {
        return center;
    }
}
