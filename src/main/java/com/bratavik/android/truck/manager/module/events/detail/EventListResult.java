package com.bratavik.android.truck.manager.module.events.detail;

import android.util.Pair;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Jackson DTO holding stops grouped by day.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventListResult {

    @JsonProperty("totalStopTime")
    public int totalStopTime;

    @JsonProperty("result")
    public List<EventDayGroup> groups;

    /**
     * Total stop count across all groups. Throws if groups is null.
     */
    public int size() {
        int result = 0;

        for (EventDayGroup group : groups) {
            result += group.sites.size();
        }

        return result;
    }

    /**
     * Get the stop site by index.
     *
     * @param pos The position index.
     * @return an instance of pair, where the first member is {@code null} unless the item is the first of its group,
     * and the second member is the stop site.
     */
    public Pair<Integer, StopSite> getEventAt(int pos) {
        int itemCount = 0;
        int innerPos = pos;

        for (EventDayGroup group : groups) {
            itemCount = group.sites.size();

            if (innerPos >= itemCount) {
                innerPos -= itemCount;
                continue;
            }

            if (innerPos == 0) {
                // Only the first stop of a group carries the groupId, so callers can tell where a
                // section starts.
                return new Pair<Integer, StopSite>(group.groupId, group.sites.get(0));
            } else {
                return new Pair<Integer, StopSite>(null, group.sites.get(innerPos));
            }
        }

        throw new ArrayIndexOutOfBoundsException("Position=" + pos + ", but list size=" + size());
    }

}
