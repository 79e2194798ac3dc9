/*
 * Hosts a cascading date picker with cancel and confirm buttons and a tappable backdrop, and
 * forwards their clicks to listeners the host sets. The setters write bounds, start time and mode
 * into the fragment's arguments bundle. onActivityCreated reads them back after onCreateView has
 * found the views, normalises them with clampTimeRange, pulls the start time into range and pushes
 * the result into the picker. Setter values therefore reach the picker only if they are set before
 * onActivityCreated runs.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.DateCascadingPicker;

import app.monitor.Analytics;

public class CascadingDatePickerFragment extends Fragment implements View.OnClickListener {

    public interface OnTimeSelectedListener {

        void onTimeSelected(int dt, long date);
    }

    /**
     * Argument bundle keys, written by the setters and read in onActivityCreated.
     */
    private static final String KEY_MIN_TIME = "min_time";

    private static final String KEY_MAX_TIME = "max_time";

    private static final String KEY_PICKER_MODE = "picker_mode";

    private static final String KEY_CURRENT_TIME = "current_time";

    /**
     * Default year bounds, passed to getYearTime with true for the minimum and false for the
     * maximum.
     */
    private static final int MIN_YEAR = 1970;

    private static final int MAX_YEAR = 2048;

    View transparentView;

    TextView cancelView;

    TextView confirmView;

    DateCascadingPicker datePicker;

    /**
     * Working copies filled from the arguments and adjusted only in onActivityCreated.
     */
    private long currentTime;

    private long maxTime;

    private long minTime;

    private View.OnClickListener cancelListener;

    private View.OnClickListener confirmListener;

    private Bundle getArgs() {
        return ComponentUtils.getArguments(this);
    }

    // Fills in missing bounds and makes sure maxTime is not below minTime
    private void clampTimeRange() {
        // Runs only when both bounds were supplied and the maximum does not exceed the minimum,
        // equal bounds included. The old maximum becomes the minimum and the maximum is replaced
        // by the MIN_YEAR time. For max 100 and min 200, min becomes 100 and max the MIN_YEAR
        // time, and the final Math.min/Math.max step puts whichever is smaller into minTime.
        if (maxTime <= minTime && maxTime != Long.MIN_VALUE && minTime != Long.MIN_VALUE) {
            minTime = maxTime;
            maxTime = DateCascadingPicker.getYearTime(MIN_YEAR, true);
        }
        // Long.MIN_VALUE is the "not supplied" default used in onActivityCreated.
        if (maxTime == Long.MIN_VALUE) {
            maxTime = DateCascadingPicker.getYearTime(MAX_YEAR, false);
        }
        if (minTime == Long.MIN_VALUE) {
            minTime = DateCascadingPicker.getYearTime(MIN_YEAR, true);
        }

        // Re-ordering through min and max guarantees minTime <= maxTime whatever the branches
        // above produced.
        long min = Math.min(maxTime, minTime);
        long max = Math.max(maxTime, minTime);

        maxTime = max;
        minTime = min;
    }

    public int getCurrentMode() {
        if (datePicker != null) {
            return datePicker.getCurrentMode();
        }
        // Mode 1 matches the default onActivityCreated uses and is returned while no picker view
        // exists.
        return 1;
    }

    public long getCurrentTime() {
        if (datePicker != null) {
            return datePicker.getCurrentTime();
        }
        // Returns 0 before onCreateView has found the picker.
        return 0;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These views are assigned in onCreateView, which runs before this callback.
        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        transparentView.setOnClickListener(this);

        maxTime = getArgs().getLong(KEY_MAX_TIME, Long.MIN_VALUE);
        minTime = getArgs().getLong(KEY_MIN_TIME, Long.MIN_VALUE);
        // A missing start time defaults to Long.MIN_VALUE, which fails the range check below and
        // becomes minTime.
        currentTime = getArgs().getLong(KEY_CURRENT_TIME, Long.MIN_VALUE);
        int mode = getArgs().getInt(KEY_PICKER_MODE, 1);

        clampTimeRange();

        // Out-of-range start times snap to the minimum, not the nearest bound: with range [10,
        // 20], both 5 and 25 become 10.
        if (currentTime < minTime || currentTime > maxTime) {
            currentTime = minTime;
        }
        datePicker.setMaxTime(maxTime);
        datePicker.setMinTime(minTime);
        datePicker.setTimeAndMode(currentTime, mode);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        // Tapping the backdrop counts as cancel. Other ids, or a null listener, do nothing.
        if (id == ResourceIds.id.cancel || id == ResourceIds.id.transparent_view) {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        } else if (id == ResourceIds.id.confirm) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.layout.ym_cascading_date_picker_fragment, container, false);
        transparentView = view.findViewById(ResourceIds.id.transparent_view);
        cancelView = (TextView) view.findViewById(ResourceIds.id.cancel);
        confirmView = (TextView) view.findViewById(ResourceIds.id.confirm);
        datePicker = (DateCascadingPicker) view.findViewById(ResourceIds.id.date_pciker);
        return view;
    }

    /**
     * Writes only to the arguments and does not touch the picker, so it has an effect only if
     * called before onActivityCreated.
     */
    public void setCurrentTimeAndMode(long currentTime, int mode) {
        getArgs().putLong(KEY_CURRENT_TIME, currentTime);
        getArgs().putInt(KEY_PICKER_MODE, mode);
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Stored for onActivityCreated. Long.MIN_VALUE here means the default bound is used.
     */
    public void setMaxTime(long maxTime) {
        getArgs().putLong(KEY_MAX_TIME, maxTime);
    }

    public void setMinTime(long minTime) {
        getArgs().putLong(KEY_MIN_TIME, minTime);
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle and visibility hook reports to Analytics before delegating to the
        // superclass.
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
