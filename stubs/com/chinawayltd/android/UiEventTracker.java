// Stand-in for com.chinawayltd.android.UiEventTracker of the maker's non-public tracking SDK; events are only logged.
package com.chinawayltd.android;

import android.view.View;
import android.widget.AdapterView;

public final class UiEventTracker {
    private UiEventTracker() {
    }

    public static void trackClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackLog.log("item " + position, view);
    }

    public static void trackBackPressed() {
        TrackLog.log("back", null);
    }
}
