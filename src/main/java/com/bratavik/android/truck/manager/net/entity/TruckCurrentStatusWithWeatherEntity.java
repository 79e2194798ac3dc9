/*
 * Holds a truck's live status and weather as Jackson reads them from JSON through the annotated
 * fields; getters and setters take no part in binding. getGpsStatus turns the numeric status, ACC
 * and duration codes into one localized line, and calls formatVideoTime to render the duration. It
 * returns an empty string unless all three codes arrived. The three int fields start at a
 * sentinel, so a key missing from the JSON is told apart from a real code of 0. Null strings are
 * dropped when the object is written back out.
 */
package com.bratavik.android.truck.manager.net.entity;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.build.ResourceIds.StringRes;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TruckCurrentStatusWithWeatherEntity {

    /**
     * Sentinel for an int field the JSON did not supply; it lies outside every status and ACC code
     * below, so it cannot collide with one.
     */
    private static final int UN_KNOW_VALUE = -2;

    private static final int GPS_STATUS_CAN_NOT_LOCATION = 0;

    private static final int GPS_STATUS_SIGNAL_INTERRUPT = 1;

    private static final int GPS_STATUS_NO_LOCATION = 2;

    private static final int GPS_STATUS_STATIC = 3;

    private static final int GPS_STATUS_MOVE = 4;

    private static final int GPS_STATUS_UN_ENABLE = 6;

    private static final int ACC_STATUS_OFF = 0;

    private static final int ACC_STATUS_ON = 1;

    /**
     * Server code for no ACC data; getGpsStatus then skips the whole ACC part, slash included.
     */
    private static final int ACC_STATUS_NO_DATA = -1;

    private static final String SLASH = "/";

    /**
     * Starts at the sentinel; getGpsStatus treats an unset status, like an unset ACC or duration,
     * as a reason to return an empty string.
     */
    @JsonProperty("status")
    private int mStatus = UN_KNOW_VALUE;

    @JsonProperty("acc")
    private int mAcc = UN_KNOW_VALUE;

    @JsonProperty("duration")
    private int mDuration = UN_KNOW_VALUE;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("gpstime")
    private String mGpsTime;

    @JsonProperty("lat")
    private String mLatitude;

    @JsonProperty("lng")
    private String mLongitude;

    @JsonProperty("weather")
    private String mWeather;

    /**
     * Splits a count of seconds into hours, minutes and seconds and picks the shortest label that
     * still shows the leading nonzero unit: 3725 gives 1, 2, 5 through label_hour_minute_second,
     * 125 gives 2, 5 through label_minute_second, and 5 gives label_second_number.
     */
    private String formatVideoTime(Context context, int seconds) {
        // The long literal makes the multiply run in long arithmetic, so a large second count does
        // not overflow int before the divisions.
        final long ms = seconds * 1000l;
        int hour = (int) (ms / (1000l * 60l * 60l));
        int minute = (int) ((ms % (1000l * 60l * 60l)) / (1000l * 60l));
        int second = (int) (((ms % (1000l * 60l * 60l)) % (1000l * 60l)) / 1000l);
        if (hour != 0) {
            return context.getString(StringRes.label_hour_minute_second, hour, minute, second);
        } else if (minute != 0) {
            return context.getString(StringRes.label_minute_second, minute, second);
        } else {
            return context.getString(StringRes.label_second_number, second);
        }

    }

    public int getAcc() {
        return mAcc;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getGpsStatus(Context context) {
        StringBuilder builder = new StringBuilder();
        String duration = "";
        // All three codes must have arrived; otherwise the builder stays empty and "" is returned.
        if (mStatus != UN_KNOW_VALUE && mAcc != UN_KNOW_VALUE && mDuration != UN_KNOW_VALUE) {
            switch (mStatus) {
                case GPS_STATUS_CAN_NOT_LOCATION:
                    builder.append(context.getString(StringRes.gps_status_can_not_location));
                    break;
                case GPS_STATUS_SIGNAL_INTERRUPT:
                    builder.append(context.getString(StringRes.gps_status_signal_interrupt));
                    break;
                case GPS_STATUS_NO_LOCATION:
                    builder.append(context.getString(StringRes.gps_status_no_location));
                    break;
                case GPS_STATUS_STATIC:
                    builder.append(context.getString(StringRes.gps_status_static));
                    // Only the static case sets the stay prefix, so only a stationary truck gets a
                    // duration appended.
                    duration = context.getString(StringRes.gps_status_stay);
                    break;
                case GPS_STATUS_MOVE:
                    builder.append(context.getString(StringRes.gps_status_move));
                    break;
                case GPS_STATUS_UN_ENABLE:
                    builder.append(context.getString(StringRes.gps_status_un_enable));
                    break;
                default:
                    break;
            }
            // ACC -1 adds nothing, and 0 or 1 adds a slash and its label; any other value adds the
            // slash with no label after it.
            if (mAcc != UN_KNOW_VALUE && mAcc != ACC_STATUS_NO_DATA) {

                builder.append(SLASH);
                switch (mAcc) {
                    case ACC_STATUS_ON:
                        builder.append(context.getString(StringRes.acc_status_on));
                        break;
                    case ACC_STATUS_OFF:
                        builder.append(context.getString(StringRes.acc_status_off));
                        break;
                    default:
                        break;
                }
            }

            // Trace: status 3, acc 1, duration 3725 yields the static label, a slash, the ACC-on
            // label, a full-width comma, then the stay prefix and the 1 h 2 min 5 s text.
            if ((mDuration != UN_KNOW_VALUE) && !TextUtils.isEmpty(duration)) {
                builder.append("，");
                builder.append(duration + formatVideoTime(context, mDuration));
            }

        }
        return builder.toString();
    }

    public String getGpsTime() {
        return mGpsTime;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getWeather() {
        return mWeather;
    }

    public void setAcc(int acc) {
        this.mAcc = acc;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setGpsTime(String gpsTime) {
        this.mGpsTime = gpsTime;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.mLongitude = longitude;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setWeather(String weather) {
        this.mWeather = weather;
    }
}
