/*
 * Public entry point for logging. Logging calls are dropped while LogConfig.logDisabled is set,
 * and upload requests while uploadDisabled is set. Both start set and change only after a switch
 * check fetches the server config, which needs a token.
 */
package com.bratavik.android.truck.manager.logsupport;

import com.bratavik.android.truck.manager.util.EnvUtils;
import app.thread.MainHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogReporter {

    private static final String TAG = "LogSupported_reporter";

    private static final boolean DEBUG = false;

    static final String LEVEL_ERROR = "E";

    public static final String LEVEL_WARN = "W";

    public static final String LEVEL_INFO = "I";

    public static final String LEVEL_DEBUG = "D";

    @Retention(RetentionPolicy.SOURCE)
    @interface LevelDef {
    }

    static void runSwitchCheck() {
        pullSwitch();
    }

    /**
     * With a positive delay, the check is posted to the main thread. Otherwise it runs at once on
     * the calling thread.
     */
    public static void scheduleSwitchCheck(long delay) {
        if (delay > 0) {
            MainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    runSwitchCheck();
                }
            }, delay);
        } else {
            pullSwitch();
        }
    }

    private static void pullSwitch() {
        if (!EnvUtils.hasToken()) {
            return;
        }
        new LogSwitchPuller().requestSwitch();
    }

    public static void requestSwitch() {
        // Only moves later writes to a new log file name; no request is sent.
        LogConfig.getCurrentFileName(true);
    }

    public static void traceMessage(@LevelDef String level, String message) {
        if (LogConfig.logDisabled) {
            return;
        }
        // Passes this class's name so the writer can find the frame that called traceMessage.
        LogFileWriter.getInstance().trace(level, LogReporter.class.getName(), message);
    }

    public static <T extends Throwable> void exceptionWithTag(String tag, T throwable) {
        if (LogConfig.logDisabled) {
            return;
        }
        LogFileWriter.getInstance().exception(tag, throwable);
    }

    public static <T extends Throwable> void exception(T throwable) {
        if (LogConfig.logDisabled) {
            return;
        }
        LogFileWriter.getInstance().exception(throwable);
    }

    public static void scheduleUpload(long delay) {
        if (LogConfig.uploadDisabled) {
            return;
        }
        new LogUploader(delay).scheduleUpload();
    }

}
