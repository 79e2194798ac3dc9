/*
 * Holds one trip segment with its start position, times, duration, mileage and top speed. Its
 * methods turn the millisecond timestamps into date and time text by dividing by 1000. duration is
 * formatted directly as elapsed time.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TripSegment2 {

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("startLng")
    public String startLng;

    @JsonProperty("startLat")
    public String startLat;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("duration")
    public int duration;

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("maxSpeed")
    public String maxSpeed;

    @JsonProperty("type")
    public int type;

    /**
     * Not tied to a JSON key, and no method here sets or reads it.
     */
    public long lastTime;

    /**
     * duration is passed as stored, with no division by 1000.
     */
    public String durationText(Context context) {
        return DateTimeUtils.formatElapsedTimeWithDays(context, duration, false);
    }

    /**
     * Gives only the month and day, for example 03/07, from the end time in seconds.
     */
    public String endDate() {
        return DateTimeUtils.formatUnixSeconds(endTime / 1000, "MM/dd");
    }

    public String endTimeText(Context context) {
        return DateTimeUtils.formatDateTime(context, endTime / 1000);
    }

    public String startDate() {
        return DateTimeUtils.formatUnixSeconds(startTime / 1000, "MM/dd");
    }

    public String startTimeText(Context context) {
        return DateTimeUtils.formatDateTime(context, startTime / 1000);
    }

}
