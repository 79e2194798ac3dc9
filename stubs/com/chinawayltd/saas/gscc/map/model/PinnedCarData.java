// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.PinnedCarData: whether a
// vehicle is pinned to the top of the car-monitor list, and since when.
package com.chinawayltd.saas.gscc.map.model;

public class PinnedCarData {

    private String carId;
    private boolean pinned;
    /** When it was pinned, in milliseconds since 1970; later pins come first. */
    private long pinTime;

    public PinnedCarData() {
    }

    public PinnedCarData(String carId, boolean pinned, long pinTime) {
        this.carId = carId;
        this.pinned = pinned;
        this.pinTime = pinTime;
    }

    public String getCarId() {
        return carId;
    }

    public boolean isPinned() {
        return pinned;
    }

    public long getPinTime() {
        return pinTime;
    }
}
