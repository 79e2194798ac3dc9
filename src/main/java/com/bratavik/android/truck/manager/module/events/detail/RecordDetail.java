/*
 * Holds a trip's summary: times, addresses, mileage, energy, drive and stop times, stop sites and
 * drivers. The text methods parse the string figures and show them only when they fall in range,
 * using the invalid label otherwise. Timestamps are divided by 1000 before formatting, while
 * driveTime is passed through as is.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class RecordDetail {

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("currentTime")
    public long currentTime;

    @JsonProperty("endTime")
    public long endTime;

    @JsonProperty("startLat")
    public String startLat;

    @JsonProperty("startLng")
    public String startLng;

    @JsonProperty("mileage")
    public String mileage;

    @JsonProperty("energyConsumption")
    public String energyConsumption;

    @JsonProperty("avgEnergyConsumption")
    public String avgEnergyConsumption;

    @JsonProperty("driveTime")
    public int driveTime;

    @JsonProperty("stopTime")
    public int stopTime;

    @JsonProperty("siteList")
    public List<StopSite> siteList;

    @JsonProperty("equipPart")
    public EquipPart equipPart;

    @JsonProperty("hasMoreEvent")
    public int hasMoreEvent;

    @JsonProperty("clockDriver")
    public List<DriverInfo2> clockDriver;

    @JsonProperty("projectType")
    public int projectType;

    /**
     * How much energy data the truck reports; below 2 no usage figures are shown.
     */
    @JsonProperty("energyLevel")
    public int energyLevel;

    @JsonProperty("startAddress")
    public String startAddress;

    @JsonProperty("endAddress")
    public String endAddress;

    private static final String TAG = "RecordDetailEntity";

    private static final boolean DEBUG_ENABLED = false;

    private static final int MAX_MILEAGE = 100000;

    private static final int MAX_ENERGY = 1000;

    private static final int MIN_ENERGY = 0;

    private static final int MIN_STOP = 0;

    /**
     * The lowest average energy value that avgEnergyText will show.
     */
    private static final int ENERGY_LIMIT = 6;

    /**
     * Shown only when the parsed value is at least ENERGY_LIMIT. For example "5.9" gives the
     * invalid label and "6.0" gives the format filled with the original string. Empty, as judged
     * by EventsUtils.isEmptyValue, or unparsable values also give the invalid label.
     */
    public String avgEnergyText(Context context) {
        if (!EventsUtils.isEmptyValue(avgEnergyConsumption)) {
            try {
                double avg = Double.parseDouble(avgEnergyConsumption);
                if (avg >= ENERGY_LIMIT) {
                    return context.getString(AppResources.StringRes.truck_driving_detail_energy_cost_avg_format,
                            avgEnergyConsumption);
                }
            } catch (NumberFormatException exp) {
                // unparsable values fall back to the invalid label
            }
        }
        return context.getString(AppResources.StringRes.label_event_invalid);
    }

    /**
     * driveTime is handed over without dividing by 1000, unlike the timestamp methods.
     */
    public String driveTimeText(Context context) {
        return DateTimeUtils.formatElapsedTimeWithDays(context, driveTime, false);
    }

    public String endTimeText(Context context) {
        return DateTimeUtils.formatUnixSeconds(endTime / 1000, DateTimeUtils.TIME_HOUR_MINUTE_PATTERN);
    }

    public String endDateText(Context context) {
        return DateTimeUtils.formatDate(context, endTime / 1000);
    }

    /**
     * Accepts parsed values from MIN_ENERGY to MAX_ENERGY inclusive, so "0" and "1000" are shown
     * while "-1" and "1000.5" give the invalid label.
     */
    public String energyText(Context context) {
        if (!EventsUtils.isEmptyValue(energyConsumption)) {
            try {
                double energy = Double.parseDouble(energyConsumption);
                if (energy >= MIN_ENERGY && energy <= MAX_ENERGY) {
                    return context.getString(AppResources.StringRes.truck_driving_detail_energy_cost_format,
                            energyConsumption);
                }
            } catch (NumberFormatException exp) {
                // unparsable values fall back to the invalid label
            }
        }
        return context.getString(AppResources.StringRes.label_event_invalid);
    }

    /**
     * Parsed as a float and accepted from 0 to MAX_MILEAGE inclusive. The raw string, not the
     * parsed number, gets the km label appended, so "12.50" gives "12.50" plus the label.
     */
    public String mileageText(Context context) {
        if (!EventsUtils.isEmptyValue(mileage)) {
            try {
                float mileageValue = Float.parseFloat(mileage);
                if (mileageValue >= 0 && mileageValue <= MAX_MILEAGE) {
                    return mileage + context.getString(AppResources.StringRes.label_km_chinese);
                }
            } catch (NumberFormatException exp) {
                // unparsable values fall back to the invalid label
            }
        }
        return context.getString(AppResources.StringRes.label_event_invalid);
    }

    public String startTimeText(Context context) {
        return DateTimeUtils.formatUnixSeconds(startTime / 1000, DateTimeUtils.TIME_HOUR_MINUTE_PATTERN);
    }

    public String startDateText(Context context) {
        return DateTimeUtils.formatDate(context, startTime / 1000);
    }

    /**
     * Only exactly 1 means more events exist.
     */
    public boolean hasMoreEvents() {
        return 1 == hasMoreEvent;
    }

    /**
     * An endTime of exactly 0 marks a record that has not ended.
     */
    public boolean isOngoing() {
        return 0l == endTime;
    }

}
