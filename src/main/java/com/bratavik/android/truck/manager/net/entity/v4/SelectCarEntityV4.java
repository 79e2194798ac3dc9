package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A truck in the list of trucks whose events are pushed, with whether it is subscribed.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SelectCarEntityV4 implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckId")
    private String mTruckId;

    @JsonProperty("carnum")
    private String mCarnum;

    @JsonProperty("issubscribe")
    private boolean mIssubscribe;

    public String getTruckId() {
        return mTruckId;
    }

    public void setTruckId(String truckId) {
        mTruckId = truckId;
    }

    public String getCarnum() {
        return mCarnum;
    }

    public void setCarnum(String carnum) {
        mCarnum = carnum;
    }

    public boolean getIssubscribe() {
        return mIssubscribe;
    }

    public void setIssubscribe(boolean issubscribe) {
        mIssubscribe = issubscribe;
    }

    /**
     * Whether the truck goes in the subscribed list when the choice is saved.
     */
    public boolean belongSubscribe() {
        return mIssubscribe;
    }
}
