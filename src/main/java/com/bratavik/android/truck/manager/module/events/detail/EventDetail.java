/*
 * Holds one event's detail as read from JSON: its segment list plus oil, duration and count
 * figures. The event type is taken from the first segment the first time type() is called, then
 * kept in cachedType. outlineText, typeLabel and openDetailPage all switch on that type to pick a
 * summary line, a label or a screen to open. segmentDurations and segmentTypes flatten the segment
 * list into parallel arrays by index.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.truck.manager.module.events.IdlingPreviewActivity;
import com.bratavik.android.truck.manager.module.events.OverSpeedPreviewActivity;
import com.bratavik.android.truck.manager.module.events.TruckEventPointActivity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Getter and setter detection is turned off, so only the annotated public fields map to JSON keys,
 * and fields that are null are left out when the object is written.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class EventDetail {

    @JsonProperty("list")
    public List<EventSegment> list;

    @JsonProperty("oil")
    public int oil;

    @JsonProperty("duration")
    public int duration;

    @JsonProperty("count")
    public int count;

    /**
     * Types 2, 3, 7, 14, 15, 17 and 18 give a duration line, but only when duration is above 0.
     * Type 6 gives an oil line, but only when oil is above 0. Every other case returns null, so
     * callers must handle null, for example type 5, or type 6 with oil 0.
     */
    public String outlineText(Context context) {
        int type = type();
        if (2 == type || 3 == type || 7 == type || 14 == type || 15 == type || 17 == type
                || 18 == type) {
            if (duration > 0) {
                return context.getString(AppResources.StringRes.truck_driving_detail_outline_duration,
                        DateTimeUtils.formatElapsedTimeWithDays(context, duration, false));
            }
        } else if (6 == type && oil > 0) {
            return context.getString(AppResources.StringRes.truck_driving_detail_outline_oil, oil);
        }
        return null;
    }

    /**
     * Types 14 and 15 share the same label. Any unlisted type falls to the invalid label, and that
     * includes -1, which type() returns when there are no segments.
     */
    public String typeLabel(Context context) {
        int resId;
        switch (type()) {
            case 2:
                resId = AppResources.StringRes.truck_driving_detail_fati_driver;
                break;
            case 3:
                resId = AppResources.StringRes.truck_driving_detail_idling;
                break;
            case 5:
                resId = AppResources.StringRes.truck_driving_detail_fuel;
                break;
            case 6:
                resId = AppResources.StringRes.truck_driving_detail_less_oil;
                break;
            case 7:
                resId = AppResources.StringRes.truck_driving_detail_over_speed;
                break;
            case 14:
                resId = AppResources.StringRes.truck_driving_detail_high_turn;
                break;
            case 15:
                resId = AppResources.StringRes.truck_driving_detail_high_turn;
                break;
            case 17:
                resId = AppResources.StringRes.truck_driving_detail_acc_speed;
                break;
            case 18:
                resId = AppResources.StringRes.truck_driving_detail_dec_speed;
                break;
            default:
                resId = AppResources.StringRes.label_event_invalid;
                break;
        }
        return context.getString(resId);
    }

    /**
     * Integer.MIN_VALUE means not computed yet. The first call reads the type of the first
     * segment, or stores -1 when the list is null or empty. After that the stored value is
     * returned, so changes to list made after the first call are not reflected.
     */
    public int type() {
        if (Integer.MIN_VALUE == cachedType) {
            if (null != list && !list.isEmpty()) {
                cachedType = list.get(0).type;
            } else {
                cachedType = -1;
            }
        }
        return cachedType;
    }

    /**
     * Each entry is the segment's startTime, not a length of time, at the same index as the
     * segment. A null list gives the one-element array {0}, while an empty list gives an empty
     * array.
     */
    public long[] segmentDurations() {
        if (null == list) {
            return new long[] { 0l };
        }

        long[] durations = new long[list.size()];
        for (int i = 0, size = list.size(); i < size; i++) {
            durations[i] = list.get(i).startTime;
        }
        return durations;
    }

    /**
     * Mirrors segmentDurations: the entries line up by index with the segment list, a null list
     * yields {0} and an empty list yields an empty array.
     */
    public int[] segmentTypes() {
        if (null == list) {
            return new int[] { 0 };
        }

        int[] types = new int[list.size()];
        for (int i = 0, size = list.size(); i < size; i++) {
            types[i] = list.get(i).type;
        }
        return types;
    }

    /**
     * Type 7 opens the over-speed preview for the record's time range. Type 3 with exactly one
     * segment opens a replay of that segment, with its millisecond times divided by 1000, and any
     * other segment count opens the idling preview. Every other type opens the event point screen
     * built from this detail.
     */
    public void openDetailPage(Context context, TruckEventQuery query, EventRecord record) {
        switch (type()) {
            case 7:
                OverSpeedPreviewActivity.start(context, query, record.startTime, record.endTime);
                break;
            case 3:
                if (null != list && 1 == list.size()) {
                    EventSegment segment = list.get(0);
                    ServiceLocator.getService(TruckEventJobBase.class).openEventReplay(
                            context, query.truckId, query.carNum, segment.startTime / 1000, segment.endTime / 1000,
                            segment.startLat, segment.startLng);
                } else {
                    IdlingPreviewActivity.start(context, query, record.startTime, record.endTime);
                }
                break;
            default:
                TruckEventPointActivity.start(context, EventPointEntity.fromEntity(this, query.truckId));
                break;
        }
    }

    /**
     * Integer.MIN_VALUE here is the "not yet computed" marker checked by type().
     */
    private transient int cachedType = Integer.MIN_VALUE;
}
