/*
 * One row of the combined service card: plate, status code, title and value text, plus the fields
 * CommonExpiredEntity maps.
 */
package com.bratavik.android.truck.manager.smart.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class CombinedServiceItemEntity extends CommonExpiredEntity {

    @JsonProperty("carNumber")
    private String mCarNumber;

    @JsonProperty("status")
    private int mStatus;

    @JsonProperty("title")
    private String mTitle;

    /**
     * Free text shown with title. A null value is dropped when writing, while status, as a
     * primitive, is always written.
     */
    @JsonProperty("value")
    private String mValue;

    public String getCarNumber() {
        return mCarNumber;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
