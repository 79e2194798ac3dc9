/*
 * Holds one page of the event list response: the records, the alarms with their total count, and
 * several integer flags. The two boolean helpers read the flags by exact comparison, so a flag
 * missing from the JSON stays at 0 and is read that way.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventList {

    @JsonProperty("currentTime")
    public long currentTime;

    @JsonProperty("isExpired")
    public int isExpired;

    @JsonProperty("record")
    public List<EventRecord> record;

    @JsonProperty("fromType")
    public int fromType;

    @JsonProperty("projectType")
    public int projectType;

    @JsonProperty("alarmTotalCount")
    public int alarmTotalCount;

    @JsonProperty("alarmList")
    public List<AlarmEvent> alarmList;

    @JsonProperty("deviceType")
    public int deviceType;

    /**
     * Only the value 1 counts as expired; 0 and any other value return false.
     */
    public boolean isExpired() {
        return EXPIRED_FLAG == isExpired;
    }

    private static final int EXPIRED_FLAG = 1;

    /**
     * Any value other than 1 returns true, including 0 when fromType was absent from the JSON.
     */
    public boolean isFromOtherSource() {
        return 1 != fromType;
    }
}
