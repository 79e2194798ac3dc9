// Stand-in for com.tencent.bugly.crashreport.BuglyLog (Tencent Bugly crash reporting, a crash-report service): writes to logcat only.
package com.tencent.bugly.crashreport;

import android.util.Log;

public final class BuglyLog {
    private BuglyLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg == null ? "null" : msg, throwable);
    }
}
