// Stand-in for com.chinawayltd.android.BackPressTracker of the maker's non-public tracking SDK; the event is only logged.
package com.chinawayltd.android;

public final class BackPressTracker {
    private BackPressTracker() {
    }

    public static void trackBackPressed() {
        TrackLog.log("back", null);
    }
}
