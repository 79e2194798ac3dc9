/*
 * Converts timestamps into display strings, day boundaries and relative-day labels, mostly with
 * SimpleDateFormat and Calendar in the device's default time zone and locale. Callers must match
 * each method's unit: many take Unix seconds and multiply by 1000, while formatTimeV4,
 * formatConversionDate, formatUsLocale, getRelativeDay, getRecentDates, formatTimestamp and
 * formatDateWithPattern take milliseconds. Relative labels come from computeRelativeDay, which
 * returns TYPE_TODAY, TYPE_YESTERDAY or TYPE_EARLIER by comparing calendar dates after shifting a
 * time forward one day. formatNow, formatTimestamp and parseGmt8Time use fixed GMT+8 instead of
 * the device zone. Methods taking a Context read their labels and patterns from its string
 * resources.
 */
package com.bratavik.android.truck.manager.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.bratavik.android.truck.manager.build.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class contains various date-time related methods.
 *
 *
 */
public class DateTimeUtils {
    /**
     * Result code of computeRelativeDay for a time that is neither today nor yesterday, which also
     * covers times on later days.
     */
    public static final int TYPE_EARLIER = 3;
    private static final int UNIT_STEP = 1;
    private static final int HOURS_PER_DAY = 24;
    private static final int TWO_DIGIT_LIMIT = 10;
    /**
     * Prefix used by formatMonth and getDayOfMonthTwoDigit to pad values below TWO_DIGIT_LIMIT to
     * two characters.
     */
    private static final String ZERO_STRING = "0";

    /**
     * Added in formatDurationWithDefault so that flooring to whole minutes rounds to the nearest
     * minute.
     */
    private static final long HALF_MINUTE_MILLIS = 30000L;
    private static final String TAG = "DateTimeUtils";
    private static final boolean DEBUG_ENABLED = false;

    /** yyyy/MM/dd */
    public static final String DATE_SLASH_PATTERN = "yyyy/MM/dd";
    /** yy/MM/dd */
    public static final String SHORT_YEAR_DATE_SLASH_PATTERN = "yy/MM/dd";
    /** HH:mm */
    public static final String TIME_HOUR_MINUTE_PATTERN = "HH:mm";
    /** yyyy-MM-dd HH:mm */
    public static final String DATETIME_MINUTE_DASH_PATTERN = "yyyy-MM-dd HH:mm";
    /** yyyy-MM-dd HH:mm:ss */
    public static final String DATETIME_SECOND_DASH_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /** yyyy/MM/dd HH:mm */
    public static final String DATETIME_MINUTE_SLASH_PATTERN = "yyyy/MM/dd HH:mm";

    /** yyyy */
    public static final String YEAR_PATTERN = "yyyy";
    /** yy */
    public static final String SHORT_YEAR_PATTERN = "yy";
    /** yyyy年 */
    public static final String YEAR_CHINESE_PATTERN = "yyyy年";
    /** MM-dd */
    public static final String MONTH_DAY_DASH_PATTERN = "MM-dd";
    /** yyyy年MM月dd日 */
    public static final String DATE_CHINESE_PATTERN = "yyyy年MM月dd日";
    /** yyyy年MM月dd日 HH:mm:ss */
    public static final String DATETIME_CHINESE_SECOND_PATTERN = "yyyy年MM月dd日 HH:mm:ss";
    /** yyyy-MM-dd */
    public static final String DATE_DASH_PATTERN = "yyyy-MM-dd";
    /** yyyy年MM月 */
    public static final String YEAR_MONTH_CHINESE_PATTERN = "yyyy年MM月";
    /** MM月dd日 */
    public static final String MONTH_DAY_CHINESE_PATTERN = "MM月dd日";
    /** HH:mm:ss */
    public static final String TIME_SECOND_PATTERN = "HH:mm:ss";
    /** yyyyMMdd */
    public static final String DATE_COMPACT_PATTERN = "yyyyMMdd";
    /** yyyyMMddHHmmss */
    public static final String DATETIME_COMPACT_PATTERN = "yyyyMMddHHmmss";
    /** MM/dd */
    public static final String MONTH_DAY_SLASH_PATTERN = "MM/dd";
    /**  HH:mm */
    public static final String TIME_HOUR_MINUTE_ALT_PATTERN = "HH:mm";
    /** MM月dd日 HH:mm */
    public static final String MONTH_DAY_TIME_CHINESE_PATTERN = "MM月dd日 HH:mm";
    /**
     * Input pattern of convertCompactToSlash; same text as DATE_COMPACT_PATTERN.
     */
    private static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

    /**
     * time is in Unix seconds; formatUnixSeconds turns a bad formatter_date pattern into an empty
     * string instead of an exception.
     */
    public static String formatDate(Context context, long time) {
        return formatUnixSeconds(time, context.getResources().getString(
                R.string.formatter_date));
    }

    /**
     * Pads single-digit months with a leading zero before inserting them into
     * label_month_formatter, e.g. 3 becomes "03" and 11 stays "11".
     */
    public static String formatMonth(Context context, int monthNumberIndex) {
        return context.getString(R.string.label_month_formatter,
                monthNumberIndex < 10 ? String.valueOf(ZERO_STRING
                        + monthNumberIndex) : String
                        .valueOf(monthNumberIndex));
    }

    /**
     * Indexed by Calendar.MONTH, which is 0 for January, so the array needs at least twelve
     * entries in January-to-December order.
     */
    private final static int MONTH_ARRAY_RES_ID = R.array.month_array;

    /**
     * 根据时间戳(秒)获取对应的月份名称
     *
     * @param context
     * @param time
     * @return
     */
    public static String getMonthName(Context context, long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        int month = calendar.get(Calendar.MONTH);
        return context.getResources().getStringArray(MONTH_ARRAY_RES_ID)[month];
    }

    /**
     * time is in Unix seconds; the pattern comes from formatter_time and the default zone applies.
     */
    public static String formatTime(Context context, long time) {
        Calendar cal = Calendar.getInstance();
        Date result = new Date(time * 1000L);
        cal.setTime(result);
        SimpleDateFormat formater = new SimpleDateFormat(
                context.getString(R.string.formatter_time));
        return formater.format(result);
    }

    /**
     * 按 formatter_time_v4 格式化毫秒时间戳
     *
     * @param context
     * @param time
     * @return
     */
    public static String formatTimeV4(Context context, long time) {
        // Unlike formatTime, time here is already in milliseconds.
        Calendar cal = Calendar.getInstance();
        Date result = new Date(time);
        cal.setTime(result);
        SimpleDateFormat formater = new SimpleDateFormat(
                context.getString(R.string.formatter_time_v4));
        return formater.format(result);
    }

    /**
     * 返回表示当天日期结束时刻的Unix时间戳
     *
     * @return
     */
    public static long getEndOfDaySeconds() {
        // Keeps today's date in the default zone and sets the clock to 23:59:59.000; dividing by
        // 1000 gives Unix seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /**
     * 返回表示当天日期起始时刻的Unix时间戳
     *
     * @return
     */
    public static long getStartOfDaySeconds() {
        // Same steps as getEndOfDaySeconds but at 00:00:00.000, so the two bound the local day in
        // seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000L;
    }

    /**
     * 获得指定时间戳对应的星期名称
     *
     * @param startDate
     * @return
     */
    public static String getWeekdayName(long startDate) {
        // startDate is in Unix seconds; DAY_OF_WEEK is always one of the seven values tested, so
        // exactly one name is appended.
        Date date = new Date(startDate * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String word = "";
        // 取得星期名称
        if (dayWeek == Calendar.SUNDAY) {
            word += "星期日";
        }
        if (dayWeek == Calendar.MONDAY) {
            word += "星期一";
        }
        if (dayWeek == Calendar.TUESDAY) {
            word += "星期二";
        }
        if (dayWeek == Calendar.WEDNESDAY) {
            word += "星期三";
        }
        if (dayWeek == Calendar.THURSDAY) {
            word += "星期四";
        }
        if (dayWeek == Calendar.FRIDAY) {
            word += "星期五";
        }
        if (dayWeek == Calendar.SATURDAY) {
            word += "星期六";
        }
        return word;
    }

    public static String formatConversionDate(Context context, long date) {
        // date is in milliseconds; any exception, such as from a bad pattern resource, leaves the
        // result null.
        String convertedDate = null;
        try {
            SimpleDateFormat formater = new SimpleDateFormat(
                    context.getString(R.string.time_conversion_date_format));
            convertedDate = formater.format(new Date(date));
        } catch (Exception e) {
            // 格式化失败时返回null
        }
        return convertedDate;
    }

    /** 获取昨天对应的Unix时间戳(秒) */
    public static long getYesterdaySeconds() {
        // Subtracts one calendar day from now, keeping the current time of day, then converts to
        // seconds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c.getTimeInMillis() / 1000L;
    }

    /** 判断指定的时间戳是否为今天 */
    public static boolean isToday(long time) {
        // Converts seconds to milliseconds because getRelativeDay works in milliseconds.
        return getRelativeDay(time * 1000L) == TYPE_TODAY;
    }

    /**
     * Returns a boolean whether the supplied time in milliseconds and the other
     * supplied time in milliseconds are of the same day. (The times are adjusted
     * to the timezone of the Time containing the time.)
     *
     * @param lhs The first time to compare.
     * @param rhs The other time to compare.
     * @return A boolean whether the supplied times are of the same day.
     */
    private static boolean isSameDay(long lhs, long rhs) {
        // Time() uses the default zone; the three locals keep year, month and monthDay of lhs, so
        // two moments match when they fall on the same local date whatever their hours.
        final Time time = new Time();
        time.set(lhs);

        int lhsDay = time.year;
        int lhsMonth = time.month;
        int lhsYear = time.monthDay;

        time.set(rhs);
        return (lhsDay == time.year && lhsMonth == time.month && lhsYear == time.monthDay);
    }

    /**
     * 将毫秒时间戳转换为秒
     *
     * @param millis
     * @return
     */
    public static long toSeconds(long millis) {
        return millis / 1000L;
    }

    /**
     * 将毫秒时间戳转换为字符串形式的秒
     *
     * @param millis
     * @return
     */
    public static String toSecondsString(long millis) {
        return String.valueOf(toSeconds(millis));
    }

    /**
     * 按东八区时区解析指定格式的时间字符串, 返回毫秒时间戳, 解析失败返回0
     */
    public static long parseGmt8Time(String gprsDate, String pattern) {
        // The text is read as GMT+8 wall-clock time whatever the device zone, so the milliseconds
        // returned are absolute; a ParseException leaves 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        long gprsTime = 0;
        try {
            Date lDate = simpleDateFormat.parse(gprsDate);
            gprsTime = lDate.getTime();
        } catch (ParseException e) {
        }
        return gprsTime;
    }

    /**
     * With TYPE_EARLIER, the three values computeRelativeDay can return.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_YESTERDAY = 2;

    /**
     * startDate is in milliseconds and is compared with the current clock.
     */
    public static int getRelativeDay(long startDate) {
        long now = System.currentTimeMillis();
        return computeRelativeDay(startDate, now);
    }

    /**
     * Example: start at 23:00 one day and current at 08:00 the next differ in date, but start plus
     * one day falls on current's date, so the result is TYPE_YESTERDAY; two or more days back, or
     * any later day, gives TYPE_EARLIER.
     */
    private static int computeRelativeDay(long startDate, long currentDate) {
        if (isSameDay(startDate, currentDate)) {
            return TYPE_TODAY;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(startDate));
        c.add(Calendar.DATE, 1);
        if (isSameDay(c.getTimeInMillis(), currentDate)) {
            return TYPE_YESTERDAY;
        } else {
            return TYPE_EARLIER;
        }
    }

    /**
     * time is in Unix seconds; only the day before today becomes the yesterday label, while today
     * and all other days are formatted with formatter_date.
     */
    public static String formatRelativeDate(Context context, long time) {
        Calendar cal = Calendar.getInstance();
        Date result = new Date(time * 1000L);
        cal.setTime(result);
        cal.add(Calendar.DATE, 1);
        String date;
        if (DateUtils.isToday(cal.getTimeInMillis())) {
            date = context.getString(R.string.yesterday);
        } else {
            SimpleDateFormat formater = new SimpleDateFormat(
                    context.getString(R.string.formatter_date));
            date = formater.format(result);
        }
        return date;
    }

    /**
     * Creates a string representation of the current date and time.
     *
     * @return A String representation of the current date and time.
     */
    public static String formatNow(String pattern) {
        // Same GMT+8 handling as formatTimestamp, applied to the current clock.
        long nowMs = System.currentTimeMillis();
        return formatTimestamp(pattern, nowMs);
    }

    /**
     * Creates a string representation of the date based on the provided Date.
     *
     * @return A String representation of the date
     */
    public static String formatTimestamp(String pattern, long timestamp) {
        // 按东八区时区格式化
        Date date = new Date(timestamp);
        // timestamp is in milliseconds; a new formatter per call means no SimpleDateFormat
        // instance is shared between threads.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return formatter.format(date);
    }

    /**
     * Shows at most two adjacent units: with days it stops after hours, with hours it stops after
     * minutes, and zero units are skipped. Example: 90061 gives 1 day and 1 hour, 3661 gives 1
     * hour and 1 minute, 61 gives 1 minute and 1 second, and 86400 gives only the day part.
     */
    public static String formatDuration(Context context, int seconds) {
        if (seconds < 0) {
            return context
                    .getString(R.string.label_gps_map_duration_unknown);
        }
        // Multiplying the int by 1000L widens it to long, so large second counts do not overflow.
        long diff = seconds * 1000L;
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - (days * 1000 * 60 * 60 * 24))
                / (1000 * 60 * 60);
        long minutes = (diff - (days * 1000 * 60 * 60 * 24) - hours
                * 1000 * 60 * 60)
                / (1000 * 60);
        long txtSeconds = (diff - (days * 1000 * 60 * 60 * 24) - hours
                * 1000 * 60 * 60 - minutes * 1000 * 60)
                / 1000;
        // Bit flags: 8 once a day part is added, 4 for hours, 2 for minutes; the >= checks below
        // use them to stop after two unit levels.
        int deep = 0;
        StringBuilder sb = new StringBuilder();
        if (0 < days) {
            sb.append(days + context.getString(R.string.unit_day));
            deep = deep | 8;
        }
        if (0 < hours) {
            sb.append(hours + context.getString(R.string.unit_hours));
            deep = deep | 4;
        }
        if (8 <= deep) {
            return sb.toString();
        }
        if (0 < minutes) {
            sb.append(minutes + context.getString(R.string.unit_minute));
            deep = deep | 2;
        }
        if (4 <= deep) {
            return sb.toString();
        }
        if (0 < txtSeconds) {
            sb.append(txtSeconds + context.getString(R.string.unit_second));
        } else if (sb.length() == 0) {
            return txtSeconds
                    + context.getString(R.string.unit_second);
        }
        return sb.toString();
    }

    /**
     * 格式化多少秒为 xx分钟
     *
     * @param context
     * @param second 单位秒
     * @return
     */
    public static String formatDurationSeconds(Context context, long second) {
        return formatDurationWithDefault(context, second,
                context.getString(R.string.label_gps_map_duration_unknown));
    }

    /**
     * 格式化多少秒为 xx分钟
     *
     * @param context
     * @param second 单位秒
     * @param defString 异常时输出的信息
     * @return
     */
    public static String formatDurationWithDefault(Context context, long second,
                                                   String defString) {
        String resTime;
        long diff = second * 1000L;
        // Zero or negative durations return defString without reading any resource.
        if (diff <= 0) {
            return defString;
        }

        // 添加30s
        diff += HALF_MINUTE_MILLIS;

        // With 30 s added, flooring rounds to the nearest minute: 89 s becomes 119,000 ms and
        // shows 1 minute, 90 s becomes 120,000 ms and shows 2, and anything under 30 s takes the
        // one-minute label.
        if (diff < 60 * 1000) {
            resTime = context
                    .getString(R.string.label_gps_map_duration_one_minute);
        } else if (diff < 60 * 60 * 1000) {
            resTime = context.getString(
                    R.string.label_gps_map_duration_format_minute,
                    String.valueOf((int) Math.floor(diff / (60 * 1000D))));
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Example: 5,400 s plus 30 s is 5,430,000 ms, giving 1 hour and floor(1,830,000 /
            // 60,000) = 30 minutes.
            int hours = (int) Math.floor(diff / (60 * 60 * 1000D));
            int minutes = (int) Math.floor((diff % (60 * 60 * 1000)) / (60 * 1000D));
            resTime = context.getString(
                    R.string.label_gps_map_duration_format_hour_minute,
                    String.valueOf(hours), String.valueOf(minutes));
        } else {
            // The int literal 24*60*60*1000 is 86,400,000, which fits in int, so the modulo steps
            // stay exact.
            int days = (int) Math.floor(diff / (24 * 60 * 60 * 1000D));
            int hours = (int) Math.floor(Math.floor((diff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000D)));
            int minutes = (int) Math
                    .floor(((diff % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000D));
            resTime = context.getString(
                    R.string.label_gps_map_duration_format_day_hour_minute,
                    String.valueOf(days), String.valueOf(hours), String.valueOf(minutes));
        }
        return resTime;
    }

    /**
     * 格式化时间戳
     *
     * @param timestamp
     * @param formatString
     * @return formattedTime
     */
    public static String formatUnixTime(long timestamp, String formatString) {
        // Alias of formatUnixSeconds; timestamp is in seconds.
        return formatUnixSeconds(timestamp, formatString);
    }

    /**
     * 格式化日期
     *
     * @param context
     * @param date
     * @return
     */
    public static String formatSmartDate(Context context, long date,
                                         boolean pureTime) {
        return formatSmartDateWithPattern(context, date, pureTime,
                context.getString(R.string.time_conversion_date_format));
    }

    /**
     * 格式化日期
     *
     * @param context
     * @param date
     * @param pureTime
     * @param formatPattern 日期格式
     * @return
     */
    public static String formatSmartDateWithPattern(Context context, long date,
                                                    boolean pureTime, String formatPattern) {
        // date is in Unix seconds. Today's times use HH:mm or the today pattern with an AM or PM
        // label; the previous day gives the yesterday label; every other day uses formatPattern.
        long dateMilli = date * 1000L;
        Calendar calendar = Calendar.getInstance();
        Date conversionDate = new Date(dateMilli);
        calendar.setTime(conversionDate);
        if (DateUtils.isToday(dateMilli)) {
            SimpleDateFormat formater;
            if (pureTime) {
                formater = new SimpleDateFormat("HH:mm");
            } else {
                String today = "";
                int AM_PM = calendar.get(Calendar.AM_PM);
                // AM_PM is 0 (Calendar.AM) before noon in the default zone.
                if (AM_PM == 0) {
                    today = context.getString(R.string.forenoon);
                } else {
                    today = context.getString(R.string.afternoon);
                }
                String today_string = context.getString(
                        R.string.today_time_conversion_date_formate, today);
                // The label text becomes part of a SimpleDateFormat pattern, so any ASCII letters
                // in it would be read as pattern letters unless the resource quotes them.
                formater = new SimpleDateFormat(today_string);
            }
            return formater.format(conversionDate);
        } else {
            // Adding one day and testing isToday detects the previous calendar day.
            calendar.add(Calendar.DATE, 1);
            if (DateUtils.isToday(calendar.getTimeInMillis())) {
                return context.getString(R.string.yesterday);
            }
            SimpleDateFormat formater;
            formater = new SimpleDateFormat(formatPattern);
            return formater.format(conversionDate);
        }
    }

    public static String formatRelativeToNow(Context context, long beginUnix) {
        // Converts the clock to seconds so both arguments share the unit formatRelativeDayBetween
        // expects.
        return formatRelativeDayBetween(context, beginUnix,
                System.currentTimeMillis() / 1000);
    }

    public static String formatRelativeDayBetween(Context context,
                                                  long beginUnix, long endUnix) {
        String resDate;
        // Both arguments are Unix seconds; endUnix plays the role of now in computeRelativeDay.
        long start = beginUnix * 1000;
        long end = endUnix * 1000;
        int day = computeRelativeDay(start, end);
        switch (day) {
            case TYPE_TODAY:
                resDate = context.getString(R.string.label_today);
                break;
            case TYPE_YESTERDAY:
                resDate = context.getString(R.string.yesterday);
                break;
            case TYPE_EARLIER:
                Calendar cal = Calendar.getInstance();
                Date result = new Date(start);
                cal.setTime(result);
                SimpleDateFormat formater = new SimpleDateFormat(
                        context.getString(R.string.formatter_date));
                resDate = formater.format(result);
                break;
            default:
                resDate = "";
                break;
        }
        return resDate;
    }

    /**
     * currentDate is in milliseconds. Each pass sets the day of month to currentDate's day minus
     * dateCount plus i, giving the dateCount days before currentDate, oldest first and excluding
     * currentDate; e.g. day 10 with count 3 gives days 7, 8 and 9. The lenient Calendar rolls
     * values below 1 into the previous month.
     */
    public static List<String> getRecentDates(long currentDate, int dateCount,
                                              String format) {
        List<String> dates = new ArrayList<String>();
        for (int i = 0; i < dateCount; i++) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(currentDate);
            c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)
                    - dateCount + i);
            dates.add(formatDateWithPattern(c.getTimeInMillis(), format));
        }
        return dates;
    }

    /**
     * time is in Unix seconds; months map to quarters, January to March giving the first label,
     * April to June the second, and so on.
     */
    public static String getSeasonLabel(Context context, long time) {
        String seasonLabel = null;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time * 1000L);
        int month = c.get(Calendar.MONTH);
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.FEBRUARY:
            case Calendar.MARCH:
                seasonLabel = context
                        .getString(R.string.label_first_seasons);
                break;

            case Calendar.APRIL:
            case Calendar.MAY:
            case Calendar.JUNE:
                seasonLabel = context
                        .getString(R.string.label_second_seasons);
                break;

            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.SEPTEMBER:
                seasonLabel = context
                        .getString(R.string.label_third_seasons);
                break;

            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
            case Calendar.DECEMBER:
                seasonLabel = context
                        .getString(R.string.label_fourth_seasons);
                break;
        }
        return seasonLabel;
    }

    /**
     * unixtime is in seconds; any exception from the pattern or formatting returns an empty string
     * instead of propagating.
     */
    public static String formatUnixSeconds(long unixtime, String formatter) {
        String convertedDate = "";
        try {
            SimpleDateFormat formater = new SimpleDateFormat(formatter);
            convertedDate = formater.format(new Date(unixtime * 1000L));
        } catch (Exception e) {
            // 格式化失败时返回空字符串
        }
        return convertedDate;
    }

    /**
     * 格式化毫秒时间戳为字符串形式的时间, 按照美国地区的格式
     *
     * @param millis 毫秒数(自1970-1-1 0:0:0 UTC以来的毫秒数)时间戳
     * @param formatter 格式化类型
     * @return
     */
    public static String formatUsLocale(long millis, String formatter) {
        String convertedDate = "";
        try {
            // Locale.US fixes month names, weekday names and AM/PM text to English whatever the
            // device language; the zone stays the default one.
            SimpleDateFormat formater = new SimpleDateFormat(formatter, Locale.US);
            convertedDate = formater.format(new Date(millis));
        } catch (Exception e) {
            // 格式化失败时返回空字符串
        }
        return convertedDate;
    }

    /**
     * Seconds are converted with DateUtils.SECOND_IN_MILLIS, which is 1000.
     */
    public static String formatUsLocaleSeconds(long unixtimeInSeconds, String format) {
        return formatUsLocale(unixtimeInSeconds * DateUtils.SECOND_IN_MILLIS, format);
    }

    /**
     * 返回指定时间戳(秒)在当年中是第几天
     *
     * @param unixtime
     * @return
     */
    public static int getDayOfYear(long unixtime) {
        // unixtime is in seconds; DAY_OF_YEAR starts at 1 for January 1 in the default zone.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(unixtime * 1000);
        return calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 返回两位数表示的日期值
     *
     * @param time
     * @return
     */
    public static String getDayOfMonthTwoDigit(long time) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * DateUtils.SECOND_IN_MILLIS);
        // time is in seconds; days 1 to 9 get the zero prefix, e.g. 5 becomes "05".
        return String.valueOf((calendar.get(Calendar.DAY_OF_MONTH) < TWO_DIGIT_LIMIT ? ZERO_STRING
                + calendar.get(Calendar.DAY_OF_MONTH) : calendar
                .get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * 格式化用车时间
     *
     * @param context
     * @param duration
     * @return
     */
    public static String formatElapsedTime(Context context, long duration) {
        return formatElapsedTimeWithDays(context, duration, true);
    }

    public static String formatElapsedTimeWithDays(Context context, long duration, boolean allowDays) {
        // duration arrives in seconds and becomes milliseconds here so the DateUtils constants
        // apply.
        duration *= DateUtils.SECOND_IN_MILLIS;

        String res = "";
        // With allowDays false, long spans stay in hours: 90,000 s gives 25 hours and 0 minutes
        // (label_in_hour), while with days allowed it gives 1 day and 1 hour.
        if (allowDays && duration >= DateUtils.DAY_IN_MILLIS) {
            int days = (int) (duration / DateUtils.DAY_IN_MILLIS);
            int hours = (int) (duration % DateUtils.DAY_IN_MILLIS / DateUtils.HOUR_IN_MILLIS);
            if (hours != 0) {
                res = context.getString(R.string.label_in_day_hour, days, hours);
            } else {
                res = context.getString(R.string.label_in_day, days);
            }
        } else if (duration >= DateUtils.HOUR_IN_MILLIS) {
            int hours = (int) (duration / DateUtils.HOUR_IN_MILLIS);
            int minutes = (int) (duration % DateUtils.HOUR_IN_MILLIS / DateUtils.MINUTE_IN_MILLIS);
            if (minutes != 0) {
                res = context.getString(R.string.label_in_hour_minute, hours,
                        minutes);
            } else {
                res = context.getString(R.string.label_in_hour, hours);
            }
        } else {
            // Under one hour: minutes with optional seconds, or seconds alone under a minute; 0
            // gives label_in_second with 0.
            int minutes = (int) (duration / DateUtils.MINUTE_IN_MILLIS);
            int seconds = (int) (duration % DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS);
            if (minutes != 0) {
                if (seconds != 0) {
                    res = context.getString(R.string.label_in_minute_second,
                            minutes, seconds);
                } else {
                    res = context.getString(R.string.label_in_minute, minutes);
                }
            } else {
                res = context.getString(R.string.label_in_second, seconds);
            }
        }
        return res;
    }

    /**
     * startTime is in Unix seconds, formatted with formatter_time like formatTime.
     */
    public static String formatDateTime(Context context, long startTime) {
        return formatUnixSeconds(startTime, context.getResources().getString(
                R.string.formatter_time));
    }

    /**
     * 把秒数转换为 时:分:秒 形式, 不足一小时时只输出 分:秒
     *
     * @param seconds 输入秒
     * @return 满足单位的值
     */
    public static String formatSecondsAsClock(int seconds) {
        // Non-positive input returns "00", not "00:00".
        if (seconds <= 0) {
            return "00";
        }
        StringBuilder sb = new StringBuilder();

        // Example: 3725 gives hour 1 and 125 seconds left; formatUnixTime reads 125 as seconds
        // after the epoch in the default zone, which mm:ss shows as 02:05 when the zone offset is
        // a whole number of hours, so "1:02:05".
        int hour = seconds / 3600;
        if (hour > 0) {
            sb.append(hour).append(":");
        }
        sb.append(formatUnixTime(seconds % 3600, "mm:ss"));

        return sb.toString();
    }

    /**
     * 把yyyyMMdd格式的日期转换为yyyy/MM/dd
     *
     * @param compact yyyyMMdd
     * @return yyyy/MM/dd
     */
    public static String convertCompactToSlash(String compact) {
        // Parses with COMPACT_DATE_PATTERN and reformats with DATE_SLASH_PATTERN, both in the
        // default zone, so the calendar date is kept; text that fails to parse returns null.
        try {
            SimpleDateFormat inFormatter = new SimpleDateFormat(COMPACT_DATE_PATTERN);
            Date date = inFormatter.parse(compact);
            SimpleDateFormat outFormatter = new SimpleDateFormat(DATE_SLASH_PATTERN);
            return outFormatter.format(date);
        } catch (ParseException e) {
            // 解析失败时返回null
        }
        return null;
    }

    /**
     * time is in milliseconds, formatted in the default zone and locale.
     */
    public static String formatDateWithPattern(long time, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(new Date(time));
    }
}
