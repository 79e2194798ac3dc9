/*
 * Writes info and warning messages to Logcat under the single tag "CommonUi". The class name is
 * put in brackets before the message, so format("Player", "ready") logs "[Player] ready"; the
 * overload without a class name logs the message as is.
 */
package com.bratavik.android.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class UiLogUtils {

    private static final String TAG = "CommonUi";

    private UiLogUtils() {
    }

    private static String format(String className, String msg) {
        return "[" + className + "] " + msg;
    }

    public static void logInfo(String className, String msg) {
        Log.i(TAG, format(className, msg));
    }

    public static void logWarning(String className, String msg, Throwable exception) {
        Log.w(TAG, format(className, msg), exception);
    }

    public static void logWarning(String msg, Throwable exception) {
        Log.w(TAG, msg, exception);
    }
}
