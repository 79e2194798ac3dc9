package com.bratavik.android.truck.manager.monitor.event;

import android.os.SystemClock;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One monitoring event: its source type (request, load, crash, jsbridge...), its label (page,
 * API or event id) and its value (a duration, parameters...). timestamp is the wall-clock time
 * it was made at, startTime the elapsed-realtime one that durations are measured from.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class MonitorEvent {

    @JsonProperty("type")
    public String type;

    @JsonProperty("label")
    public String label;

    @JsonProperty("value")
    public String value;

    @JsonProperty("timestamp")
    public long timestamp;

    @JsonIgnore
    public long startTime;

    public MonitorEvent() {
        this.timestamp = System.currentTimeMillis();
        this.startTime = SystemClock.elapsedRealtime();
    }

    public MonitorEvent(String type, String label) {
        this();
        this.type = type;
        this.label = label;
    }

    public MonitorEvent(String type, String label, String value) {
        this(type, label);
        this.value = value;
    }
}
