/*
 * Holds the server's reply to adding a favorite group: a success flag and the group id.
 */
package com.bratavik.android.truck.manager.net.entity.gps;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is off, so Jackson maps only the annotated fields, and null fields
 * are left out when writing JSON.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckAddFavoriteEntity {

    @JsonProperty("result")
    boolean mResult;

    @JsonProperty("id")
    String mGroupId;

    public String getGroupId() {
        return mGroupId;
    }

    /**
     * False both on failure and when the result key is absent, since the boolean defaults to
     * false.
     */
    public boolean isSuccess() {
        return mResult;
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }

    public void setResult(boolean result) {
        this.mResult = result;
    }
}
