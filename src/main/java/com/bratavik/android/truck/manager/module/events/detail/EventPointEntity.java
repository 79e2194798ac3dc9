/*
 * Converts one of several event classes into parallel arrays of types, times and active flags, one
 * entry per point. Each entry can be formatted as a date-time, or as the event link built by the
 * TruckEventJobBase found through ServiceLocator. fromEntity is the only way to create an
 * instance. Afterwards index i reads position i of every array, and size() is the length of times.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

import java.io.Serializable;
import java.util.Arrays;

public class EventPointEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String LOG_TAG = "TruckEventPointActivity";
    public String truckId;
    /**
     * types, times and activeFlags are parallel: index i of each describes the same point.
     */
    public int[] types;
    public long[] times;
    public boolean[] activeFlags;

    private EventPointEntity() {
    }

    /**
     * Single-point sources give one-element arrays, while EventDetail gives whatever segmentTypes
     * and segmentDurations return. Only instanceof checks decide the branch; any other class
     * throws UnsupportedOperationException.
     */
    public static <T> EventPointEntity fromEntity(@NonNull T entity, String truckId) {
        EventPointEntity instance = new EventPointEntity();
        instance.truckId = truckId;

        if (entity instanceof StopSite) {
            StopSite stop = (StopSite) entity;
            instance.types = new int[]{stop.type};
            // A stop with an enter time uses that time. A stop without one uses its exit time and
            // is flagged active, so exitTime 5000 with no enter time gives times {5000} and
            // activeFlags {true}.
            instance.times = new long[]{stop.hasEnterTime() ? stop.enterTime : stop.exitTime};
            instance.activeFlags = new boolean[]{!stop.hasEnterTime()};
        } else if (entity instanceof AlarmEvent) {
            AlarmEvent alarm = (AlarmEvent) entity;
            instance.types = new int[]{alarm.type};
            instance.times = new long[]{alarm.startTime};
        } else if (entity instanceof EventRecord && 2 == ((EventRecord) entity).type) {
            EventRecord record = (EventRecord) entity;
            instance.types = new int[]{record.type};
            instance.times = new long[]{record.startTime};
        } else if (entity instanceof EventDetail) {
            EventDetail detail = (EventDetail) entity;
            // formatDescription reads the same index from types and times, so it relies on these
            // two arrays having equal length.
            instance.types = detail.segmentTypes();
            instance.times = detail.segmentDurations();
        } else if (entity instanceof TripSegment2) {
            TripSegment2 trip = (TripSegment2) entity;
            instance.types = new int[]{trip.type};
            instance.times = new long[]{trip.startTime};
        } else {
            UnsupportedOperationException ex = new UnsupportedOperationException("Entity is " + entity + ": which is not supported TYPE!");
            throw ex;
        }

        if (null == instance.activeFlags) {
            // Every source except StopSite leaves activeFlags unset, so it is filled with false,
            // one flag per time.
            instance.activeFlags = new boolean[instance.times.length];
        }

        return instance;
    }

    private String emptyIfNull(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }

    public String formatTime(Context ctx, int index) {
        // Times are in milliseconds and are divided by 1000 for the seconds-based formatter; an
        // index outside the arrays throws ArrayIndexOutOfBoundsException.
        return DateTimeUtils.formatDateTime(ctx, times[index] / 1000);
    }

    public int size() {
        return times.length;
    }

    public String formatDescription(Context ctx, int index) {
        // A null or empty truckId is passed as an empty string; type, time and flag all come from
        // the same index.
        return ServiceLocator.get(TruckEventJobBase.class).buildEventUrl(ctx, emptyIfNull(this.truckId), types[index], times[index], activeFlags[index]);
    }

    @Override
    public String toString() {
        return "EventPointEntity{" +
                "truckId='" + truckId + '\'' +
                ", type=" + Arrays.toString(types) +
                ", times=" + Arrays.toString(times) +
                '}';
    }
}
