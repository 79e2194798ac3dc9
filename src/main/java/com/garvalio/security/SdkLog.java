/*
 * Gates every logging call on a single enabled flag, forwarding to android.util.Log at the
 * matching level; with the flag set to FALSE nothing is written.
 */
package com.garvalio.security;

import android.util.Log;

final class SdkLog {
    protected static final Boolean enabled = Boolean.FALSE;

    protected static void debugSelf(String msg){
        // Uses "SdkLog", the class's simple name, as the tag.
        debug(SdkLog.class.getSimpleName(),msg);
    }

    protected static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
    protected static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
    /**
     * The throwable variants hand it to Log so its stack trace is included in the entry.
     */
    protected static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.e(tag, msg, throwable);
        }
    }
    protected static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
    protected static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
    protected static void warnWithThrowable(String tag, String msg, Throwable throwable) {
        if (enabled) {
            Log.w(tag, msg, throwable);
        }
    }


}
