/*
 * Carries a truck id and its followed state under the JSON keys truckid and isfollow. Getter and
 * setter detection is off, so Jackson maps only the annotated fields, and null fields are left out
 * when serializing.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FollowedCallBackEntity {

    /**
     * Primitive int, so it is 0 when the key is absent.
     */
    @JsonProperty("isfollow")
    private int mFollowedState;

    @JsonProperty("truckid")
    private String mTruckId;

    public int getFollowedState() {
        return mFollowedState;
    }

    public String getTruckId() {
        return mTruckId;
    }

    public void setFollowedState(int followedState) {
        this.mFollowedState = followedState;
    }

    public void setTruckId(String truckId) {
        this.mTruckId = truckId;
    }
}
