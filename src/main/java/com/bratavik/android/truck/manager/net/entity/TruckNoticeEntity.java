/*
 * Holds the truck id, car number and follow flag read from a notice JSON object; the
 * package-private fields are filled by Jackson through their annotations.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckNoticeEntity {

    @JsonProperty("truckid")
    String mTruckId;

    @JsonProperty("carnum")
    String mCarNum;

    @Deprecated
    @JsonProperty("isfollow")
    int mFolloweStatus;

    public String getCarNum() {
        return mCarNum;
    }

    public int getFolloweStatus() {
        return mFolloweStatus;
    }

    public String getTruckId() {
        return mTruckId;
    }


}
