/*
 * Inflates a report filter bar: a time-range control (reduce button, range text, add button), a
 * read-only copy of the range text, and a condition toggle. The bar holds a range type with start
 * and end times in epoch milliseconds. setTimeRange snaps them to the day, week, month or year
 * containing the given start. The reduce and add buttons call shiftBackward and shiftForward,
 * which move the range one unit and report it to the TimeRangeListener. updateButtonStates
 * disables either button at minStartTime or maxEndTime. maxEndTime is preset in initViews, and
 * setMaxEndTime must come before setTimeRange for its clamp to apply.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;

import app.monitor.Analytics;

import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

/**
 * 报表条件选择条View
 */
public class ReportsConditionBar extends FrameLayout implements View.OnClickListener {

    /**
     * Joins both range callbacks with edit, style, reset, date and toggle events; the bar itself
     * only accepts a TimeRangeListener, through setTimeRangeSelectedListener.
     */
    public interface ConditionCallback extends TimeRangeListener, TimeSelectListener {

        void onEditEnabledChanged(boolean enabled);


        void onModifyChanged(boolean modifiable);


        void onStyleChanged(TimeRangeStyle style);

        void onRangeReset();

        void onDateSelected(long timestamp);

        void onConditionToggled(boolean open);

        void onCancel();
    }

    /**
     * 条件选择区域点击事件
     */
    public interface ConditionButtonListener {

        /**
         * 时间区域被点击的回调
         */
        void onTimeRangeClicked();

        /**
         * 条件选择栏被点击的回调
         */
        void onConditionClicked();
    }

    /**
     * 当条件可调节模式被打开时的回调
     */
    public interface OptionOpenListener {
        /**
         * 条件可调节模式被打开时的回调
         */
        void onOptionOpen();
    }

    public interface TimeSelectListener {

        void onConditionChanged(String displayText, int chartType);
    }

    /**
     * Range type codes read by setTimeRange and both shift methods; inside the shifts
     * NO_RANGE_TYPE also marks that no calendar field is to be added.
     */
    public static final int DAY_RANGE_TYPE = 0;
    public static final int WEEK_RANGE_TYPE = 1;
    public static final int MONTH_RANGE_TYPE = 2;
    public static final int YEAR_RANGE_TYPE = 3;
    public static final int NO_RANGE_TYPE = -1;
    public static final int CUSTOM_RANGE_TYPE = 4;
    public static final long UPPER_DATE_LIMIT = 1464710400000L;
    public static final long LOWER_DATE_LIMIT = 1430409600000L;

    /**
     * Working calendar of setTimeRange, moved to startTime on each call; the shift methods build
     * their own local calendars.
     */
    private Calendar calendar = Calendar.getInstance();
    private TimeRangeStyle timeRangeStyle = TimeRangeStyle.DEFAULT;

    /**
     * Current range in epoch milliseconds; updateButtonStates compares it with minStartTime, which
     * stays 0 until setMinStartTime is called, and with maxEndTime.
     */
    private int rangeType;
    private long startTime;
    private long endTime;
    private long minStartTime;
    private long maxEndTime;

    /**
     * Open states of the two toggles; onClick keeps at most one of them open.
     */
    private boolean timeRangeBtnOpened = false;
    private boolean optionBtnOpen = false;
    /**
     * Range held back in custom, non-truck mode when a shift hit a limit; while rangeSaved is
     * true, the next shift in either direction restores it instead of moving.
     */
    private boolean rangeSaved;
    private long savedStartTime;
    private long savedEndTime;


    private LinearLayout timeRangeLayout;
    private ImageView reduceButton;
    private AutofitTextView timeRangeText;
    private ImageView addButton;
    private LinearLayout fixedTimeRangeLayout;
    private AutofitTextView fixedTimeRangeText;
    private LinearLayout conditionLayout;
    private TextView conditionText;
    private OptionOpenListener optionOpenListener;

    private ConditionButtonListener conditionButtonListener;
    private TimeRangeListener timeRangeListener;

    public enum TimeRangeStyle {
        DEFAULT,
        TRUCK_WORK
    }

    public ReportsConditionBar(Context context) {
        super(context);
        initViews();
    }

    /**
     * Snaps the stored range to the unit given by type and refreshes the buttons, but does not
     * call the TimeRangeListener; an unknown type only sets rangeType and keeps the old start and
     * end.
     */
    public void setTimeRange(int type, long startTime, long endTime, boolean forever) {

        rangeType = type;
        calendar.setTimeInMillis(startTime);

        // Only the day and custom cases use this clamped value; week, month and year rebuild
        // endTime from the calendar and may pass maxEndTime, which then just disables the add
        // button.
        if (endTime > maxEndTime) {
            endTime = maxEndTime;
        }
        switch (type) {
            case DAY_RANGE_TYPE:
            case CUSTOM_RANGE_TYPE:
                // A forever call drops any range held back by a clamped custom shift, so a later
                // shift cannot restore a range from before this call.
                if (forever) {
                    rangeSaved = false;
                    savedStartTime = 0;
                    savedEndTime = 0;
                }
                this.startTime = startTime;
                this.endTime = endTime;
                break;
            case WEEK_RANGE_TYPE:
                // Sunday counts as the end of the prior week: where the locale's week does not
                // start on Monday, stepping back a week first makes set(MONDAY) land on the Monday
                // before, not the one after.
                if (calendar.getFirstDayOfWeek() != Calendar.MONDAY
                        && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                }
                // Only the weekday changes, so the time of day of startTime is kept: a Wednesday
                // 10:00 start gives Monday 10:00 to the following Monday 09:59:59.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                this.startTime = calendar.getTimeInMillis();
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
                this.endTime = calendar.getTimeInMillis() - 1000;
                break;
            case MONTH_RANGE_TYPE:
                // Example: a start on 15 March gives 1 March, and the end is 1 April minus one
                // second; for December, month 12 rolls into January of the next year.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                this.startTime = calendar.getTimeInMillis();
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                this.endTime = calendar.getTimeInMillis() - 1000;
                break;
            case YEAR_RANGE_TYPE:
                // Same scheme as the month: the first day of the year up to one second before the
                // first day of the next year.
                calendar.set(Calendar.DAY_OF_YEAR, 1);
                this.startTime = calendar.getTimeInMillis();
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)+1);
                this.endTime = calendar.getTimeInMillis() - 1000;
                break;
        }
        // Also closes the time-range toggle, since updateButtonStates calls
        // setTimeRangeBtnOpened(false).
        updateButtonStates();

    }

    public long getMaxEndTime() {
        return maxEndTime;
    }

    public long getMinStartTime() {
        return minStartTime;
    }

    @Override
    public void onClick(View view) {
        // Analytics is told of every click before the view id is checked.
        Analytics.onViewClicked(view);
        int viewId = view.getId();
        if (viewId == ResourceIds.IdRes.btn_date_reduce) {
            shiftBackward();
        } else if (viewId == ResourceIds.IdRes.btn_date) {
            setOptionBtnOpen(false);
            setTimeRangeBtnOpened(!timeRangeBtnOpened);
            if (conditionButtonListener != null) {
                conditionButtonListener.onTimeRangeClicked();
            }
        } else if (viewId == ResourceIds.IdRes.btn_date_add) {
            shiftForward();
        } else if (viewId == ResourceIds.IdRes.layout_condition) {
            setTimeRangeBtnOpened(false);
            setOptionBtnOpen(!optionBtnOpen);
            if (conditionButtonListener != null) {
                conditionButtonListener.onConditionClicked();
            }
        }
    }

    public void setConditionButtonListener(ConditionButtonListener listener) {
        this.conditionButtonListener = listener;
    }

    /**
     * A disabled condition layout also loses its trailing icon; enabling it shows the closed icon.
     */
    public void setConditionCheckable(boolean checkable) {
        conditionLayout.setEnabled(checkable);
        if (checkable) {
            conditionText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(ResourceIds.DrawableRes.ic_condition_closed), null);
        } else {
            conditionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setConditionVisibility(int visibility) {
        conditionText.setVisibility(visibility);
    }

    public void setMaxEndTime(long maxEndTime) {
        this.maxEndTime = maxEndTime;
    }

    public void setMinStartTime(long minStartTime) {
        this.minStartTime = minStartTime;
    }

    /**
     * Replaces the trailing icon whether or not the layout is checkable, and calls the
     * OptionOpenListener only when opening.
     */
    public void setOptionBtnOpen(boolean open) {
        optionBtnOpen = open;
        conditionLayout.setSelected(open);
        if (optionBtnOpen) {
            conditionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.DrawableRes.ic_condition_open, 0);
        } else {
            conditionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResourceIds.DrawableRes.ic_condition_closed, 0);
        }
        if (optionOpenListener != null && open) {
            optionOpenListener.onOptionOpen();
        }
    }

    public void setOptionBtnText(String text) {
        conditionText.setText(text);
    }

    public void setOptionOpenListener(OptionOpenListener listener) {
        this.optionOpenListener = listener;
    }

    public void setTimeRangeBtnOpened(boolean opened) {
        timeRangeLayout.setSelected(opened);
        this.timeRangeBtnOpened = opened;
    }

    /**
     * Sets both texts, so whichever layout setTimeRangeModifyAble shows reads the same.
     */
    public void setTimeRangeBtnText(String text) {
        timeRangeText.setText(text);
        fixedTimeRangeText.setText(text);
    }

    /**
     * Swaps the arrowed range control for the fixed text; the two are never visible together.
     */
    public void setTimeRangeModifyAble(boolean modifiable) {
        if (modifiable) {
            timeRangeLayout.setVisibility(VISIBLE);
            fixedTimeRangeLayout.setVisibility(GONE);
        } else {
            timeRangeLayout.setVisibility(GONE);
            fixedTimeRangeLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * Both buttons are enabled first, so a range moved back inside the limits unlocks them again.
     * Example: start equal to minStartTime disables reduce, while add stays enabled if endTime is
     * below maxEndTime.
     */
    private void updateButtonStates() {
        reduceButton.setEnabled(true);
        addButton.setEnabled(true);

       if (startTime <= minStartTime) {
           reduceButton.setEnabled(false);
       }
      
       if (endTime >= maxEndTime) {
           addButton.setEnabled(false);
       }
        setTimeRangeBtnOpened(false);
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes.reports_query_condition_bar_layout, this);
        timeRangeLayout = (LinearLayout) view.findViewById(ResourceIds.IdRes.layout_date);
        reduceButton = (ImageView) view.findViewById(ResourceIds.IdRes.btn_date_reduce);
        timeRangeText = (AutofitTextView) view.findViewById(ResourceIds.IdRes.btn_date);
        addButton = (ImageView) view.findViewById(ResourceIds.IdRes.btn_date_add);
        fixedTimeRangeLayout = (LinearLayout) view.findViewById(ResourceIds.IdRes.layout_date_2);
        fixedTimeRangeText = (AutofitTextView) view.findViewById(ResourceIds.IdRes.btn_date_2);
        conditionLayout = (LinearLayout) view.findViewById(ResourceIds.IdRes.layout_condition);
        conditionText = (TextView) view.findViewById(ResourceIds.IdRes.text_condition);

        // Sets the initial closed icon and the unselected state on the condition layout.
        setOptionBtnOpen(false);

        reduceButton.setOnClickListener(this);
        timeRangeText.setOnClickListener(this);
        addButton.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        // Default upper limit; callers can widen or narrow it with setMaxEndTime.
        maxEndTime = ReportsCenterUtils.getYesterdayEnd();
    }

    /**
     * Moves the range one unit later, clamps or wraps it for custom ranges, refreshes the buttons
     * and reports the result to the TimeRangeListener with forever set to false.
     */
    private void shiftForward() {
        Calendar calendar = Calendar.getInstance();

        int field = NO_RANGE_TYPE;
        switch (rangeType) {
            case CUSTOM_RANGE_TYPE:
                // Length of the custom range; the added second makes up for an end set one second
                // before a boundary. Example: 00:00:00 to 23:59:59 of one day gives 86 400 000 ms,
                // one day.
                long delta = endTime - startTime + 1000;
                // Truck-work style never clamps: overshooting maxEndTime jumps to the range given
                // by ReportsCenterUtils for last week's start and yesterday's end.
                if (timeRangeStyle == TimeRangeStyle.TRUCK_WORK) {
                    if (endTime + delta > maxEndTime) {
                        startTime = ReportsCenterUtils.getLastWeekStart();
                        endTime = ReportsCenterUtils.getYesterdayEndTime();
                    } else {
                        endTime = endTime + delta;
                        startTime = startTime + delta;
                    }
                } else {
                    if (rangeSaved) {
                        startTime = savedStartTime;
                        endTime = savedEndTime;
                        rangeSaved = false;
                    } else {
                        // Overshooting keeps the full range for a restore, clamps only the end,
                        // and still moves the start by delta.
                        if (endTime + delta > maxEndTime) {
                            savedStartTime = startTime;
                            savedEndTime = endTime;
                            rangeSaved = true;
                            endTime = maxEndTime;
                        } else {
                            endTime = endTime + delta;
                        }
                        startTime = startTime + delta;
                    }
                }
                break;
            case DAY_RANGE_TYPE:
                field = Calendar.DAY_OF_YEAR;
                break;
            case WEEK_RANGE_TYPE:
                field = Calendar.WEEK_OF_YEAR;
                break;
            case MONTH_RANGE_TYPE:
                // The end is pushed to the last day of its new month so that month ends survive:
                // an end of 28 February becomes 28 March, then 31 March.
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.MONTH, 1);
                startTime = calendar.getTimeInMillis();
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endTime = calendar.getTimeInMillis();
                break;
            case YEAR_RANGE_TYPE:
                field = Calendar.YEAR;
                break;
        }
        // Day, week and year ranges move both ends by one unit of the chosen field.
        if (field != NO_RANGE_TYPE) {
            calendar.setTimeInMillis(startTime);
            calendar.add(field, 1);
            startTime = calendar.getTimeInMillis();
            calendar.setTimeInMillis(endTime);
            calendar.add(field, 1);
            endTime = calendar.getTimeInMillis();
        }

        updateButtonStates();
        if (timeRangeListener != null) {
            timeRangeListener.onTimeRangeChanged(rangeType, startTime, endTime, false);
        }
    }

    /**
     * Mirror of shiftForward: moves the range one unit earlier, clamps at minStartTime and reports
     * the result with forever set to false.
     */
    private void shiftBackward() {
        Calendar calendar = Calendar.getInstance();
        
        int field = NO_RANGE_TYPE;
        switch (rangeType) {
            case CUSTOM_RANGE_TYPE:
                long delta = endTime - startTime + 1000;
                if (timeRangeStyle == TimeRangeStyle.TRUCK_WORK) {
                    // Truck-work style snaps to minStartTime and ends at
                    // ReportsCenterUtils.getWeekEnd of that start, rather than keeping the old
                    // length.
                    if (startTime - delta < minStartTime) {
                        startTime = minStartTime;
                        endTime = ReportsCenterUtils.getWeekEnd(startTime);
                    } else {
                        startTime = startTime - delta;
                        endTime = endTime - delta;
                    }
                } else {
                    if (rangeSaved) {
                        startTime = savedStartTime;
                        endTime = savedEndTime;
                        rangeSaved = false;
                    } else {
                        // Only the start is clamped; the end still moves back by the full delta.
                        if (startTime - delta < minStartTime) {
                            savedStartTime = startTime;
                            savedEndTime = endTime;
                            rangeSaved = true;
                            startTime = minStartTime;
                        } else {
                            startTime = startTime - delta;
                        }
                        endTime = endTime - delta;
                    }
                }
                break;
            case DAY_RANGE_TYPE:
                field = Calendar.DAY_OF_YEAR;
                break;
            case WEEK_RANGE_TYPE:
                field = Calendar.WEEK_OF_YEAR;
                break;
            case MONTH_RANGE_TYPE:
                // Example: an end of 31 March becomes 28 or 29 February after the month step, and
                // is then set to that month's last day.
                calendar.setTimeInMillis(startTime);
                calendar.add(Calendar.MONTH, -1);
                startTime = calendar.getTimeInMillis();
                calendar.setTimeInMillis(endTime);
                calendar.add(Calendar.MONTH, -1);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endTime = calendar.getTimeInMillis();
                break;
            case YEAR_RANGE_TYPE:
                field = Calendar.YEAR;
                break;
        }

        if (field != NO_RANGE_TYPE) {
            calendar.setTimeInMillis(startTime);
            calendar.add(field, -1);
            startTime = calendar.getTimeInMillis();
            calendar.setTimeInMillis(endTime);
            calendar.add(field, -1);
            endTime = calendar.getTimeInMillis();
        }

        updateButtonStates();
        if (timeRangeListener != null) {
            timeRangeListener.onTimeRangeChanged(rangeType, startTime, endTime, false);
        }
    }


    public void setTimeRangeSelectedListener(TimeRangeListener listener) {
        this.timeRangeListener = listener;
    }

    public void setTimeRangeStyle(TimeRangeStyle timeRangeStyle) {
        this.timeRangeStyle = timeRangeStyle;
    }

    public interface TimeRangeListener {
        void onTimeRangeChanged(int type, long startTime, long endTime, boolean forever);
    }

    public ReportsConditionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReportsConditionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
