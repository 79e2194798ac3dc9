/*
 * Maps truckid and carnum into two strings that Jackson fills through the annotated fields and
 * that app code reads through getters.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShowTruckDetailEntity {

    @JsonProperty(value = "truckid")
    private String mTruckId;

    @JsonProperty(value = "carnum")
    private String mCarNum;

    public String getTruckId() {
        return mTruckId;
    }

    public String getCarNum() {
        return mCarNum;
    }
}
