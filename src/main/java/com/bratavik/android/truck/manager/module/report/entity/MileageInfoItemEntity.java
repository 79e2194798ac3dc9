package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One point of the mileage chart: mileage as text (unknown values are plotted as 0) at a time in seconds.
 */
@JsonAutoDetect(
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MileageInfoItemEntity {

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("timestamp")
    public long timestamp;
}
