package com.bratavik.android.truck.manager.util;

import android.content.Context;

/**
 * Time texts of the notification list; see DateTimeUtils.
 */
public class TimeUtils {

    public static String formatSmartDate(Context context, long date, boolean withTime) {
        return DateTimeUtils.formatSmartDate(context, date, withTime);
    }

    /**
     * The largest of the values; Integer.MIN_VALUE when none is given.
     */
    public static int max(int... values) {
        int max = Integer.MIN_VALUE;
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
