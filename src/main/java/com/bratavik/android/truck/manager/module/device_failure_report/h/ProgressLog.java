/*
 * One timestamped operation in a failure's progress, mapped from JSON. It is Serializable so it
 * can travel inside a serialized FailureRecord.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.h;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ProgressLog implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("time")
    public long time;

    @JsonProperty("operation")
    public String operation;

    /**
     * Time is in seconds and multiplied by 1000 before formatting. A value of zero or below gives
     * an empty string instead of null, so the view shows a blank.
     */
    public String getDateText() {
        return time > 0 ? DateTimeUtils.formatDateWithPattern(time * 1000, "yyyy/MM/dd") : "";
    }

    public String getTimeText() {
        return time > 0 ? DateTimeUtils.formatDateWithPattern(time * 1000, "HH:mm") : "";
    }
}
