// Stand-in for com.chinawayltd.android.ClickTrackHelper of the maker's non-public tracking SDK; events are only logged.
package com.chinawayltd.android;

import android.view.View;
import android.widget.AdapterView;

public final class ClickTrackHelper {
    private ClickTrackHelper() {
    }

    public static void trackViewClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackLog.log("item " + position, view);
    }
}
