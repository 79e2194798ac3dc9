/*
 * Holds one event record, with its times in milliseconds, and turns it into display strings. Each
 * time method divides the stored value by 1000 before handing it to DateTimeUtils. mileageDisplay
 * checks the raw mileage string before showing it. The class is Serializable, so a record can be
 * stored or passed as a whole.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventRecord implements Serializable {

    private static final long serialVersionUID = 1l;

    private static final String TAG = "RecordEntity";

    @JsonProperty("recordId")
    public String recordId;

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("type")
    public int type;

    private static final int DEFAULT_TYPE = 0;

    /**
     * Only endTime is divided by 1000. requestTime is passed through as given, so it must already
     * be in the unit that endTime / 1000 produces.
     */
    public String formatEndTime(Context context, long requestTime) {
        return DateTimeUtils.formatRelativeDayBetween(context, endTime / 1000, requestTime);
    }

    public String endDateShort() {
        return DateTimeUtils.formatUnixSeconds(endTime / 1000, "MM/dd");
    }

    public String endTimeText(Context context) {
        return DateTimeUtils.formatDateTime(context, endTime / 1000);
    }

    /**
     * Shows "- -" when mileage is null, cannot be parsed, is below 0 or is above MAX_MILEAGE.
     * Otherwise the original string is returned unchanged, so "12.50" stays "12.50" while "100001"
     * becomes "- -".
     */
    public String mileageDisplay() {
        double value = -1.0;
        try {
            if (mileage != null) {
                value = Double.valueOf(mileage);
            }
        } catch (NumberFormatException exp) {
            // unparsable values keep the negative default and show the placeholder
        }

        if (value < 0 || value > MAX_MILEAGE) {
            return "- -";
        }

        return mileage;
    }

    public String startDateShort() {
        return DateTimeUtils.formatUnixSeconds(startTime / 1000, "MM/dd");
    }

    public String startTimeText(Context context) {
        return DateTimeUtils.formatDateTime(context, startTime / 1000);
    }

    /**
     * Returns a weekday name, not an end time. When endTime is 0 or less, defaultTime is used as
     * is without dividing, so it must already be in seconds.
     */
    public String endTimeOrDefault(long defaultTime) {
        return DateTimeUtils.getWeekdayName(endTime > 0 ? endTime / 1000 : defaultTime);
    }

    public String yearText() {
        return DateTimeUtils.formatUnixSeconds(endTime / 1000, "yy");
    }

    public boolean isRoute() {
        return TYPE_ROUTE == type;
    }

    @Override
    public String toString() {
        return TAG + "{" +
                "id=" + recordId +
                ", type=" + type +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", mileage='" + mileage + '\'' +
                '}';
    }

    /**
     * The type value that isRoute() treats as a route record.
     */
    public static final int TYPE_ROUTE = 2;

    /**
     * Inclusive upper bound for mileageDisplay: 100000 is still shown, 100000.1 is not.
     */
    public static final double MAX_MILEAGE = 100000;
}
