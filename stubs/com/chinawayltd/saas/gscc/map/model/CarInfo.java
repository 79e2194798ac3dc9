// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.CarInfo: one vehicle
// as the car-monitor map and list show it. Written from its callers.
package com.chinawayltd.saas.gscc.map.model;

import java.io.Serializable;

public class CarInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    /** The plate number, e.g. "京A12345". */
    private String plateNumber;
    private double lat;
    private double lng;
    private boolean serviceExpired;

    public CarInfo() {
    }

    public CarInfo(String id, String plateNumber, double lat, double lng) {
        this.id = id;
        this.plateNumber = plateNumber;
        this.lat = lat;
        this.lng = lng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    /** The plate number (the car number the report screens search by). */
    public String getCarNum() {
        return plateNumber;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /** True once the vehicle's location service has run out. */
    public boolean isServiceExpired() {
        return serviceExpired;
    }

    public void setServiceExpired(boolean serviceExpired) {
        this.serviceExpired = serviceExpired;
    }

    @Override
    public String toString() {
        return "CarInfo{id=" + id + ", plateNumber=" + plateNumber + ", lat=" + lat + ", lng=" + lng
                + ", serviceExpired=" + serviceExpired + "}";
    }
}
