/*
 * Failure record with its content, time, vehicle identifiers, case number and progress logs,
 * mapped from JSON with lowercase carnum and gpsno keys. It is Serializable, which lets
 * ProgressDetailsDialog read it back from its arguments.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class FailureRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("content")
    public String content;

    @JsonProperty("time")
    public long time;

    @JsonProperty("carnum")
    public String carNum;

    @JsonProperty("gpsno")
    public String gpsNo;

    @JsonProperty("caseNo")
    public String caseNumber;

    @JsonProperty("logs")
    public List<ProgressLog> logs;

    /**
     * Unlike ProgressLog, time is passed on without scaling. A time that DateTimeUtils counts as
     * today shows as time of day, and any other time shows as a date.
     */
    public String getDisplayTime() {
        String formatTime;
        if (DateTimeUtils.isToday(time)) {
            formatTime = DateTimeUtils.formatUnixTime(time, "HH:mm:ss");
        } else {
            formatTime = DateTimeUtils.formatUnixTime(time, "yyyy/MM/dd");
        }
        return formatTime;
    }
}
