package com.bratavik.android.truck.manager.module.trailer.model;


import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One day of the trailer usage trend chart.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerTrendPoint {

    /**
     * Day, in seconds since the epoch.
     */
    @JsonProperty("timestamp")
    public long timestamp;

    @JsonProperty("value")
    public float value;

}
