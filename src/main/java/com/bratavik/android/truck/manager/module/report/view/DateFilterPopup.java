package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;

import java.util.Calendar;

/**
 * Drop-down of the date filters of the stop and event detail pages: today (0), yesterday (1),
 * the last 7 days (2) and this month (3). A pick hands back its type and its range in
 * milliseconds, from the first moment of the first day to the last second of the last day.
 */
public class DateFilterPopup extends TextOptionPopup {

    public static final int TYPE_TODAY = 0;
    public static final int TYPE_YESTERDAY = 1;
    public static final int TYPE_LAST_7_DAYS = 2;
    public static final int TYPE_THIS_MONTH = 3;

    private static final String[] LABELS = {"今天", "昨天", "近7天", "本月"};

    private final OnDateSelectedListener listener;

    public DateFilterPopup(Context context, OnDateSelectedListener listener) {
        super(context, LABELS);
        this.listener = listener;
    }

    /**
     * Marks the type in use; the range is the page's own and is not changed here.
     */
    public void setSelectedRange(int type, long startTime, long endTime) {
        markSelected(type);
    }

    @Override
    protected void onOptionPicked(int type) {
        long[] range = rangeOf(type);
        if (listener != null) {
            listener.onDateSelected(type, range[0], range[1]);
        }
    }

    @Override
    protected void onClosed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Ranges end with the last second of today, or of yesterday for TYPE_YESTERDAY.
     */
    static long[] rangeOf(int type) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long todayStart = today.getTimeInMillis();
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        long end = tomorrow.getTimeInMillis() - 1000L;
        Calendar start = (Calendar) today.clone();
        switch (type) {
            case TYPE_YESTERDAY:
                start.add(Calendar.DAY_OF_MONTH, -1);
                end = todayStart - 1000L;
                break;
            case TYPE_LAST_7_DAYS:
                start.add(Calendar.DAY_OF_MONTH, -6);
                break;
            case TYPE_THIS_MONTH:
                start.set(Calendar.DAY_OF_MONTH, 1);
                break;
            default:
                break;
        }
        return new long[]{start.getTimeInMillis(), end};
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int type, long startTime, long endTime);

        void onDismiss();
    }
}
