package com.bratavik.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import common.widget.ui.adapter.ArrayWheelAdapter;

/**
 * A date picker of up to three wheels: year, month and day. The style chooses the wheels:
 * {@link #STYLE_YEAR} shows the year only, {@link #STYLE_MONTH} year and month, {@link #STYLE_DAY}
 * all three. Times are given in seconds; the bounds ({@link #setMinTime}, {@link #setMaxTime})
 * in milliseconds, where {@link Long#MIN_VALUE} means no bound.
 */
public class DatePicker extends CustomPicker implements CustomPicker.PositionListener {

    public static final int STYLE_YEAR = 0;

    public static final int STYLE_MONTH = 1;

    public static final int STYLE_DAY = 2;

    private static final int DEFAULT_MIN_YEAR = 1970;

    private static final int DEFAULT_YEARS_AHEAD = 10;

    private static final int VISIBLE_ITEMS = 5;

    private final Calendar current = CalendarUtils.getInstance();

    private long minTime = Long.MIN_VALUE;

    private long maxTime = Long.MIN_VALUE;

    private int style = STYLE_DAY;

    /**
     * The time of the last {@link #setTime} in seconds, restored by {@link #reset()}.
     */
    private long initialSeconds;

    private int minYear;

    private int firstMonth;

    private int firstDay;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPositionListener(this);
        initialSeconds = current.getTimeInMillis() / 1000L;
        firstWheel.setVisibleItems(VISIBLE_ITEMS);
        secondWheel.setVisibleItems(VISIBLE_ITEMS);
        thirdWheel.setVisibleItems(VISIBLE_ITEMS);
        refreshWheels();
    }

    /**
     * The first second of the year, or with {@code begin} false its last second.
     */
    public static long getYearTime(int year, boolean begin) {
        Calendar calendar = CalendarUtils.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, begin ? year : year + 1);
        long seconds = calendar.getTimeInMillis() / 1000L;
        return begin ? seconds : seconds - 1;
    }

    /**
     * @param minTime earliest selectable time in milliseconds
     */
    public void setMinTime(long minTime) {
        this.minTime = minTime;
        clampAndRefresh();
    }

    /**
     * @param maxTime latest selectable time in milliseconds
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        clampAndRefresh();
    }

    /**
     * Shows the time with the style's wheels.
     *
     * @param seconds the time in seconds; 0 or less means now
     */
    public void setTime(long seconds, int style) {
        this.style = style;
        initialSeconds = seconds > 0 ? seconds : System.currentTimeMillis() / 1000L;
        current.setTimeInMillis(initialSeconds * 1000L);
        secondWheel.setVisibility(style >= STYLE_MONTH ? View.VISIBLE : View.GONE);
        thirdWheel.setVisibility(style >= STYLE_DAY ? View.VISIBLE : View.GONE);
        clampAndRefresh();
    }

    /**
     * Same as {@link #setTime}.
     */
    public void setCurrentTime(long seconds, int style) {
        setTime(seconds, style);
    }

    /**
     * Goes back to the time of the last {@link #setTime}.
     */
    public void reset() {
        setTime(initialSeconds, style);
    }

    public long getTimeInMillis() {
        return current.getTimeInMillis();
    }

    public long getTimeInSecond() {
        return current.getTimeInMillis() / 1000L;
    }

    private Calendar bound(long millis) {
        Calendar calendar = CalendarUtils.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private Calendar minCalendar() {
        if (minTime == Long.MIN_VALUE) {
            Calendar calendar = CalendarUtils.getInstance();
            calendar.clear();
            calendar.set(DEFAULT_MIN_YEAR, Calendar.JANUARY, 1);
            return calendar;
        }
        return bound(minTime);
    }

    private Calendar maxCalendar() {
        if (maxTime == Long.MIN_VALUE) {
            Calendar calendar = CalendarUtils.getInstance();
            calendar.add(Calendar.YEAR, DEFAULT_YEARS_AHEAD);
            calendar.set(Calendar.MONTH, Calendar.DECEMBER);
            calendar.set(Calendar.DAY_OF_MONTH, 31);
            return calendar;
        }
        return bound(maxTime);
    }

    private void clampAndRefresh() {
        Calendar min = minCalendar();
        Calendar max = maxCalendar();
        if (current.before(min)) {
            current.setTimeInMillis(min.getTimeInMillis());
        } else if (current.after(max) && !max.before(min)) {
            current.setTimeInMillis(max.getTimeInMillis());
        }
        refreshWheels();
    }

    /**
     * Rebuilds the wheels so they offer only dates within the bounds.
     */
    private void refreshWheels() {
        Calendar min = minCalendar();
        Calendar max = maxCalendar();
        minYear = min.get(Calendar.YEAR);
        int maxYear = Math.max(minYear, max.get(Calendar.YEAR));
        int year = current.get(Calendar.YEAR);

        firstMonth = year == minYear ? min.get(Calendar.MONTH) : Calendar.JANUARY;
        int lastMonth = year == maxYear ? max.get(Calendar.MONTH) : Calendar.DECEMBER;
        int month = current.get(Calendar.MONTH);

        boolean minMonth = year == minYear && month == min.get(Calendar.MONTH);
        boolean maxMonth = year == maxYear && month == max.get(Calendar.MONTH);
        firstDay = minMonth ? min.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = maxMonth ? max.get(Calendar.DAY_OF_MONTH) : current.getActualMaximum(Calendar.DAY_OF_MONTH);

        firstWheel.setViewAdapter(adapter(range(minYear, maxYear)));
        firstWheel.setCurrentItem(year - minYear);
        secondWheel.setViewAdapter(adapter(range(firstMonth + 1, Math.max(firstMonth, lastMonth) + 1)));
        secondWheel.setCurrentItem(month - firstMonth);
        thirdWheel.setViewAdapter(adapter(range(firstDay, Math.max(firstDay, lastDay))));
        thirdWheel.setCurrentItem(current.get(Calendar.DAY_OF_MONTH) - firstDay);
    }

    private static String[] range(int from, int to) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(from + i);
        }
        return items;
    }

    private ArrayWheelAdapter<String> adapter(String[] items) {
        return new ArrayWheelAdapter<>(getContext(), items, getDefaultTextColor(), getDefaultTextSize());
    }

    @Override
    public void onFirstWheelChanged(int position) {
        setField(Calendar.YEAR, minYear + position);
    }

    @Override
    public void onSecondWheelChanged(int position) {
        setField(Calendar.MONTH, firstMonth + position);
    }

    @Override
    public void onThirdWheelChanged(int position) {
        setField(Calendar.DAY_OF_MONTH, firstDay + position);
    }

    /**
     * Sets the field, keeping the day within the new month, then re-bounds the wheels.
     */
    private void setField(int field, int value) {
        if (current.get(field) == value) {
            return;
        }
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clampAndRefresh();
    }

    /**
     * Same as {@link #setTime}.
     */
    public void setSelectedTime(long seconds, int style) {
        setTime(seconds, style);
    }
}
