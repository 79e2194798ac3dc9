package com.bratavik.android.truck.manager.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A period as two timestamps.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TimeStampScopeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("minTimeStamp")
    private long mMinTimeStamp;

    @JsonProperty("maxTimeStamp")
    private long mMaxTimeStamp;

    public long getMinTimeStamp() {
        return mMinTimeStamp;
    }

    public void setMinTimeStamp(long minTimeStamp) {
        mMinTimeStamp = minTimeStamp;
    }

    public long getMaxTimeStamp() {
        return mMaxTimeStamp;
    }

    public void setMaxTimeStamp(long maxTimeStamp) {
        mMaxTimeStamp = maxTimeStamp;
    }
}
