// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics, a statistics service): events and page views are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private static volatile boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        log("event " + eventId + " " + map + " " + du);
    }

    /** Starts timing a page that is not an Activity (a fragment or a web page). */
    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    /** Whether activities are timed as pages automatically. */
    public static void openActivityDurationTrack(boolean enabled) {
        activityDurationTrack = enabled;
    }

    private static void log(String message) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, message);
        }
    }
}
