/*
 * Holds the truck and time range for an event query: the alias, plate number, truck id, device
 * number, mileage and alarms. It is Serializable, and EventDetail passes it to the preview screens
 * it opens. The date helpers divide the millisecond times by 1000, as EventRecord's do.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckEventQuery implements Serializable {

    private static final long serialVersionUID = 1l;

    @JsonProperty("aliasName")
    public String aliasName;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("carNum")
    public String carNum;

    @JsonProperty("truckId")
    public String truckId;

    @JsonProperty("gpsNo")
    public String gpsNo;

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("alarmList")
    public List<AlarmEvent> alarmList;

    @JsonProperty("alarmTotalCount")
    public int alarmTotalCount;

    /**
     * endTime is divided by 1000 while requestTime is passed as given, so requestTime must already
     * be in seconds.
     */
    public String formatEndTime(Context context, long requestTime) {
        return DateTimeUtils.formatRelativeDayBetween(context, endTime / 1000, requestTime);
    }

    public String endDate() {
        return DateTimeUtils.formatUnixSeconds(endTime / 1000, "MM/dd");
    }

    /**
     * Full date-time text, where endDate() gives only the month and day.
     */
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
