package com.bratavik.android.truck.manager.module.device_failure_report.h;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * A truck found by plate number: the plate and its truck id.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class DetailItem {

    @JsonProperty("carnum")
    public String carNum;

    @JsonProperty("truckId")
    public String truckId;
}
