package com.bratavik.android.truck.manager.utils;

import android.util.Log;

/**
 * Log shortcuts; errors with a throwable keep its stack trace.
 */
public class LogUtils {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

    public static void logError(String tag, Throwable throwable) {
        e(tag, throwable);
    }

    public static void logException(String tag, Throwable throwable) {
        e(tag, throwable);
    }
}
