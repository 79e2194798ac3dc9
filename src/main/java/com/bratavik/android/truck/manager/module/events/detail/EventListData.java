package com.bratavik.android.truck.manager.module.events.detail;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Body of the trip list (one page of trips, {@link #list}, with the server time in seconds,
 * {@link #time}) and of the drive record list of one truck ({@link #events}, with the server time
 * in milliseconds, {@link #serverTime}).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventListData implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("time")
    public long time;

    @JsonProperty("list")
    public List<TruckEventQuery> list;

    @JsonProperty("events")
    public List<TripSegment> events;

    @JsonProperty("serverTime")
    public long serverTime;
}
