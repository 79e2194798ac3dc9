/*
 * Pairs a truck id with its remaining day count from the "restDays" key, plus status codes where 1
 * is normal, 0 out of date and -1 unknown. Jackson fills the private fields directly.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckServiceOutOfDateEntity {

    public static final int STATUS_NORMAL = 1;

    public static final int STATUS_OUF_OF_DATE = 0;

    public static final int STATUS_UNKNOWN = -1;

    /**
     * Stays 0 when the key is missing, so an absent value reads the same as zero days.
     */
    @JsonProperty("restDays")
    private int mDays;

    @JsonProperty("truckId")
    private String mTruckId;

    public int getDays() {
        return mDays;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }
}
