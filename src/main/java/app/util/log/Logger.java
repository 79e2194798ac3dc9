package app.util.log;

import android.util.Log;

/**
 * The voice layer's logger under the name its protocol classes use; it logs like
 * {@link app.logging.Logger}.
 */
public class Logger extends app.logging.Logger {

    private static final String DEFAULT_TAG = "Voice";

    public Logger(String tag) {
        super(tag);
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    /**
     * Logs the message at debug level when debug output is on.
     */
    public static void d(String message) {
        if (debugEnabled) {
            Log.d(DEFAULT_TAG, message);
        }
    }

    /**
     * The readable name of a packet command byte; see {@link app.logging.Logger#getName(byte)}.
     */
    public static String getCmdName(byte cmd) {
        return getName(cmd);
    }
}
