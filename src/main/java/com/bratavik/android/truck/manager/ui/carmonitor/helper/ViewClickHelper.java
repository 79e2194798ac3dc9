package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.os.SystemClock;
import android.view.View;

/**
 * Click helpers of the car-monitor screens.
 */
public final class ViewClickHelper {
    /** Clicks closer together than this are taken as one. */
    public static final long MIN_INTERVAL_MS = 500L;

    private ViewClickHelper() {
    }

    /**
     * Passes a click on to the wrapped listener, dropping repeat clicks that come within
     * MIN_INTERVAL_MS of the last one passed on.
     */
    public static final class ClickListener implements View.OnClickListener {
        private final View.OnClickListener listener;
        private long lastClick;

        public ClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
                return;
            }
            lastClick = now;
            listener.onClick(v);
        }
    }
}
