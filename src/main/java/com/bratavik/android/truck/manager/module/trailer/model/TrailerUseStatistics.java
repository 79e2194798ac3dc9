package com.bratavik.android.truck.manager.module.trailer.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Trailer usage over the last days: daily totals, daily averages and daily usage rates.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TrailerUseStatistics {

    /**
     * Plate numbers of the trailers counted, opened by the detail button.
     */
    @JsonProperty("truckNo")
    public String truckNo;

    @JsonProperty("totalList")
    public List<TrailerTrendPoint> totalList;

    @JsonProperty("averageList")
    public List<TrailerTrendPoint> averageList;

    @JsonProperty("rateList")
    public List<TrailerTrendPoint> rateList;

}
