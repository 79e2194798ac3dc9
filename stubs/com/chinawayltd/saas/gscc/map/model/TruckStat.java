// Stand-in for the maker's non-public map SDK model com.chinawayltd.saas.gscc.map.model.TruckStat: vehicle
// counts of the car monitor. Written from its callers.
package com.chinawayltd.saas.gscc.map.model;

public class TruckStat {

    /** All vehicles of the account. */
    private int totalCount;
    /** The vehicles counted for the current view (the settings screen shows its expand item up to 200). */
    private int value;

    public TruckStat() {
    }

    public TruckStat(int totalCount, int value) {
        this.totalCount = totalCount;
        this.value = value;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
