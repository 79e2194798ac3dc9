package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import app.monitor.Analytics;

/**
 * Usage events of the report screens, sent through Analytics as "event" with the value
 * "item|range". Items are the report value types (0 mileage, 1 work time, 2 average oil, 10 total
 * oil); ranges the date types (1 week, 2 month, 3 year, others custom).
 */
public class StatisticsTracker {

    public static String toStatTypeName(int type) {
        switch (type) {
            case 0:
                return "mileage";
            case 1:
                return "work_time";
            case 2:
                return "avg_oil";
            case 10:
                return "total_oil";
            default:
                return "type_" + type;
        }
    }

    public static String toTimeTypeName(int dateType) {
        switch (dateType) {
            case 1:
                return "week";
            case 2:
                return "month";
            case 3:
                return "year";
            default:
                return "custom";
        }
    }

    public static String getStatTypeLabel(int type) {
        return toStatTypeName(type);
    }

    public static String getStatisticsKey(int type) {
        return toStatTypeName(type);
    }

    public static String itemName(int type) {
        return toStatTypeName(type);
    }

    public static String getDurationLabel(int dateType) {
        return toTimeTypeName(dateType);
    }

    public static String getRangeKey(int dateType) {
        return toTimeTypeName(dateType);
    }

    public static String dateSignName(int dateType) {
        return toTimeTypeName(dateType);
    }

    public static void trackEvent(Context context, String event, String item, String range) {
        Analytics.onEvent(event, item + "|" + range);
    }

    public static void onEvent(Context context, String event, String item, String range) {
        trackEvent(context, event, item, range);
    }

    public static void track(Context context, String event, String item, String range) {
        trackEvent(context, event, item, range);
    }
}
