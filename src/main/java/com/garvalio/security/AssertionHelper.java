/*
 * Logs a framed assertion message with a stack trace and then kills the current process when a
 * condition fails, but only while the enabled flag is true.
 */
package com.garvalio.security;

import android.util.Log;

final class AssertionHelper {
    protected static final String logTag = "EVSELog";
    protected static final Boolean enabled = Boolean.FALSE;

    protected static void assertOrKill(boolean cond, String msg) {
        // With enabled fixed at FALSE this branch never runs, so a false condition is ignored; the
        // log lines also pass through SdkLog, which has its own disabled flag.
        if (!cond && enabled) {
            SdkLog.error(logTag, "****************************************************断言***************************************\n\n\n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, "断言信息~~~~~~~~~~~~ " + msg + " ~~~~~~~~~~~\n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, Log.getStackTraceString(new Throwable()));
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, " \n");
            SdkLog.error(logTag, "********************************************************************************************\n\n\n");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
