package com.bratavik.android.truck.manager.net.entity.v4;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A truck found by the drive-event search.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class SearchDriveCarEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("truckid")
    private String mTruckid;

    @JsonProperty("carnum")
    private String mCarnum;

    public String getTruckid() {
        return mTruckid;
    }

    public void setTruckid(String truckid) {
        mTruckid = truckid;
    }

    public String getCarnum() {
        return mCarnum;
    }

    public void setCarnum(String carnum) {
        mCarnum = carnum;
    }
}
