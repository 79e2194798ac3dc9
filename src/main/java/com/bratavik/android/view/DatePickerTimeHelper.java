package com.bratavik.android.view;

import java.util.Calendar;

/**
 * Time bounds for the date pickers, in seconds as {@link DateCascadingPicker#setMinTime} and
 * {@link DateCascadingPicker#setMaxTime} take them.
 */
public final class DatePickerTimeHelper {

    private DatePickerTimeHelper() {
    }

    /**
     * The first second of the year, or with {@code max} its last second.
     *
     * @param year a calendar year, e.g. 2024
     */
    public static long getTime(int year, boolean max) {
        Calendar calendar = CalendarUtils.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, max ? year + 1 : year);
        long millis = calendar.getTimeInMillis();
        return max ? millis / 1000L - 1 : millis / 1000L;
    }
}
