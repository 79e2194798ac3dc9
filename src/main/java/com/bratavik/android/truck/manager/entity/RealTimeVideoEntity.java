package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Parameters of opening the real-time video of a truck.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RealTimeVideoEntity {

    @JsonProperty("data")
    private RealTimeVideoDataEntity mData;

    public RealTimeVideoDataEntity getData() {
        return mData;
    }

    public void setData(RealTimeVideoDataEntity data) {
        mData = data;
    }
}
