/*
 * JSON model of summary violation totals. Each count is read from its snake_case key and stays 0
 * when the key is absent.
 */
package com.bratavik.android.truck.manager.module.violation.model;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ViolationStatistics {
    @JsonProperty("truck_count")
    public int truckCount;
    @JsonProperty("violation_count")
    public int violationCount;
    @JsonProperty("need_complete_count")
    public int needCompleteCount;
    @JsonProperty("fine_count")
    public int fineCount;
    @JsonProperty("point_count")
    public int pointCount;

    public boolean complete;
}
