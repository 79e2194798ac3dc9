package com.bratavik.android.view;

import java.util.Calendar;

/**
 * Calendar helpers of the pickers.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * A new calendar at the current time in the default time zone and locale.
     */
    public static Calendar getInstance() {
        return Calendar.getInstance();
    }
}
