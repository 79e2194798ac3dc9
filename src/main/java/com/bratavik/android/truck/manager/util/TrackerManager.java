package com.bratavik.android.truck.manager.util;

import android.app.Activity;

import app.monitor.Analytics;

/**
 * Page tracking of the main screen's tabs, reported through Analytics.
 */
public class TrackerManager {
    private static final TrackerManager INSTANCE = new TrackerManager();

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public void onPageResume(Activity activity, String pageName) {
        Analytics.onPageEnter(activity, pageName);
    }
}
