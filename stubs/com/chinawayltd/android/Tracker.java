// Stand-in for com.chinawayltd.android.Tracker, the page/click tracker facade of the maker's non-public tracking SDK; events are only logged.
package com.chinawayltd.android;

import android.app.Activity;
import android.view.View;

public final class Tracker {
    private Tracker() {
    }

    public static void setPageName(Activity activity, String pageName) {
        TrackLog.log("pageName", pageName);
    }

    public static void trackPageView(Activity activity) {
        TrackLog.log("pageView", activity);
    }

    public static void trackClick(View view) {
        TrackLog.log("click", view);
    }

    public static void trackClickEvent(View view, String label, String url, String type) {
        TrackLog.log("click " + label, view);
    }

    public static void trackBack() {
        TrackLog.log("back", null);
    }
}
