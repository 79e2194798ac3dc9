/*
 * Shows a report date-range panel where the user picks a preset period (day, week, month or year
 * type) or a custom start and end date, then sends the resulting millisecond range to a
 * TimeRangeListener. Arguments built by createArguments are read while the view is bound, and
 * selectDateType then applies the initial type. selectDateType updates the row indicators and the
 * custom section, and notifyRangeChanged computes the range and calls the listener. The
 * custom-date picker opens and closes over the same scroll view, locking its scrolling while open.
 * dateType, the selected custom times and lastSelectedType are shared by all of these, and every
 * path that touches views assumes bindViews has already run.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.view.CustomScrollView;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.view.DatePicker;

import java.util.Calendar;

public class DateRangeFragment extends Fragment implements View.OnClickListener {
    /**
     * Sentinel type used before arguments are read; selectDateType marks no row for it because it
     * matches no case.
     */
    protected static final int NO_DATE_TYPE = -1;

    /**
     * Bundle keys written by createArguments and updateArguments and read back by
     * readFragmentArguments; ReportFilterFragment reads the last three from its own arguments too.
     */
    protected static final String KEY_MIN_START_TIME = "minStartTime";

    protected static final String KEY_START_TIME = "startTime";

    protected static final String KEY_END_TIME = "endTime";

    protected static final String KEY_DATE_TYPE = "dateType";

    protected int dateType = NO_DATE_TYPE;

    protected long minStartTime;

    /**
     * Upper bound for the date picker and cap for rangeEnd, recomputed as the end of yesterday
     * each time arguments are read.
     */
    protected long maxTime;

    /**
     * Most recently computed or loaded range, in milliseconds; notifyRangeChanged overwrites it
     * before calling the listener.
     */
    protected long rangeStart;

    protected long rangeEnd;

    /**
     * -1 marks the custom start as unset; readFragmentArguments fills a default only while it is
     * still -1.
     */
    protected long selectedStartTime = -1;

    protected long selectedEndTime = -1;

    protected ReportsConditionBar.TimeRangeListener conditionCallback;

    private TextView dayText;

    private TextView weekText;

    private TextView monthText;

    private TextView yearText;

    private LinearLayout startTimeLayout;

    private TextView startTimeText;

    private LinearLayout endTimeLayout;

    private TextView endTimeText;

    private LinearLayout datePickerLayout;

    private View bottomDivider;

    private ImageView checkBox;

    private TextView confirmButton;

    private TextView cancelTimeButton;

    private TextView confirmTimeButton;

    private CustomScrollView scrollView;

    private DatePicker datePicker;

    private TextView pickerTitle;

    private LinearLayout customTimeLayout;

    /**
     * Last preset type chosen; the custom switch and a tap on the scroll view background fall back
     * to it.
     */
    protected int lastSelectedType;

    /**
     * Created on the thread that constructs the fragment; used to defer scrolling until after a
     * layout change.
     */
    protected Handler handler = new Handler();

    /**
     * Clears the check drawable from all four preset rows and turns the custom switch off, so
     * selectDateType can then mark just one choice.
     */
    private void resetIndicators() {
        dayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        weekText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        monthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        yearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkBox.setImageResource(ReportResources.DrawableRes.reports_switch_off);
    }

    /**
     * Puts both custom fields back to yesterday's bounds, so choosing any preset discards earlier
     * custom picks.
     */
    private void resetDefaultTimes() {
        selectedStartTime = ReportsCenterUtils.getYesterdayStart();
        selectedEndTime = ReportsCenterUtils.getYesterdayEnd();
        startTimeText.setText(formatTime(selectedStartTime));
        endTimeText.setText(formatTime(selectedEndTime));
    }

    /**
     * Acts as a toggle: when the picker is already open, tapping either time field only closes it,
     * even if the other field was tapped. Both button listeners are replaced on each opening so
     * they capture the current isStart.
     */
    private void showCustomTimePicker(final boolean isStart) {
        if (datePickerLayout.getVisibility() == View.VISIBLE) {
            hideCustomTimePicker();
            return;
        }
        if (isStart) {
            pickerTitle.setText(ReportResources.StringRes.label_select_start_time);
            startTimeLayout.setBackgroundResource(ReportResources.DrawableRes.reports_custom_time_start_selected);
            customTimeLayout.setBackgroundResource(ReportResources.DrawableRes.C9);
        } else {
            pickerTitle.setText(ReportResources.StringRes.label_select_end_time);
            startTimeLayout.setBackgroundResource(ReportResources.DrawableRes.reports_custom_time_start_normal);
            customTimeLayout.setBackgroundResource(ReportResources.DrawableRes.reports_custom_time_selected);
        }
        datePickerLayout.setVisibility(View.VISIBLE);
        confirmTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                if (isStart) {
                    // The picked value is stored without checking it against the other end;
                    // start-after-end is caught later in notifyRangeChanged.
                    selectedStartTime = datePicker.getTimeInMillis();
                    startTimeText.setText(formatTime(selectedStartTime));
                } else {
                    selectedEndTime = datePicker.getTimeInMillis();
                    endTimeText.setText(formatTime(selectedEndTime));
                }
                hideCustomTimePicker();
            }
        });
        // Scrolling stays locked while the picker is open; hideCustomTimePicker unlocks it.
        scrollView.setCanScrollAble(false);
        cancelTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                hideCustomTimePicker();
            }
        });
        datePicker.setMinTime(minStartTime);
        datePicker.setMaxTime(maxTime);
        long time = isStart ? selectedStartTime : selectedEndTime;
        // 时间以秒传入
        datePicker.setCurrentTime(time / 1000, 2);
        // Posted rather than run at once so the scroll happens after the now-visible picker has
        // been laid out, bringing it into view.
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * 隐藏自定义时间选择器
     */
    private void hideCustomTimePicker() {
        scrollView.setCanScrollAble(true);
        startTimeLayout.setBackgroundResource(ReportResources.DrawableRes.reports_custom_time_start_normal);
        customTimeLayout.setBackgroundResource(ReportResources.DrawableRes.C9);
        datePickerLayout.setVisibility(View.GONE);
        datePicker.reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * Builds the arguments this fragment expects; readFragmentArguments reads them with
     * getArguments() and no null check, so they must be set before the view is created.
     */
    public static Bundle createArguments(long minStartTime, int dateType, long startTime, long endTime) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_DATE_TYPE, dateType);
        bundle.putLong(KEY_MIN_START_TIME, minStartTime);
        bundle.putLong(KEY_START_TIME, startTime);
        bundle.putLong(KEY_END_TIME, endTime);
        return bundle;
    }

    private View bindViews(LayoutInflater inflater) {
        // Inflated without a parent; the returned root is handed to the fragment by onCreateView.
        View view = inflater.inflate(ReportResources.LayoutRes.reports_date_type_pop_layout, null);
        scrollView = (CustomScrollView) ViewUtils.findView(view, ReportResources.IdRes.scrollView);
        // A tap on the background reaches onClick, which reverts to lastSelectedType without
        // notifying the listener.
        scrollView.setOnClickListener(this);

        dayText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_day);
        dayText.setOnClickListener(this);

        weekText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_week);
        weekText.setOnClickListener(this);

        monthText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_month);
        monthText.setOnClickListener(this);

        yearText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_year);
        yearText.setOnClickListener(this);

        checkBox = (ImageView) ViewUtils.findView(view, ReportResources.IdRes.check_box_btn);
        // Toggles custom mode: turning it on selects the custom type, and turning it off restores
        // the last preset.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);
                // 4: 自定义时间
                if (dateType != ReportsConditionBar.CUSTOM_RANGE_TYPE) {
                    selectDateType(ReportsConditionBar.CUSTOM_RANGE_TYPE);
                } else {
                    selectDateType(lastSelectedType);
                }
            }
        });

        startTimeText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_start_time);
        startTimeLayout = (LinearLayout) ViewUtils.findView(view, ReportResources.IdRes.layout_start_time);
        startTimeLayout.setOnClickListener(this);

        endTimeText = (TextView) ViewUtils.findView(view, ReportResources.IdRes.text_end_time);
        endTimeLayout = (LinearLayout) ViewUtils.findView(view, ReportResources.IdRes.layout_end_time);
        endTimeLayout.setOnClickListener(this);

        customTimeLayout = (LinearLayout) ViewUtils.findView(view, ReportResources.IdRes.layout_custom_time);
        bottomDivider = ViewUtils.findView(view, ReportResources.IdRes.custom_time_layout_bottom_divider);

        confirmButton = (TextView) ViewUtils.findView(view, ReportResources.IdRes.btn_confirm);
        confirmButton.setOnClickListener(this);

        datePickerLayout = (LinearLayout) ViewUtils.findView(view, ReportResources.IdRes.date_picker_layout);
        // Picker starts hidden and is opened only through showCustomTimePicker.
        datePickerLayout.setVisibility(View.GONE);

        cancelTimeButton = (TextView) ViewUtils.findView(view, ReportResources.IdRes.btn_time_cancel);
        confirmTimeButton = (TextView) ViewUtils.findView(view, ReportResources.IdRes.btn_time_confirm);
        pickerTitle = (TextView) ViewUtils.findView(view, ReportResources.IdRes.title);
        datePicker = (DatePicker) ViewUtils.findView(view, ReportResources.IdRes.date_picker);

        // Arguments must be read before selectDateType so dateType and the selected times hold the
        // passed values, and it runs last because it touches every view bound above.
        readFragmentArguments();
        selectDateType(dateType);

        return view;
    }

    /**
     * 按所选日期类型计算时间范围并通知回调
     */
    private void notifyRangeChanged() {
        if (dateType != ReportsConditionBar.CUSTOM_RANGE_TYPE) {
            resetDefaultTimes();
        }
        if (conditionCallback != null) {
            // Every preset is anchored on the start of yesterday, so each period is the one
            // containing yesterday rather than today.
            long currentTime = ReportsCenterUtils.getYesterdayStart();
            Calendar rangeCalendar = Calendar.getInstance();
            rangeCalendar.setTimeInMillis(currentTime);

            Calendar finalCalendar = Calendar.getInstance();
            finalCalendar.setTimeInMillis(currentTime);
            // Hour, minute and second are zeroed here, while rangeCalendar keeps the anchor's time
            // of day.
            finalCalendar.set(Calendar.HOUR_OF_DAY, 0);
            finalCalendar.set(Calendar.MINUTE, 0);
            finalCalendar.set(Calendar.SECOND, 0);
            switch (dateType) {
                case ReportsConditionBar.DAY_RANGE_TYPE:
                    rangeStart = rangeCalendar.getTimeInMillis();
                    finalCalendar.add(Calendar.DAY_OF_YEAR, 1);
                    // E.g. yesterday 00:00 plus one day is today 00:00, and minus 1000 ms gives
                    // yesterday 23:59:59.
                    rangeEnd = finalCalendar.getTimeInMillis() - 1000;// 小于结束时间减1s
                    break;
                case ReportsConditionBar.WEEK_RANGE_TYPE:
                    // 周日这天应该算在上周内
                    rangeCalendar.setFirstDayOfWeek(Calendar.SUNDAY);
                    if (rangeCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        rangeCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                    }
                    rangeCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    rangeStart = rangeCalendar.getTimeInMillis();
                    // 一周结束为下周的零点减去一秒
                    rangeCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                    // One week after that Monday, minus one second, is the following Sunday at
                    // 23:59:59.
                    rangeEnd = rangeCalendar.getTimeInMillis() - 1000;
                    break;
                case ReportsConditionBar.MONTH_RANGE_TYPE:
                    // E.g. yesterday on March 15 gives March 1 00:00 through March 31 23:59:59,
                    // because the end is the first of next month minus one second.
                    rangeCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    rangeStart = rangeCalendar.getTimeInMillis();
                    finalCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    finalCalendar.add(Calendar.MONTH, 1);
                    rangeEnd = finalCalendar.getTimeInMillis() - 1000;
                    break;
                case ReportsConditionBar.YEAR_RANGE_TYPE:
                    // From January 1 to one year later minus one second, i.e. December 31 23:59:59
                    // of yesterday's year.
                    rangeCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                    rangeCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    rangeStart = rangeCalendar.getTimeInMillis();
                    finalCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                    finalCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    finalCalendar.add(Calendar.YEAR, 1);
                    rangeEnd = finalCalendar.getTimeInMillis() - 1000;
                    break;
                case ReportsConditionBar.CUSTOM_RANGE_TYPE:
                    // Custom ranges are passed through as picked, with no cap or rounding here.
                    rangeStart = selectedStartTime;
                    rangeEnd = selectedEndTime;
                    break;
            }
            //时间逻辑问题, 结束时间早于开始时间
            if (rangeStart >= rangeEnd && getActivity() instanceof ServerResponseFragment) {
                ServerResponseFragment activity = (ServerResponseFragment) getActivity();
                final SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.setMessage(activity.getString(ReportResources.StringRes.msg_start_time_bigger_end_time));
                dialog.setPositiveText(activity.getString(ReportResources.StringRes.label_i_known));
                dialog.show(activity.getDialogFragmentManager(), "");
                return;
            }
            // The reset flag passed from here is always true.
            conditionCallback.onTimeRangeChanged(dateType, rangeStart, rangeEnd, true);
        }
    }

    /**
     * Rewrites the existing arguments bundle in place and re-applies it; nothing happens when the
     * fragment has no arguments, and minStartTime is left as it was.
     */
    public void updateArguments(int dateType, long startTime, long endTime) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putInt(KEY_DATE_TYPE, dateType);
            bundle.putLong(KEY_START_TIME, startTime);
            bundle.putLong(KEY_END_TIME, endTime);
            readFragmentArguments();
            selectDateType(this.dateType);
        }
    }

    /**
     * A preset type records lastSelectedType and resets the custom times, while the custom type
     * keeps them. All optional rows are hidden first and only the custom case shows them again.
     */
    protected void selectDateType(int type) {
        resetIndicators();
        if (type != ReportsConditionBar.CUSTOM_RANGE_TYPE) {
            lastSelectedType = type;
            resetDefaultTimes();
        }
        this.dateType = type;
        startTimeText.setText(formatTime(selectedStartTime));
        endTimeText.setText(formatTime(selectedEndTime));

        confirmButton.setVisibility(View.GONE);
        customTimeLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);

        switch (type) {
            case ReportsConditionBar.DAY_RANGE_TYPE:
                dayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.DrawableRes.ic_selected, 0);
                break;
            case ReportsConditionBar.WEEK_RANGE_TYPE:
                weekText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.DrawableRes.ic_selected, 0);
                break;
            case ReportsConditionBar.MONTH_RANGE_TYPE:
                monthText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.DrawableRes.ic_selected, 0);
                break;
            case ReportsConditionBar.YEAR_RANGE_TYPE:
                yearText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.DrawableRes.ic_selected, 0);
                break;
            case ReportsConditionBar.CUSTOM_RANGE_TYPE:
                customTimeLayout.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
                checkBox.setImageResource(ReportResources.DrawableRes.reports_switch_on);
                break;
            default:
                break;
        }
        hideCustomTimePicker();
    }

    /**
     * Without a listener, notifyRangeChanged computes and sends nothing.
     */
    public void setConditionCallback(ReportsConditionBar.TimeRangeListener cb) {
        conditionCallback = cb;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        if (ReportResources.IdRes.text_day == id) {
            // 今天
            selectDateType(ReportsConditionBar.DAY_RANGE_TYPE);
            notifyRangeChanged();
        } else if (ReportResources.IdRes.text_week == id) {
            // 这周
            selectDateType(ReportsConditionBar.WEEK_RANGE_TYPE);
            notifyRangeChanged();
        } else if (ReportResources.IdRes.text_month == id) {
            // 这月
            selectDateType(ReportsConditionBar.MONTH_RANGE_TYPE);
            notifyRangeChanged();
        } else if (ReportResources.IdRes.text_year == id) {
            // 今年
            selectDateType(ReportsConditionBar.YEAR_RANGE_TYPE);
            notifyRangeChanged();
        } else if (ReportResources.IdRes.layout_start_time == id) {
            // 自定义起始时间
            showCustomTimePicker(true);
        } else if (ReportResources.IdRes.layout_end_time == id) {
            // 自定义结束时间
            showCustomTimePicker(false);
        } else if (ReportResources.IdRes.btn_confirm == id) {
            notifyRangeChanged();
        } else if (ReportResources.IdRes.scrollView == id) {
            selectDateType(lastSelectedType);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return bindViews(inflater);
    }

    /**
     * Formats with the US locale and a pattern from resources; getString needs the fragment to be
     * attached.
     */
    protected String formatTime(long time) {
        return DateTimeUtils.formatUsLocale(time,
                getString(ReportResources.StringRes.label_reports_time_format_year_month_day));
    }

    /**
     * maxTime is refreshed on each call, and an end past it is clamped, e.g. an end passed as
     * tomorrow becomes yesterday 23:59:59. Custom types copy the range into the selected fields,
     * while other types keep earlier selections and fill last month's bounds only where a field is
     * still -1.
     */
    protected void readFragmentArguments() {
        maxTime = ReportsCenterUtils.getYesterdayEnd();
        dateType = getArguments().getInt(KEY_DATE_TYPE);
        minStartTime = getArguments().getLong(KEY_MIN_START_TIME);
        rangeStart = getArguments().getLong(KEY_START_TIME);
        rangeEnd = getArguments().getLong(KEY_END_TIME);

        if (rangeEnd > maxTime) {
            rangeEnd = maxTime;
        }
        if (dateType == ReportsConditionBar.CUSTOM_RANGE_TYPE) {
            selectedStartTime = rangeStart;
            selectedEndTime = rangeEnd;
        } else {
            if (selectedStartTime == -1) {
                selectedStartTime = ReportsCenterUtils.getLastMonthStart();
            }
            if (selectedEndTime == -1) {
                selectedEndTime = ReportsCenterUtils.getLastMonthEnd();
            }
        }
    }

    /**
     * Each lifecycle override reports the event to Analytics before calling the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
