package com.bratavik.android.truck.manager.module.events.detail;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * The in/out stops of one day; {@link #groupId} names the day.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventDayGroup {

    @JsonProperty("groupId")
    public int groupId;

    @JsonProperty("sites")
    public List<StopSite> sites;
}
