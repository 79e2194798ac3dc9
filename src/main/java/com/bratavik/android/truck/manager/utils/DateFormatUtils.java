package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.DateTimeUtils;

/**
 * Time texts of the message lists (see DateTimeUtils.formatSmartDate).
 */
public class DateFormatUtils {

    public static String formatTime(Context context, long time, boolean pureTime) {
        return DateTimeUtils.formatSmartDate(context, time, pureTime);
    }

    public static String formatTime(long time) {
        return DateTimeUtils.formatSmartDate(BaseApplication.appContext, time, true);
    }
}
