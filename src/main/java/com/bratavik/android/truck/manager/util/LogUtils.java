package com.bratavik.android.truck.manager.util;

import android.util.Log;

/**
 * Log shortcuts of the main screen, services and reports.
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
