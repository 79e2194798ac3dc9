/*
 * Holds one stop site: where and when the truck entered and left, how long it stayed, and the site
 * name. The text methods divide the millisecond times by 1000 before formatting. createEditor
 * returns an EventPoint tied to this site. That point takes its coordinates from the exit side
 * once an exit time exists, and an accepted address is written back into siteName.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class StopSite {

    @JsonProperty("siteName")
    public String siteName;

    @JsonProperty("inLng")
    public String enterLng;

    @JsonProperty("inLat")
    public String enterLat;

    @JsonProperty("inTime")
    public long enterTime;

    @JsonProperty("outLng")
    public String exitLng;

    @JsonProperty("outLat")
    public String exitLat;

    @JsonProperty("outTime")
    public long exitTime;

    @JsonProperty("stopTime")
    public int stopTime;

    @JsonProperty("type")
    public int type;

    /**
     * 0 marks an enter or exit time that has not been recorded.
     */
    private static final long ZERO_TIME = 0L;

    /**
     * Each call returns a new SiteEditor. As an inner class it reads and writes this StopSite's
     * own fields, so changes it makes show up on this object.
     */
    public TruckEventJobBase.EventPoint createEditor() {
        return new SiteEditor();
    }

    /**
     * Fills a format with two parts: the date and the date-time, both taken from the same
     * timestamp in seconds.
     */
    private String formatTime(Context context, long timestamp) {
        return context.getString(AppResources.StringRes.truck_driving_detail_in_out_time_format1,
                DateTimeUtils.formatDate(context, timestamp / 1000), DateTimeUtils.formatDateTime(context, timestamp / 1000));
    }

    public String enterTimeText(Context context) {
        return formatTime(context, enterTime);
    }

    public String enterDate(Context context) {
        return DateTimeUtils.formatDateTime(context, enterTime / 1000);
    }

    /**
     * The location text is supplied by the caller; only the enter date-time comes from this
     * object.
     */
    public String enterLocationText(Context context, String location) {
        return context.getString(AppResources.StringRes.truck_driving_detail_in_out_time_format2, enterDate(context), location);
    }

    public String exitTimeText(Context context) {
        return formatTime(context, exitTime);
    }

    public String exitDate(Context context) {
        return DateTimeUtils.formatDateTime(context, exitTime / 1000);
    }

    /**
     * The text size is the font_size_A2 dimension rounded to a whole number, and the duration is
     * stopTime as stored.
     */
    public CharSequence stayText(Context context) {
        return EventsUtils.buildDurationText(
                context,
                AppResources.StringRes.truck_in_out_list_stay,
                Math.round(context.getResources().getDimension(AppResources.DimenRes.font_size_A2)),
                stopTime);
    }

    public boolean hasEnterTime() {
        return ZERO_TIME != enterTime;
    }

    public boolean hasExitTime() {
        return ZERO_TIME != exitTime;
    }

    private class SiteEditor extends TruckEventJobBase.EventPoint {

        @Override
        protected String latitude() {
            // Uses the exit coordinates whenever exitTime is not 0, and the enter coordinates
            // otherwise. longitude() below applies the same rule, so the pair always comes from
            // one side.
            return hasExitTime() ? exitLat : enterLat;
        }

        @Override
        protected String longitude() {
            return hasExitTime() ? exitLng : enterLng;
        }

        /**
         * A null or empty address is rejected with false and siteName is left as it was. Any other
         * address replaces siteName and returns true.
         */
        @Override
        public boolean matchesAddress(String address) {
            if (TextUtils.isEmpty(address)) {
                return false;
            }

            siteName = address;
            return true;
        }
    }
}
