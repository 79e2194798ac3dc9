/*
 * Carries time-range settings as JSON: start and end times, a current timestamp, earliest and
 * latest times, a title, date format, maximum interval, a callback name and type codes. The
 * earliest and latest times start at Long.MIN_VALUE to mark them unset. setMinTimestamp keeps that
 * marker, or the previous value, when given a negative input.
 */
package com.bratavik.android.truck.manager.net.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TimeSectionEntity {

    /**
     * Show-mode codes: single is 1 and double is 0.
     */
    public static final int MODE_SHOW_SINGLE = 1;
    public static final int MODE_SHOW_DOUBLE = 0;

    /**
     * Marks an unset earliest or latest time; Long.MIN_VALUE sits below every value
     * setMinTimestamp accepts.
     */
    private static final long INVALID_DEFAULT_TIME = Long.MIN_VALUE;

    @JsonProperty("startTime")
    private long mStartTime;

    @JsonProperty("endTime")
    private long mEndTime;

    @JsonProperty("timestamp")
    private long mTimestamp;

    /**
     * Stays at the marker when the JSON omits earliestTime. Jackson writes this field directly and
     * skips the non-negative check in setMinTimestamp, so a negative earliestTime from JSON still
     * lands here.
     */
    @JsonProperty("earliestTime")
    private long mMinTimestamp = INVALID_DEFAULT_TIME;

    @JsonProperty("latestTime")
    private long mMaxTimestamp = INVALID_DEFAULT_TIME;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("dateFormat")
    private int mDateFormatter;

    /**
     * Read from maxInterval, then stored and returned with no check against the start and end
     * times.
     */
    @JsonProperty("maxInterval")
    private long mInterval;

    /**
     * Holds the callbackFunc name only as a string; nothing here invokes it.
     */
    @JsonProperty("callbackFunc")
    private String mCallBackMethod;

    @JsonProperty("timeType")
    private int mTimeType;

    @JsonProperty("type")
    private int mType;


    public String getCallBackMethod() {
        return mCallBackMethod;
    }

    public int getDateFormatter() {
        return mDateFormatter;
    }

    /**
     * Same as getDateFormatter ("dateFormat").
     */
    public int getDateFormate() {
        return mDateFormatter;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getInterval() {
        return mInterval;
    }

    public long getMaxTimestamp() {
        return mMaxTimestamp;
    }

    public long getMinTimestamp() {
        return mMinTimestamp;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getTimeType() {
        return mTimeType;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public void setCallBackMethod(String callbackFunc) {
        mCallBackMethod = callbackFunc;
    }

    public void setDateFormatter(int dateFormatter) {
        mDateFormatter = dateFormatter;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setInterval(long maxInterval) {
        mInterval = maxInterval;
    }

    /**
     * Takes any value, negatives included, unlike setMinTimestamp.
     */
    public void setMaxTimestamp(long maxTimestamp) {
        mMaxTimestamp = maxTimestamp;
    }

    public void setMinTimestamp(long minTimestamp) {
        // A negative input is ignored and the old value kept: setMinTimestamp(-5) leaves the
        // Long.MIN_VALUE marker in place, while 0 is stored.
        if (minTimestamp >= 0L) {
            mMinTimestamp = minTimestamp;
        }
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setTimeType(int timeType) {
        mTimeType = timeType;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(int type) {
        mType = type;
    }
}
