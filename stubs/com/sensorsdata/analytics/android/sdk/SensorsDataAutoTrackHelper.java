// Stand-in for com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper (Sensors Analytics SDK, an analytics service): the auto-track hooks only log.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

public final class SensorsDataAutoTrackHelper {
    private static final String TAG = "SA.AutoTrack";

    private SensorsDataAutoTrackHelper() {
    }

    /** Called by instrumented onClick methods. */
    public static void trackViewOnClick(View view) {
        if (view != null && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "$AppClick " + view.getClass().getSimpleName() + "#" + view.getId());
        }
    }

    /** Called by instrumented onItemClick methods. */
    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView != null && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "$AppClick " + adapterView.getClass().getSimpleName() + "[" + position + "]");
        }
    }
}
