package com.bratavik.android.truck.manager.module.device_failure_report.h;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import java.util.List;

/**
 * Result of a repair report: the id of the new case, or, when the truck already has open reports,
 * no id and the count and records of those reports.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RepairDetail {

    @JsonProperty("id")
    public String id;

    @JsonProperty("reportCount")
    public int reportCount;

    @JsonProperty("records")
    public List<FailureItem> records;
}
