/*
 * Throttle lets tryAcquire succeed at most once per interval, measured on the elapsed-realtime
 * clock, with a default interval of 1000 ms.
 */
package app.base.core.limit;

import android.os.SystemClock;

public class Throttle {

    private long lastTime;
    private long interval = 1000;

    public Throttle() {
    }

    public Throttle(long interval) {
        // Values of zero or below are ignored, so the interval stays at the 1000 ms default.
        if (interval > 0) {
            this.interval = interval;
        }
    }

    public final boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        // The first call compares against a lastTime of 0, so it passes once the clock has reached
        // the interval.
        if (now - lastTime < interval) {
            return false;
        }
        lastTime = now;
        return true;
    }

    public final void setInterval(long interval) {
        if (interval > 0) {
            this.interval = interval;
        }
    }
}
