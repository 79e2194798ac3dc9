/*
 * Jackson result holding a total stop time and a list of stop groups. It formats the total, and it
 * flattens the groups into one ordered list of StopRecord, stamping each stop with its group's id.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class StopListResult {

    @JsonProperty("totalStopTime")
    public int totalStopTime;

    @JsonProperty("result")
    public List<IdlingEventItem> groups;

    public String formatTotalStopTime(Context ctx) {
        return DateTimeUtils.formatElapsedTimeWithDays(ctx, totalStopTime, false);
    }

    /**
     * Keeps group order and the order within each group: groups of 2 and 1 stops give 3 records,
     * and the first two carry the first group's id. The records are the groups' own objects, so
     * their groupId is changed in place, and a null groups list throws NullPointerException.
     */
    public List<StopRecord> flattenStops() {
        List<StopRecord> results = new ArrayList<>();

        IdlingEventItem group;
        StopRecord stop;
        for (int i = 0, len = groups.size(); i < len; ) {
            group = groups.get(i);

            for (int j = 0, innerLen = group.stops.size(); j < innerLen; ) {
                stop = group.stops.get(j);
                stop.groupId = group.groupId;

                results.add(stop);

                // Next inner item.
                j = j + 1;
            }

            // Next group.
            i = i + 1;
        }

        return results;
    }

}
