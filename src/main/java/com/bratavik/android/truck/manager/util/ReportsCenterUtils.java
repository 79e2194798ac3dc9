package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.utils.NetworkUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shared helpers of the report screens.
 * <ul>
 * <li>Values arrive as text; "-1" means unknown and "-2" too little mileage to compute.</li>
 * <li>Value types: 0 mileage (km), 1 work time (seconds), 2 average oil (L/100km), 10 total oil
 * (L), 11 the fleet's and 12 a truck's total or average oil (the figure alone: its layout names
 * the unit).</li>
 * <li>Period types: 0 year, 1 month, 2 day, 3 week. Date types (the range a report covers):
 * 1 week, 2 month, 3 year, anything else a custom range.</li>
 * <li>Times are milliseconds unless a method says seconds.</li>
 * </ul>
 */
public class ReportsCenterUtils {
    public static final String UNKNOWN_VALUE = "-1";
    public static final String MILEAGE_SHORT = "-2";

    public static final int TYPE_MILEAGE = 0;
    public static final int TYPE_WORK_TIME = 1;
    public static final int TYPE_AVG_OIL = 2;
    public static final int TYPE_TOTAL_OIL = 10;
    public static final int TYPE_FLEET_OIL = 11;
    public static final int TYPE_TRUCK_OIL = 12;

    public static final int PERIOD_YEAR = 0;
    public static final int PERIOD_MONTH = 1;
    public static final int PERIOD_DAY = 2;
    public static final int PERIOD_WEEK = 3;

    /**
     * Reports start on 2015-05-01 00:00 (UTC+8).
     */
    private static final long REPORT_START_MILLIS = 1430409600000L;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static final String[] WEEK_DAY_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /**
     * The report items, with the value type as code.
     */
    public enum ReportItem {
        MILEAGE(TYPE_MILEAGE, R.string.mileage),
        WORK_TIME(TYPE_WORK_TIME, R.string.work_time),
        AVG_OIL(TYPE_AVG_OIL, R.string.average_oil_consumption),
        TOTAL_OIL(TYPE_TOTAL_OIL, R.string.total_oil_consumption);

        private final int code;
        private final int labelRes;

        ReportItem(int code, int labelRes) {
            this.code = code;
            this.labelRes = labelRes;
        }

        public int getCode() {
            return code;
        }

        public String getLabel() {
            return BaseApplication.appContext.getString(labelRes);
        }
    }

    // ------------------------------------------------------------------ values

    public static boolean isUnknownValue(String value) {
        return TextUtils.isEmpty(value) || UNKNOWN_VALUE.equals(value) || MILEAGE_SHORT.equals(value);
    }

    public static boolean isNegative(String value) {
        return parseFloatOrZero(value) < 0;
    }

    public static float parseFloatOrZero(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Drops trailing zeros: "12.50" gives "12.5", "3.00" gives "3".
     */
    public static String trimDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public static String formatNumber(String value) {
        return trimDecimal(value);
    }

    /**
     * One decimal place, rounded half up: "12.46" gives "12.5".
     */
    public static String formatOneDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return new BigDecimal(value.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * The smallest power of ten not below the largest value, used as the chart's top; at least 1.
     */
    public static int getPowerOfTen(int... values) {
        int max = 0;
        for (int value : values) {
            max = Math.max(max, Math.abs(value));
        }
        int power = 1;
        while (power < max && power <= Integer.MAX_VALUE / 10) {
            power *= 10;
        }
        return power;
    }

    private static String unknownText(Context context, String value) {
        if (MILEAGE_SHORT.equals(value)) {
            return context.getString(R.string.mileage_short);
        }
        return context.getString(R.string.unknow_value);
    }

    /**
     * The value with its unit for its value type (11, 12: the figure alone; any other type: the
     * value as it is); an unknown value gives the unknown text.
     */
    public static String formatValue(Context context, String value, int type) {
        if (isUnknownValue(value)) {
            return unknownText(context, value);
        }
        switch (type) {
            case TYPE_MILEAGE:
                return formatMileage(context, value);
            case TYPE_WORK_TIME:
                return formatDuration(context, (long) parseFloatOrZero(value));
            case TYPE_AVG_OIL:
                return formatOilConsumption(context, value);
            case TYPE_TOTAL_OIL:
                return context.getString(R.string.label_reports_oil_volume_formatter, trimDecimal(value));
            case TYPE_FLEET_OIL:
            case TYPE_TRUCK_OIL:
                return trimDecimal(value);
            default:
                return value;
        }
    }

    public static String formatValueOrUnknown(Context context, String value, int type) {
        return formatValue(context, value, type);
    }

    public static String formatByType(Context context, String value, int type) {
        return formatValue(context, value, type);
    }

    public static String formatChartValue(Context context, String value, int type) {
        return formatValue(context, value, type);
    }

    public static String formatMileage(Context context, String mileage) {
        if (isUnknownValue(mileage)) {
            return unknownText(context, mileage);
        }
        return context.getString(R.string.label_reports_mileage_formatter, trimDecimal(mileage));
    }

    public static String formatOilConsumption(Context context, String oil) {
        if (isUnknownValue(oil)) {
            return unknownText(context, oil);
        }
        return context.getString(R.string.label_reports_oil_consumption_formatter, trimDecimal(oil));
    }

    /**
     * Seconds as days, hours and minutes (see DateTimeUtils.formatDuration); negative gives the
     * unknown text.
     */
    public static String formatDuration(Context context, long seconds) {
        return DateTimeUtils.formatDuration(context, (int) seconds);
    }

    public static String formatDurationOrUnknown(Context context, long seconds) {
        if (seconds < 0) {
            return context.getString(R.string.unknow_value);
        }
        return formatDuration(context, seconds);
    }

    /**
     * Seconds split into whole hours and the remaining minutes.
     */
    public static long[] toHoursAndMinutes(long seconds) {
        long minutes = Math.max(0, seconds) / 60;
        return new long[]{minutes / 60, minutes % 60};
    }

    // ------------------------------------------------------------------ options

    private static ArrayList<ReportOptionEntity> options(ReportItem... items) {
        ArrayList<ReportOptionEntity> list = new ArrayList<ReportOptionEntity>();
        for (ReportItem item : items) {
            list.add(new ReportOptionEntity(item.getLabel(), true));
        }
        return list;
    }

    public static ArrayList<ReportOptionEntity> getMileageAndWorkTimeOptions() {
        return options(ReportItem.MILEAGE, ReportItem.WORK_TIME);
    }

    public static ArrayList<ReportOptionEntity> getDefaultReportOptions() {
        return options(ReportItem.values());
    }

    public static void setViewClickListeners(View root, int[] ids, View.OnClickListener listener) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    // ------------------------------------------------------------------ days and periods

    private static Calendar startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static long getYesterdayStart() {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.add(Calendar.DATE, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of yesterday.
     */
    public static long getYesterdayEnd() {
        return startOfDay(System.currentTimeMillis()).getTimeInMillis() - 1;
    }

    public static long getYesterdayEndTime() {
        return getYesterdayEnd();
    }

    /**
     * Start of the seven days ending yesterday.
     */
    public static long getLastWeekStart() {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.add(Calendar.DATE, -7);
        return calendar.getTimeInMillis();
    }

    public static long getLastMonthStart() {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }

    public static long getLastMonthEnd() {
        Calendar calendar = startOfDay(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    /**
     * Start of the six days before the given day, so the week ends on that day.
     */
    public static long getWeekStart(long weekEnd) {
        Calendar calendar = startOfDay(weekEnd);
        calendar.add(Calendar.DATE, -6);
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the seventh day from the given start, but not later than yesterday.
     */
    public static long getWeekEnd(long weekStart) {
        Calendar calendar = startOfDay(weekStart);
        calendar.add(Calendar.DATE, 7);
        return Math.min(calendar.getTimeInMillis() - 1, getYesterdayEnd());
    }

    public static long getStartOfReportPeriod() {
        return REPORT_START_MILLIS;
    }

    /**
     * The day of the given time (seconds), moved into the report range: not before the report
     * start and not after yesterday. Returns milliseconds.
     */
    public static long getAdjustedDay(long seconds) {
        long day = startOfDay(seconds * 1000L).getTimeInMillis();
        return Math.max(REPORT_START_MILLIS, Math.min(day, getYesterdayStart()));
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static long getPeriodStart(long time, int periodType) {
        Calendar calendar = startOfDay(time);
        switch (periodType) {
            case PERIOD_YEAR:
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                break;
            case PERIOD_MONTH:
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                break;
            case PERIOD_WEEK:
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                break;
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }

    public static long addPeriod(long time, int periodType) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        switch (periodType) {
            case PERIOD_YEAR:
                calendar.add(Calendar.YEAR, 1);
                break;
            case PERIOD_MONTH:
                calendar.add(Calendar.MONTH, 1);
                break;
            case PERIOD_WEEK:
                calendar.add(Calendar.DATE, 7);
                break;
            default:
                calendar.add(Calendar.DATE, 1);
                break;
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Last millisecond of the period holding time.
     */
    public static long getPeriodEnd(long time, int periodType) {
        return addPeriod(getPeriodStart(time, periodType), periodType) - 1;
    }

    /**
     * Period used for the rows of a report over start to end: months for a year (or a range
     * longer than two months), days otherwise.
     */
    public static int getDateRangeType(long start, long end, int dateType) {
        if (dateType == 3 || end - start > 62 * DAY_MILLIS) {
            return PERIOD_MONTH;
        }
        return PERIOD_DAY;
    }

    /**
     * Number of chart slots of the range: 12 months for a year, the days of the month for a
     * month, 7 for a week.
     */
    public static int getDaysInPeriod(int dateType, long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        switch (dateType) {
            case 3:
                return 12;
            case 2:
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            default:
                return 7;
        }
    }

    /**
     * chartType 0: months of the year (12); chartType 1: days of the month of timestamp (seconds).
     */
    public static int getDaysInMonthOrYear(int chartType, long timestamp) {
        if (chartType == 0) {
            return 12;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp * 1000L);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Whether the label at index is one of labels evenly spaced over count slots (the last slot
     * always is).
     */
    public static boolean isLastPageOfCount(int index, int count, int labels) {
        if (count <= 0 || labels <= 0) {
            return false;
        }
        int step = Math.max(1, (int) Math.ceil((double) count / labels));
        return index == count - 1 || (count - 1 - index) % step == 0;
    }

    /**
     * Label spacing of the line chart: every day for a week, every 5 days for a month, every
     * month for a year.
     */
    public static int getWeekdayCount(int rangeType) {
        switch (rangeType) {
            case 2:
                return 5;
            default:
                return 1;
        }
    }

    /**
     * Short weekday name; day 1 is Monday, 7 Sunday.
     */
    public static String getWeekdayName(int dayOfWeek) {
        int index = (dayOfWeek - 1) % 7;
        return index >= 0 ? WEEK_DAY_NAMES[index] : String.valueOf(dayOfWeek);
    }

    // ------------------------------------------------------------------ dates as text

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Row label of a report list; time is in seconds.
     */
    public static String formatReportDate(Context context, int periodType, long seconds) {
        long time = seconds * 1000L;
        switch (periodType) {
            case PERIOD_YEAR:
                return format(time, "yyyy年");
            case PERIOD_MONTH:
                return format(time, "yyyy年MM月");
            default:
                return format(time, "MM月dd日");
        }
    }

    /**
     * Label of a report range: the year for a year, the month for a month, otherwise the first and
     * last day.
     */
    public static String formatDateRange(Context context, int dateType, long start, long end) {
        if (dateType == 3) {
            return format(start, "yyyy年");
        }
        if (dateType == 2) {
            return format(start, "yyyy年MM月");
        }
        if (isSameDay(start, end)) {
            return format(start, "yyyy年MM月dd日");
        }
        return format(start, "MM月dd日") + "-" + format(end, "MM月dd日");
    }

    /**
     * Time in seconds cut down to what the pattern shows (for example whole minutes), in seconds.
     */
    public static long toTimestampSeconds(long seconds, String pattern) {
        return parseTimeToMillis(seconds * 1000L, pattern) / 1000L;
    }

    /**
     * Time in milliseconds cut down to what the pattern shows.
     */
    public static long parseTimeToMillis(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return format.parse(format.format(new Date(time))).getTime();
        } catch (ParseException e) {
            return time;
        }
    }
}
