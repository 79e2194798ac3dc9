/*
 * Static logging helpers that take a tag or a throwable; format builds "[tag]message", so tag
 * "Net" and message "up" give "[Net]up".
 */
package com.bratavik.android.truck.manager.concurrent;

public class LogUtil {
    private static final String TAG = "G7Debug";
    private static final String MESSAGE_FORMAT = "[%s]%s";
    private static final boolean DEBUG = false;

    private static String format(String tag, String message) {
        return String.format(MESSAGE_FORMAT, tag, message);
    }

    public static void logError(String message, Throwable t) {
    }

    public static void logDebug(String tag, String message) {
    }
}
