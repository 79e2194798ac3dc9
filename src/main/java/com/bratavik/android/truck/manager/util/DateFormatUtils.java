package com.bratavik.android.truck.manager.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text (of a time in milliseconds) and today's bounds (in seconds) for the event report
 * screen.
 */
public class DateFormatUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    private static Calendar startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getTodayStartTime() {
        return startOfToday().getTimeInMillis() / 1000L;
    }

    /**
     * Last second of today.
     */
    public static long getTodayEndTime() {
        Calendar calendar = startOfToday();
        calendar.add(Calendar.DATE, 1);
        return calendar.getTimeInMillis() / 1000L - 1;
    }
}
