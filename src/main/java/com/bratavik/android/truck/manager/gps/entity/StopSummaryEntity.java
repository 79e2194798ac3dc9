/*
 * Holds a truck's stop summary from JSON: the number of stops, the total stopped time as the
 * server's string, and the truck id. Jackson sets the public fields directly.
 */
package com.bratavik.android.truck.manager.gps.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 车辆停车概况
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class StopSummaryEntity {
    
    @JsonProperty("stopCount")
    public int count;
    
    @JsonProperty("totalDiffTime")
    public String totalTime;
    
    @JsonProperty("truckId")
    public String truckId;
    
    /**
     * Debug text listing truck id, count and total time, with the two strings in quotes.
     */
    @Override
    public String toString() {
        return "StopSummaryEntity{" +
                "truckId='" + truckId + '\'' +
                ", count=" + count +
                ", totalTime='" + totalTime + '\'' +
                '}';
    }
}
