/*
 * Jackson-bound trip segment that also carries display state filled in by buildSegments: formatted
 * dates and clocks, a duration, and gap, stripe and edge flags. buildSegments takes the server's
 * segments in order and returns the rows to show. These are the real segments plus a gap row
 * wherever one segment does not start where the previous one ended, padding gaps out to the given
 * start and end clocks, and a driving row when no end is known. Striping reads a static flag that
 * every call shares, so it continues from the previous call.
 */
package com.bratavik.android.truck.manager.module.events.detail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

import com.bratavik.android.truck.manager.util.DateTimeUtils;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class TripSegment {

    private static final String DRIVING_LABEL = "行驶中";

    /**
     * Static, toggled once per real segment and never reset, so a new list may begin with either
     * stripe state.
     */
    private static boolean isAlternate = false;

    private static final long ONE_SECOND_MILLIS = 1L * 1000;

    @JsonProperty("startTime")
    public long startTime;

    @JsonProperty("endTime")
    public long endTime;

    public String startDate;

    public String startClock;

    public String endDate;

    public String endClock;

    /**
     * Set by buildSegments to end minus start, or to currentTimeInMillis minus start while endTime
     * is not positive.
     */
    public long durationMillis;

    @JsonProperty("driverName")
    public String driverName;

    public boolean isGap;

    public boolean isStriped;

    public boolean isEdgeTop;

    public boolean isEdgeBottom;

    @JsonProperty("startLat")
    public String startLat;

    @JsonProperty("startLng")
    public String startLng;

    @JsonProperty("mileage")
    public String mileage;

    /**
     * segs must not be empty, or results.get(0) throws. Segments (100,200), (200,300), (350,400)
     * give the rows seg1, seg2 with isEdgeBottom, gap (300,350), seg3.
     */
    public static List<TripSegment> buildSegments(long startClock, long endClock, long currentTimeInMillis, List<TripSegment> segs) {

        List<TripSegment> results = new ArrayList<>();

        TripSegment s, lastS, gap;

        final int len = segs.size();
        for (int i = 0; i < len; i++) {
            s = segs.get(i);
            // Refresh the formatted start/end strings.
            s.updateStartTime(s.startTime);
            s.updateEndTime(s.endTime);

            if (i > 0) {
                lastS = segs.get(i - 1);
                if (s.startTime != lastS.endTime) {
                    gap = new TripSegment(lastS.endTime, s.startTime);
                    gap.isGap = true;
                    results.add(gap);
                } else {
                    s.isEdgeBottom = true;
                }
            }

            // Gap rows never toggle the flag, so real segments keep alternating across gaps.
            s.isStriped = isAlternate = !isAlternate;
            results.add(s);
        }

        // The first row is always the first real segment at this point, because gaps are only
        // inserted before later segments.
        TripSegment first = results.get(0);
        // Set start-clock/time.
        if (startClock > 0) {
            // A first segment that starts later than startClock gets a leading gap from
            // startClock. One that starts at or before startClock is moved to start at startClock
            // instead.
            if (first.startTime > startClock) {
                // Fill the gap.
                first = new TripSegment(startClock, first.startTime);
                first.isGap = true;
                results.add(0, first);
            } else {
                // Modify its start, no GAP.
                first.updateStartTime(startClock);
            }
        }

        // The last row is the last real segment, since the loop added it last.
        TripSegment last = results.get(results.size() - 1);
        // An open-ended last segment is closed at endClock when one is given, which also makes the
        // trailing-gap check below false.
        if (last.endTime <= 0 && endClock > 0) {
            last.updateEndTime(endClock);
        }

        if (last.endTime <= 0 && endClock <= 0) {
            // Add "driving" ending.
            last.endClock = DRIVING_LABEL;
            last.endDate = "";
        }

        // Fill GAP box.
        if (last.endTime > 0 && endClock <= 0) {
            // No end clock given: append a "driving" GAP.
            last = new TripSegment(last.endTime, last.endTime + ONE_SECOND_MILLIS); // 1 second duration.
            // A closed last segment with no end clock gets a short trailing gap that shows
            // DRIVING_LABEL instead of an end clock.
            last.endClock = DRIVING_LABEL;
            last.endDate = "";
            last.isGap = true;
            results.add(last);
        }

        // A last row ending at 400 with endClock 500 gets a gap (400,500); when endClock is 0 or
        // less, this check is false.
        if (endClock > last.endTime) {
            // Fill the gap up to the end clock.
            last = new TripSegment(last.endTime, endClock);
            last.isGap = true;
            results.add(last);
        }

        // Compute duration of validity.
        // and adjust top/bottom margin.
        final int resultsLen = results.size();
        for (int i = 0; i < resultsLen; i++) {
            TripSegment segment = results.get(i);

            // A gap as the first row gets isEdgeTop, gaps in the middle get both flags, and a gap
            // as the last row gets isEdgeBottom. Real segments keep any isEdgeBottom set by the
            // first loop.
            if (0 == i) {
                // Check whether we've try to add a GAP top.
                if (segment.isGap) {
                    segment.isEdgeTop = true;
                }
            } else if (i > 0 && i < resultsLen - 1) {
                if (segment.isGap) {
                    // Ensure the paddings around GAPs.
                    segment.isEdgeBottom = true;
                    segment.isEdgeTop = true;
                }
            } else if (i == resultsLen - 1) {
                if (segment.isGap) {
                    segment.isEdgeBottom = true;
                }
            }

            // Compute duration.
            if (segment.endTime > 0) {
                // Rows still open, with endTime 0 or less, count up to currentTimeInMillis: start
                // 1000 with now 4000 gives 3000.
                segment.durationMillis = (segment.endTime - segment.startTime);
            } else {
                segment.durationMillis = currentTimeInMillis - segment.startTime;
            }
        }

        return results;
    }

    public String formatDuration(Context ctx) {
        return DateTimeUtils.formatElapsedTimeWithDays(ctx, durationMillis, false);
    }

    /**
     * Used for gap rows; a non-positive time leaves its date and clock strings null.
     */
    TripSegment(long clock, long nextClock) {
        this.startTime = clock;
        this.endTime = nextClock;

        if (clock > 0) {
            this.startDate = DateTimeUtils.formatUnixSeconds(clock, "yy/MM/dd");
            this.startClock = DateTimeUtils.formatUnixSeconds(this.startTime, "HH:mm");
        }
        if (nextClock > 0) {
            this.endDate = DateTimeUtils.formatUnixSeconds(nextClock, "yy/MM/dd");
            this.endClock = DateTimeUtils.formatUnixSeconds(nextClock, "HH:mm");
        }
    }

    /**
     * Lets Jackson create instances when reading JSON.
     */
    public TripSegment() {
    }

    /**
     * Non-positive values are ignored, which leaves the time and its strings as they were;
     * buildSegments relies on this when it refreshes segments that have no time.
     */
    public void updateStartTime(long pivotStartTime) {
        if (pivotStartTime > 0) {
            this.startTime = pivotStartTime;

            this.startDate = DateTimeUtils.formatUnixSeconds(pivotStartTime, "yy/MM/dd");
            this.startClock = DateTimeUtils.formatUnixSeconds(this.startTime, "HH:mm");
        }
    }

    /**
     * Same rule as updateStartTime, applied to the end time and its strings.
     */
    public void updateEndTime(long pivotEndTime) {
        if (pivotEndTime > 0) {
            this.endTime = pivotEndTime;

            this.endDate = DateTimeUtils.formatUnixSeconds(pivotEndTime, "yy/MM/dd");
            this.endClock = DateTimeUtils.formatUnixSeconds(this.endTime, "HH:mm");
        }
    }

}
