package com.bratavik.android.truck.manager.utils;

import android.content.Context;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;

/**
 * Report helpers of the ui.reports screens; the work is done by ReportsCenterUtils, whose value
 * and period types these share.
 */
public class DurationUtils {

    /**
     * The ranking items, with the value type of ReportsCenterUtils.
     */
    public enum RankType {
        MILEAGE(ReportsCenterUtils.ReportItem.MILEAGE),
        WORK_TIME(ReportsCenterUtils.ReportItem.WORK_TIME),
        AVG_OIL(ReportsCenterUtils.ReportItem.AVG_OIL),
        TOTAL_OIL(ReportsCenterUtils.ReportItem.TOTAL_OIL);

        private final ReportsCenterUtils.ReportItem item;

        RankType(ReportsCenterUtils.ReportItem item) {
            this.item = item;
        }

        public int getType() {
            return item.getCode();
        }

        public String getLabel() {
            return item.getLabel();
        }
    }

    public static String formatDuration(Context context, long seconds) {
        return ReportsCenterUtils.formatDuration(context, seconds);
    }

    public static String formatDuration(Context context, int seconds) {
        return ReportsCenterUtils.formatDuration(context, seconds);
    }

    public static String formatValue(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    /** A report value as shown in a summary row or a detail header (see ReportsCenterUtils.formatValue). */
    public static String formatSummaryValue(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    public static String formatReportValue(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    public static String formatLegendValue(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    public static boolean isSameDay(long time1, long time2) {
        return ReportsCenterUtils.isSameDay(time1, time2);
    }

    public static boolean isSingleDay(long startTime, long endTime) {
        return ReportsCenterUtils.isSameDay(startTime, endTime);
    }

    public static long getPeriodEnd(long time, int periodType) {
        return ReportsCenterUtils.getPeriodEnd(time, periodType);
    }

    /** An oil figure of report type (2 average, 10 total) with its unit. */
    public static String formatOilWithType(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    /** Period of one chart point for a range: 1 month, else day (ReportsCenterUtils.getDateRangeType). */
    public static int getTimeUnit(long startTime, long endTime, int dateType) {
        return ReportsCenterUtils.getDateRangeType(startTime, endTime, dateType);
    }

    /** Number of chart points (days or months) of a range of this date type. */
    public static int getPeriodCount(int dateType, long startTime) {
        return ReportsCenterUtils.getDaysInPeriod(dateType, startTime);
    }

    public static int getPointCount(int dateType, long startTime) {
        return ReportsCenterUtils.getDaysInPeriod(dateType, startTime);
    }

    /** Date of a row of a report list, by its period type; the time is in seconds. */
    public static String formatDateLabel(Context context, int periodType, long seconds) {
        return ReportsCenterUtils.formatReportDate(context, periodType, seconds);
    }

    public static String formatValueWithUnit(Context context, String value, int type) {
        return ReportsCenterUtils.formatValue(context, value, type);
    }

    public static String formatOilConsumption(Context context, String value) {
        return ReportsCenterUtils.formatOilConsumption(context, value);
    }

    public static String formatOilConsumption(String value) {
        return ReportsCenterUtils.formatOilConsumption(BaseApplication.appContext, value);
    }

    public static String formatMileage(Context context, String value) {
        return ReportsCenterUtils.formatMileage(context, value);
    }

    /**
     * Server time in seconds cut to what the pattern shows, in seconds.
     */
    public static long fromServerTime(long seconds, String pattern) {
        return ReportsCenterUtils.toTimestampSeconds(seconds, pattern);
    }

    /**
     * Time in milliseconds cut to what the pattern shows, in milliseconds.
     */
    public static long toServerTime(long millis, String pattern) {
        return ReportsCenterUtils.parseTimeToMillis(millis, pattern);
    }

    /**
     * The latest time a report covers: the end of yesterday.
     */
    public static long getCurrentTime() {
        return ReportsCenterUtils.getYesterdayEndTime();
    }

    public static long getDefaultStartTime() {
        return ReportsCenterUtils.getLastWeekStart();
    }

    /**
     * Start of the latest reported day (yesterday).
     */
    public static long getToday() {
        return ReportsCenterUtils.getYesterdayStart();
    }

    public static long getPeriodStart(long time, int periodType) {
        return ReportsCenterUtils.getPeriodStart(time, periodType);
    }

    public static long getNextPeriodStart(long time, int periodType) {
        return ReportsCenterUtils.addPeriod(ReportsCenterUtils.getPeriodStart(time, periodType), periodType);
    }

    public static long getRangeEnd(long time, int periodType) {
        return ReportsCenterUtils.getPeriodEnd(time, periodType);
    }

    public static long[] splitHoursAndMinutes(long seconds) {
        return ReportsCenterUtils.toHoursAndMinutes(seconds);
    }

    public static boolean isProfessionalEdition(int productType) {
        return EnvUtils.isValidStatus(productType);
    }
}
