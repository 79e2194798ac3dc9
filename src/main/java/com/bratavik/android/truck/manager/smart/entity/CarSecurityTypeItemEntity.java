/*
 * Carries one security event for a vehicle: plate, status code, time value and title. Jackson
 * binds these through the annotated fields, next to those from CommonExpiredEntity.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CarSecurityTypeItemEntity extends CommonExpiredEntity {

    @JsonProperty("carNumber")
    private String mCarNumber;

    /**
     * Raw int status; an absent key leaves 0, and it is always written because it is primitive.
     */
    @JsonProperty("status")
    private int mStatus;

    /**
     * Stored as a long with no unit conversion. A missing key leaves 0, and as a primitive it is
     * still written under NON_NULL.
     */
    @JsonProperty("timestamp")
    private long mTimestamp;

    @JsonProperty("title")
    private String mTitle;

    public String getCarNumber() {
        return mCarNumber;
    }

    public int getStatus() {
        return mStatus;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
