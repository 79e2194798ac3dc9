/*
 * Logger variant that appends "--" and the milliseconds since this instance's previous debug, info
 * or error call, e.g. "done--15".
 */
package app.logging;

import android.os.SystemClock;

public class TimedLogger extends Logger {
    public TimedLogger(String tag) {
        super(tag);
    }

    /**
     * Runs before the level check, so the timer resets even when output is off. The first call
     * measures from zero, giving time since boot.
     */
    private String appendElapsed(String text) {
        long elapsed = SystemClock.elapsedRealtime() - lastTimestamp;
        lastTimestamp = SystemClock.elapsedRealtime();
        return text + "--" + elapsed;
    }

    @Override
    public void debug(String text) {
        super.debug(appendElapsed(text));
    }

    @Override
    public void info(String text) {
        super.info(appendElapsed(text));
    }

    @Override
    public void error(String text) {
        super.error(appendElapsed(text));
    }

    public static TimedLogger create2(String tag) {
        return new TimedLogger(tag);
    }

    private long lastTimestamp;
}
