/*
 * Popup for picking a report date range, used here with two choices: a preset week or a custom
 * range. bindViews inflates the layout, wires the listeners, reads the fragment arguments and
 * applies the initial type through selectDateType. The custom start and end are picked with a
 * DatePicker opened by showCustomTimePicker; confirming one end moves the other end to the
 * matching week boundary using ReportsCenterUtils. notifyRangeChanged turns the current type into
 * a start and end in milliseconds. If the start is not before the end, it can show a message
 * dialog instead; otherwise it hands the range to conditionCallback. dateType, selectedStartTime,
 * selectedEndTime, maxTime and the callback are state shared with DateRangeFragment.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.view.DatePicker;

import java.util.Calendar;

public class WorkDateTypePopupFragment extends DateRangeFragment
        implements View.OnClickListener {

    TextView weekTextView;
    ImageView weekCheckBox;
    LinearLayout customTimeLayout;
    TextView startTimeText;
    LinearLayout startTimeLayout;
    TextView endTimeText;
    LinearLayout endTimeLayout;
    TextView confirmButton;
    View bottomDivider;
    DatePicker datePicker;
    LinearLayout datePickerLayout;
    TextView cancelButton;
    TextView titleText;
    TextView timeConfirmButton;
    View rootView;
    View dividerLine;

    /**
     * 518,400,000 ms; the long suffix on the last factor makes the final multiplication long.
     */
    private static final long SIX_DAYS_MILLIS = 6 * 24 * 3600 * 1000l;
    
    /**
     * Resets the custom selection to the values of getLastWeekStart and getYesterdayEndTime and
     * shows both in the text fields.
     */
    private void resetDefaultTimes() {
    	selectedStartTime = ReportsCenterUtils.getLastWeekStart();
    	selectedEndTime = ReportsCenterUtils.getYesterdayEndTime();
        startTimeText.setText(formatTime(selectedStartTime));
        endTimeText.setText(formatTime(selectedEndTime));
	}

	/**
	 * Acts as a toggle: tapping either field while the picker is open only closes it. Otherwise it
	 * highlights the field being edited and sets the title. It then installs confirm and cancel
	 * listeners bound to this isStart, and finally sets the picker's bounds and initial value.
	 */
	private void showCustomTimePicker(final boolean isStart) {
        if (datePickerLayout.getVisibility() == View.VISIBLE) {
            hideCustomTimePicker();
            return;
        }

        if (isStart) {
            titleText.setText(ReportResources.StringRes.label_select_start_time);
            startTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.reports_custom_time_start_selected);
            customTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.C9);
        }
        else {
            titleText.setText(ReportResources.StringRes.label_select_end_time);
            startTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.reports_custom_time_start_normal);
            customTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.reports_custom_time_selected);
        }

        datePickerLayout.setVisibility(View.VISIBLE);
        // Replaced on every opening so it captures the current isStart. Confirming a start sets
        // the end to getWeekEnd of it; confirming an end sets the start to getWeekStart of it, so
        // picking one end always moves the other.
        timeConfirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                if (isStart) {
                    selectedStartTime = datePicker.getTimeInMillis();
                    selectedEndTime = ReportsCenterUtils.getWeekEnd(selectedStartTime);
                }
                else {
                    selectedEndTime = datePicker.getTimeInMillis();
                    selectedStartTime = ReportsCenterUtils.getWeekStart(selectedEndTime);
                }
                startTimeText.setText(formatTime(selectedStartTime));
                endTimeText.setText(formatTime(selectedEndTime));
                hideCustomTimePicker();
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                hideCustomTimePicker();
            }

        });

        // The initial value is clamped to maxTime so the picker opens inside its bounds; for
        // example, a stored end later than yesterday's end opens at yesterday's end.
        long selected;
        if (isStart) {
            maxTime = ReportsCenterUtils.getLastWeekStart();
            selected = Math.min(selectedStartTime, maxTime);
            datePicker.setMinTime(minStartTime);
        }
        else {
            maxTime = ReportsCenterUtils.getYesterdayEndTime();
            selected = Math.min(selectedEndTime, maxTime);
            // The earliest allowed end is six days after the earliest allowed start, leaving room
            // for a full seven-day span.
            datePicker.setMinTime(minStartTime + SIX_DAYS_MILLIS);
        }
        datePicker.setMaxTime(maxTime);
        // the picker takes the time in seconds
        this.datePicker.setSelectedTime(selected / 1000l, 2);
    }

    /**
     * Restores both field backgrounds and hides and resets the picker; selectDateType calls it, so
     * the picker is closed after every type change.
     */
    private void hideCustomTimePicker() {
        startTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.reports_custom_time_start_normal);
        customTimeLayout.setBackgroundResource(ReportResources.ReportDrawables.C9);
        datePickerLayout.setVisibility(View.GONE);
        this.datePicker.reset();
    }

    private View bindViews(LayoutInflater inflater) {
        // Default upper bound, set before the arguments are read.
        maxTime = ReportsCenterUtils.getYesterdayEndTime();

        // Inflated without a parent, so no container layout params are applied to the root.
        rootView = inflater.inflate(ReportResources.LayoutRes.truck_work_date_type_pop_layout, null);
        dividerLine = ViewUtils.findView(rootView, ReportResources.IdRes.custom_time_divider_line);

        weekTextView = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.text_week);
        weekTextView.setOnClickListener(this);
        
        weekCheckBox = (ImageView) ViewUtils.findView(rootView, ReportResources.IdRes.check_box_btn);
        // Toggles between the two types: from custom it goes to week, and from any other type it
        // goes to custom. No range is reported here; that waits for a week tap or confirm.
        weekCheckBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                if (dateType == ReportsConditionBar.CUSTOM_RANGE_TYPE) {
                    selectDateType(ReportsConditionBar.WEEK_RANGE_TYPE);
                } else {
                    selectDateType(ReportsConditionBar.CUSTOM_RANGE_TYPE);
                }
            }
        });

        startTimeText = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.text_start_time);
        startTimeLayout = (LinearLayout) ViewUtils.findView(rootView, ReportResources.IdRes.layout_start_time);
        startTimeLayout.setOnClickListener(this);
        endTimeText = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.text_end_time);
        endTimeLayout = (LinearLayout) ViewUtils.findView(rootView, ReportResources.IdRes.layout_end_time);
        endTimeLayout.setOnClickListener(this);
        customTimeLayout = (LinearLayout) ViewUtils.findView(rootView, ReportResources.IdRes.layout_custom_time);
        bottomDivider = ViewUtils.findView(rootView, ReportResources.IdRes.custom_time_layout_bottom_divider);

        confirmButton = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.btn_confirm);
        confirmButton.setOnClickListener(this);

        datePickerLayout = (LinearLayout) ViewUtils.findView(rootView, ReportResources.IdRes.date_picker_layout);
        // Stays hidden until a start or end field is tapped.
        datePickerLayout.setVisibility(View.GONE);
        cancelButton = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.btn_time_cancel);
        timeConfirmButton = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.btn_time_confirm);
        titleText = (TextView) ViewUtils.findView(rootView, ReportResources.IdRes.title);
        datePicker = (DatePicker) ViewUtils.findView(rootView, ReportResources.IdRes.date_picker);

        // Arguments must be read before selectDateType so it applies the passed type, and every
        // view used by selectDateType must already be bound above.
        readFragmentArguments();
        selectDateType(dateType);

        return rootView;
    }
    
    /**
     * Any type other than custom first resets the custom selection to its defaults. Nothing is
     * computed or reported when no callback is set.
     */
    private void notifyRangeChanged() {
    	if (dateType != ReportsConditionBar.CUSTOM_RANGE_TYPE) {
    		resetDefaultTimes();
    	}
        if (conditionCallback != null) {
            // Both calendars start from getYesterdayStart; the end calendar's hour, minute and
            // second are then zeroed to midnight, while its milliseconds are left as they were.
            long currentTime = ReportsCenterUtils.getYesterdayStart();
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeInMillis(currentTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(currentTime);
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            // 0: day, 1: week, 2: month, 3: year, 4: custom range
            switch (dateType) {
            case ReportsConditionBar.DAY_RANGE_TYPE:
                rangeStart = startCalendar.getTimeInMillis();
                endCalendar.add(Calendar.DAY_OF_YEAR, 1);
                // Ends one second before the next midnight; for example, a start of 00:00:00 on a
                // day gives an end of 23:59:59 on that same day.
                rangeEnd = endCalendar.getTimeInMillis() - 1000;
                break;
            case ReportsConditionBar.WEEK_RANGE_TYPE:
                // DAY_OF_WEEK 1 is Sunday. Where the locale's week does not start on Monday,
                // stepping back a week first keeps a Sunday inside the Monday-starting week that
                // ends on it.
                if (startCalendar.getFirstDayOfWeek() != Calendar.MONDAY
                        && startCalendar.get(Calendar.DAY_OF_WEEK) == 1) {
                    startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                }
                // Monday of that week; the end is one week later minus one second, which is Sunday
                // 23:59:59 when the start is at midnight.
                startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                rangeStart = startCalendar.getTimeInMillis();
                startCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                rangeEnd = startCalendar.getTimeInMillis() - 1000;
                break;
            case ReportsConditionBar.MONTH_RANGE_TYPE:
                // Runs from day 1 of yesterday's month; the end is day 1 of the next month minus
                // one second, so day 15 of a month gives day 1 through the last day at 23:59:59.
                startCalendar.set(Calendar.DATE, 1);
                rangeStart = startCalendar.getTimeInMillis();
                endCalendar.set(Calendar.DATE, 1);
                endCalendar.add(Calendar.MONTH, 1);
                rangeEnd = endCalendar.getTimeInMillis() - 1000l;
                break;
            case ReportsConditionBar.YEAR_RANGE_TYPE:
                // Runs from January 1 to the next January 1 minus one second, which is December 31
                // at 23:59:59.
                startCalendar.set(Calendar.MONTH, 0);
                startCalendar.set(Calendar.DATE, 1);
                rangeStart = startCalendar.getTimeInMillis();
                endCalendar.set(Calendar.MONTH, 0);
                endCalendar.set(Calendar.DATE, 1);
                endCalendar.add(Calendar.YEAR, 1);
                rangeEnd = endCalendar.getTimeInMillis() - 1000;
                break;
            case ReportsConditionBar.CUSTOM_RANGE_TYPE:
                // Custom uses the picker selections unchanged, already aligned by the confirm
                // listener.
                rangeStart = selectedStartTime;
                rangeEnd = selectedEndTime;
                break;
            default:
                break;
            }
            
            // An equal or reversed range shows a message dialog and returns without calling back.
            // This happens only when the activity is a ServerResponseFragment; otherwise the range
            // is passed on as it is.
            if (rangeStart >= rangeEnd && getActivity() instanceof ServerResponseFragment) {
                ServerResponseFragment activity = (ServerResponseFragment) getActivity();
                SimpleMessageDialog dialog = new SimpleMessageDialog();
                dialog.setMessage(activity.getString(ReportResources.StringRes.msg_start_time_bigger_end_time));
                dialog.setPositiveText(activity.getString(ReportResources.StringRes.label_i_known));
                dialog.show(activity.getDialogFragmentManager(), "");
                return;
            }
            conditionCallback.onTimeRangeChanged(dateType, rangeStart, rangeEnd, true);
            
        }
    }

    /**
     * Leaving any type other than custom records it in lastSelectedType and resets the custom
     * times; leaving custom keeps the times the user picked. The labels are then refreshed and the
     * layout switched to the new type.
     */
    @Override
    protected void selectDateType(int dateType) {
        if (this.dateType != ReportsConditionBar.CUSTOM_RANGE_TYPE) {
            lastSelectedType = this.dateType;
            resetDefaultTimes();
        }
        this.dateType = dateType;

        startTimeText.setText(formatTime(selectedStartTime));
        endTimeText.setText(formatTime(selectedEndTime));
        
        switch (dateType) {
        // Week hides every custom control and the confirm button, marks the week row selected and
        // shows the switch as off.
        case ReportsConditionBar.WEEK_RANGE_TYPE:
            dividerLine.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            customTimeLayout.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            weekTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.ReportDrawables.ic_selected, 0);
            weekCheckBox.setImageResource(ReportResources.ReportDrawables.reports_switch_off);
        break;

        // Custom shows the start and end fields with the confirm button, clears the week mark and
        // shows the switch as on.
        case ReportsConditionBar.CUSTOM_RANGE_TYPE:
            dividerLine.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
            customTimeLayout.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            weekTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            weekCheckBox.setImageResource(ReportResources.ReportDrawables.reports_switch_on);

        // Other types leave the visibilities as they were.
        default:
        }

        hideCustomTimePicker();
    }

    @Override
    public void onClick(View view) {
        app.monitor.Analytics.onViewClicked(view);
        int id = view.getId();
        // Choosing week reports the range at once, whereas a custom range is reported only through
        // btn_confirm.
        if (id == ReportResources.IdRes.text_week) {
            selectDateType(ReportsConditionBar.WEEK_RANGE_TYPE);
            notifyRangeChanged();
        } else if (id == ReportResources.IdRes.layout_start_time) {
            showCustomTimePicker(true);
        } else if (id == ReportResources.IdRes.layout_end_time) {
            showCustomTimePicker(false);
        } else if (id == ReportResources.IdRes.btn_confirm) {
            notifyRangeChanged();
        } else if (id == ReportResources.IdRes.scrollView) {
            // Restores the type stored in lastSelectedType without reporting a range.
            selectDateType(lastSelectedType);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return bindViews(inflater);
    }

}
