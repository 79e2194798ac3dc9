/*
 * Reports the outcome of a permission check as a status code plus the permission type it refers
 * to.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CheckResultEntity {
    public static final int STATUS_PERMIT = 0;
    public static final int STATUS_REJECT = 1;
    public static final int STATUS_UN_KNOW = 2;

    /**
     * Holds one of the STATUS_ constants; an int defaults to 0, so JSON without "status" reads as
     * STATUS_PERMIT, not STATUS_UN_KNOW.
     */
    @JsonProperty("status")
    private int mStatus;
    
    @JsonProperty("type")
    private String mType;
    
    public int getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }
    
    public void setStatus(int status) {
        mStatus = status;
    }

    public void setType(String type) {
        mType = type;
    }
}
