/*
 * Hosts a DatePicker in a dialog layout with a title, confirm, cancel and a transparent backdrop.
 * Setters store the title, time, style and bounds in the fragment's arguments bundle, and apply
 * them to live views when those exist; createView reads them back when it builds the view. Bounds
 * are kept in milliseconds, while the time given to setTimeAndStyle and the value from
 * getSelectedTime are in seconds. All clicks go through onClick to the optional listeners.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.DatePicker;

import app.monitor.Analytics;

public class DatePickerFragment extends Fragment implements View.OnClickListener {

    private static final String   TITLE_KEY = "title";
    private static final String   SECOND_KEY = "second";
    private static final String   STYLE_TYPE_KEY = "style_type";

    private static final String   MAX_TIME_KEY = "max_time";
    private static final String   MIN_TIME_KEY = "min_time";

    /**
     * Year used for the lower bound when setMinTime gets Long.MIN_VALUE.
     */
    private static final int DEFAULT_MIN_YEAR = 2014;

    /**
     * Long.MIN_VALUE marks a bound not set on this instance; createView then reads the bundle,
     * which also defaults to Long.MIN_VALUE.
     */
    private long maxTime = Long.MIN_VALUE;
    private long minTime = Long.MIN_VALUE;

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private TextView             titleView;
    private DatePicker           datePicker;

    /**
     * setMinTime and setMinYear treat this result as seconds and multiply it by 1000.
     */
    public static long yearToTimestamp(int year) {
        return DatePicker.getYearTime(year, true);
    }

    // must define default constructor which is public and without parameters
    public DatePickerFragment(){
    }

    protected View createView(){
        View contentView =
            LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_date_picker, null);

        View transparent = ViewUtils.findView(contentView, R.id.transparent_view);
        // The backdrop shares onClick and counts as cancel.
        transparent.setOnClickListener(this);

        TextView confirmView = (TextView)ViewUtils.findView(contentView, R.id.date_confirm);
        confirmView.setOnClickListener(this);
        confirmView.setText(R.string.label_date_time_picker_confirm);

        TextView cancelView = (TextView)ViewUtils.findView(contentView, R.id.date_cancel);
        cancelView.setOnClickListener(this);

        Bundle bundle = getArgs();

        // Values set on this instance take priority; the bundle only fills bounds still at
        // Long.MIN_VALUE, such as after the fragment is recreated.
        if(maxTime == Long.MIN_VALUE){
            maxTime = bundle.getLong(MAX_TIME_KEY, Long.MIN_VALUE);
        }
        if(minTime == Long.MIN_VALUE){
            minTime = bundle.getLong(MIN_TIME_KEY, Long.MIN_VALUE);
        }

        titleView = (TextView)ViewUtils.findView(contentView, R.id.title);
        titleView.setText(bundle.getString(TITLE_KEY, ""));

        datePicker = (DatePicker)ViewUtils.findView(contentView, R.id.date_picker);

        datePicker.setMaxTime(maxTime);
        datePicker.setMinTime(minTime);

        // Time and style are 0 when never set.
        datePicker.setTime(
            bundle.getLong(SECOND_KEY, 0),
            bundle.getInt(STYLE_TYPE_KEY, 0));

        return contentView;
    }

    /**
     * Try to access the Fragment Argument Bundle.
     */
    protected Bundle getArgs(){
        return ComponentUtils.ensureArguments(this);
    }

    /**
     * Get selected time.
     * @return Time in second
     */
    public long getSelectedTime() {
        return this.datePicker.getTimeInSecond();
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);

        // Cancel and a backdrop tap both go to cancelListener; confirm goes to confirmListener.
        switch(v.getId()){
        case R.id.date_cancel:
        case R.id.transparent_view:
            if(cancelListener != null){
                cancelListener.onClick(v);
            }
            break;
        case R.id.date_confirm:
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
            break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView();
    }

    /**
     * Set time and style.
     * @param second
     * @param styleType
     */
    public void setTimeAndStyle(long second, int styleType){
        // Stored first so a view built later picks it up; applied at once only if the picker
        // already exists.
        getArgs().putLong(SECOND_KEY, second);
        getArgs().putInt(STYLE_TYPE_KEY, styleType);
        if(datePicker != null){
            datePicker.setTime(second, styleType);
        }
    }

    public void setCancelListener(View.OnClickListener listener){
        if(listener != null){
            this.cancelListener = listener;
        }
    }

    public void setConfirmListener(View.OnClickListener listener){
        if(listener != null){
            this.confirmListener = listener;
        }
    }

    /**
     * Set date picker largest time.
     * @param second in second
     */
    public void setMaxTime2(long second){
        // Long.MIN_VALUE means the current time in milliseconds; any other value is seconds times
        // 1000, so 1,700,000,000 gives 1,700,000,000,000. Only the field and bundle change; a
        // picker that is already showing keeps its old bound.
        if(second == Long.MIN_VALUE){
            maxTime = System.currentTimeMillis();
        }
        else {
            maxTime = 1000L * second;
        }
        getArgs().putLong(MAX_TIME_KEY, maxTime);
    }

    /**
     * Set the date picker smallest time.
     * @param second in second
     */
    public void setMinTime(long second){
        // Long.MIN_VALUE falls back to the start of DEFAULT_MIN_YEAR; other values are seconds
        // times 1000. Like setMaxTime2, it doesn't touch a live picker.
        if(second == Long.MIN_VALUE){
            minTime = 1000L * yearToTimestamp(DEFAULT_MIN_YEAR);
        }
        else {
            minTime = 1000L * second;
        }
        getArgs().putLong(MIN_TIME_KEY, minTime);
    }

    /**
     * Set date picker smallest year.
     * @param year Smallest year.
     */
    public void setMinYear(int year){
        // The year's timestamp goes through setMinTime, so it is scaled and stored the same way.
        setMinTime(yearToTimestamp(year));
    }

    public void setTitle(String title){
        if(titleView != null){
            titleView.setText(title);
        }
        getArgs().putString(TITLE_KEY, title);
    }

    /**
     * Each lifecycle hook below reports to Analytics before handing on to Fragment.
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
