/*
 * Holds one segment of an event. EventDetail takes its own type from the first segment and builds
 * its arrays from each segment's startTime and type. For a single idling segment it also uses the
 * start and end times and the start coordinates to open a replay.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventSegment {

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("startLng")
    public String startLng;

    @JsonProperty("startLat")
    public String startLat;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("type")
    public int type;
}
