/*
 * Binds the reply to a driver save: the driver id and a card-bound flag taken from the
 * iccardstatus key.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SaveDriverEntity {

    @JsonProperty("id")
    private String mDriverId;

    /**
     * A missing iccardstatus key leaves this false.
     */
    @JsonProperty("iccardstatus")
    private boolean mIsCardBind;

    public String getDriverId() {
        return mDriverId;
    }

    public boolean isCardBind() {
        return mIsCardBind;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public void setIsCardBind(boolean isCardBind) {
        mIsCardBind = isCardBind;
    }
}
