package common.app.base.log;

import android.util.Log;

/**
 * Static log shortcuts of the base layer.
 */
public final class Logger {

    private Logger() {
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Logs the exception with its stack trace at error level.
     */
    public static void logException(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
