/*
 * Jackson-bound stop with start and end times in milliseconds, a stop duration, coordinates as
 * strings, a type and an address. Its formatting helpers divide the times by 1000 for the
 * seconds-based formatters. An AddressEditor lets TruckEventJobBase.EventPoint read this stop's
 * coordinates and write a resolved address back into it.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class StopRecord {

    @JsonProperty("startTime")
    public long startTime; // Unix timestamp in milliseconds.

    @JsonProperty("endTime")
    public long endTime; // Unix timestamp in milliseconds.

    @JsonProperty("stopTime")
    public int stopTime;

    @JsonProperty("lat")
    public String lat;

    @JsonProperty("lng")
    public String lng;

    @JsonProperty("type")
    public int type;

    @JsonProperty("address")
    public String address;

    /**
     * StopListResult.flattenStops overwrites this with the id of the group that holds the stop.
     */
    public long groupId;

    public String formatStartTime(Context ctx) {
        return DateTimeUtils.formatDateTime(ctx, this.startTime / 1000);
    }

    public String formatStartDate() {
        return DateTimeUtils.formatUnixSeconds(this.startTime / 1000, "MM/dd");
    }

    public String formatEndTime(Context ctx) {
        return DateTimeUtils.formatDateTime(ctx, this.endTime / 1000);
    }

    public String formatEndDate() {
        return DateTimeUtils.formatUnixSeconds(this.endTime / 1000, "MM/dd");
    }

    public String formatStopDuration(Context ctx) {
        // stopTime is passed without the division by 1000 that the start and end times get.
        return DateTimeUtils.formatElapsedTimeWithDays(ctx, stopTime, false);
    }

    /**
     * Create an instance to edit current stop&#39;s address string value.
     */
    public AddressEditor createAddressEditor() {
        return new AddressEditor();
    }

    /**
     * Non-static, so its coordinate reads and its address write all go to the StopRecord that
     * created it; the private constructor leaves createAddressEditor as the only way to get one.
     */
    public class AddressEditor extends TruckEventJobBase.EventPoint {

        private AddressEditor() {
        }

        @Override
        protected String latitude() {
            return lat;
        }

        @Override
        protected String longitude() {
            return lng;
        }

        @Override
        public boolean matchesAddress(String address) {
            // An empty address is rejected and leaves the stored address unchanged; any other
            // value replaces it and reports a match.
            if (TextUtils.isEmpty(address)) {
                return false;
            }

            StopRecord.this.address = address;

            return true;
        }
    }
}
