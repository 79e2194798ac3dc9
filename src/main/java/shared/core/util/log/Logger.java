package shared.core.util.log;

import android.util.Log;

/**
 * Static log shortcuts used by the shared utility classes.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * Logs an error with the throwable's stack trace under the given tag.
     */
    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }
}
