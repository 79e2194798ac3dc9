package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.monitor.Analytics;

/**
 * Date row of the report pages: a left arrow, the period shown and a right arrow. The period is
 * a day, a week (Monday to Sunday) or a month, picked by the channel index (CHANNEL_DAY,
 * CHANNEL_WEEK, CHANNEL_MONTH). leftIndex counts how many periods the user went back from the
 * current one, at most backPageLimit; the right arrow stops at the current period.
 */
public class ReportsDateBar extends LinearLayout implements View.OnClickListener {

    public static final int CHANNEL_DAY = 0;
    public static final int CHANNEL_WEEK = 1;
    public static final int CHANNEL_MONTH = 2;

    /**
     * How many periods back each channel may go: 90 days, 52 weeks, 12 months.
     */
    private static final int[] DEFAULT_BACK_PAGE_LIMITS = {90, 52, 12};

    private TextView leftArrow;
    private TextView dateView;
    private TextView rightArrow;

    private int channelIndex = CHANNEL_DAY;
    private long dateStartTime;
    private int leftIndex;
    private int backPageLimit = DEFAULT_BACK_PAGE_LIMITS[CHANNEL_DAY];
    private ArrowClickListener arrowClickListener;

    public ReportsDateBar(Context context) {
        this(context, null);
    }

    public ReportsDateBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsDateBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        initDateRow();
        resetToCurrentPeriod();
    }

    private void initDateRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        leftArrow = createTextView("\u2039");
        dateView = createTextView("");
        rightArrow = createTextView("\u203A");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        dateView.setPadding(padding, 0, padding, 0);
        leftArrow.setPadding(padding, padding / 2, padding, padding / 2);
        rightArrow.setPadding(padding, padding / 2, padding, padding / 2);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        row.addView(leftArrow);
        row.addView(dateView);
        row.addView(rightArrow);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createTextView(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v == leftArrow) {
            if (leftIndex >= backPageLimit) {
                return;
            }
            leftIndex++;
            dateStartTime = shiftPeriod(dateStartTime, -1);
            updateDateView();
            if (arrowClickListener != null) {
                arrowClickListener.onLeftClicked(v);
            }
        } else if (v == rightArrow) {
            if (leftIndex <= 0) {
                ToastUtils.showShortRes(getContext(), ReportResources.StringRes.label_already_latest_data);
                return;
            }
            leftIndex--;
            dateStartTime = shiftPeriod(dateStartTime, 1);
            updateDateView();
            if (arrowClickListener != null) {
                arrowClickListener.onRightClicked(v);
            }
        }
    }

    /**
     * Selects the channel and goes back to its current period.
     */
    public void setCurrentChannelIndex(int index) {
        if (!hasChannel(index)) {
            return;
        }
        channelIndex = index;
        backPageLimit = DEFAULT_BACK_PAGE_LIMITS[index];
        resetToCurrentPeriod();
    }

    public int getCurrentChannelIndex() {
        return channelIndex;
    }

    public boolean hasChannel(int index) {
        return index >= CHANNEL_DAY && index <= CHANNEL_MONTH;
    }

    /**
     * Restores a state saved from another bar: channel, start of the shown period, periods gone
     * back and the back limit.
     */
    public void configure(int index, long startTime, int leftIndex, int limit) {
        if (!hasChannel(index)) {
            return;
        }
        channelIndex = index;
        backPageLimit = Math.max(0, limit);
        this.leftIndex = Math.max(0, Math.min(leftIndex, backPageLimit));
        dateStartTime = periodStart(startTime);
        updateDateView();
    }

    public long getDateStartTime() {
        return dateStartTime;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getBackPageLimit() {
        return backPageLimit;
    }

    /**
     * The shown period, from its first moment to its last second, in the given unit.
     */
    public Pair<Long, Long> getCurrentRange(TimeUnit unit) {
        long end = shiftPeriod(dateStartTime, 1) - 1000L;
        return new Pair<>(unit.convert(dateStartTime, TimeUnit.MILLISECONDS),
                unit.convert(end, TimeUnit.MILLISECONDS));
    }

    public Pair<Long, Long> getTimeRange(TimeUnit unit) {
        return getCurrentRange(unit);
    }

    /**
     * Goes back to the current period of the selected channel.
     */
    public void refresh() {
        resetToCurrentPeriod();
    }

    public void updateDateView() {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(dateStartTime);
        String text;
        if (channelIndex == CHANNEL_WEEK) {
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(shiftPeriod(dateStartTime, 1) - 1000L);
            String pattern = getResources().getString(ReportResources.StringRes.label_reports_time_format_year_month_day);
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            text = getResources().getString(ReportResources.StringRes.label_reports_start_end_date_formatter,
                    format.format(start.getTime()), format.format(end.getTime()));
        } else if (channelIndex == CHANNEL_MONTH) {
            text = new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(start.getTime());
        } else {
            String pattern = getResources().getString(ReportResources.StringRes.label_reports_time_format_year_month_day);
            text = new SimpleDateFormat(pattern, Locale.getDefault()).format(start.getTime());
        }
        dateView.setText(text);
        leftArrow.setEnabled(leftIndex < backPageLimit);
        rightArrow.setEnabled(leftIndex > 0);
    }

    public void setOnLeftOrRightClickListener(ArrowClickListener listener) {
        arrowClickListener = listener;
    }

    private void resetToCurrentPeriod() {
        leftIndex = 0;
        dateStartTime = periodStart(System.currentTimeMillis());
        updateDateView();
    }

    /**
     * First moment of the day, Monday-started week or month holding the time.
     */
    private long periodStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (channelIndex == CHANNEL_WEEK) {
            int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        } else if (channelIndex == CHANNEL_MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar.getTimeInMillis();
    }

    private long shiftPeriod(long start, int count) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        if (channelIndex == CHANNEL_WEEK) {
            calendar.add(Calendar.WEEK_OF_YEAR, count);
        } else if (channelIndex == CHANNEL_MONTH) {
            calendar.add(Calendar.MONTH, count);
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, count);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Told after an arrow moved the period; not told when an arrow is at its limit.
     */
    public interface ArrowClickListener {
        void onLeftClicked(View view);

        void onRightClicked(View view);
    }

    /**
     * Older name of ArrowClickListener.
     */
    public interface OnLeftOrRightClickListener extends ArrowClickListener {
    }
}
