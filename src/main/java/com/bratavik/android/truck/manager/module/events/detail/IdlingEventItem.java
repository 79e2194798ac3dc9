package com.bratavik.android.truck.manager.module.events.detail;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The idling stops of one day; {@link #groupId} names the day and is copied onto each stop.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class IdlingEventItem {

    @JsonProperty("groupId")
    public long groupId;

    @JsonProperty("stops")
    public List<StopRecord> stops;
}
