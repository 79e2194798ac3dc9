/*
 * Reports the outcome of subscribing all trucks: how many failed and the total car count, bound
 * from JSON.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SubscribeAllTruckEntity {

    /**
     * failedCount and totalCarNumber are stored as given; nothing here keeps the fail count within
     * the total.
     */
    @JsonProperty("failedCount")
    private int mFailCount;

    @JsonProperty("totalCarNumber")
    private int mTotalTruck;

    public int getFailCount() {
        return mFailCount;
    }

    public int getTotalTruck() {
        return mTotalTruck;
    }

    public void setFailCount(int failCount) {
        mFailCount = failCount;
    }

    public void setTotalTruck(int totalTruck) {
        mTotalTruck = totalTruck;
    }
}
