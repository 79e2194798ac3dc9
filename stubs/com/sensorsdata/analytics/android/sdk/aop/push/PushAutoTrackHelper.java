// Stand-in for com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper (Sensors Analytics SDK, an analytics service): the push-open hook only logs.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class PushAutoTrackHelper {
    private static final String TAG = "SA.PushTrack";

    private PushAutoTrackHelper() {
    }

    /** Called at the start of an instrumented BroadcastReceiver.onReceive. */
    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        if (intent != null && Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onReceive " + intent.getAction());
        }
    }
}
