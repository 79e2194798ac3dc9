package com.bratavik.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * Whether the context is, or wraps, an activity that is neither finishing nor destroyed.
     * Contexts without an activity count as alive.
     */
    public static boolean isActivityAlive(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity activity = (Activity) c;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
