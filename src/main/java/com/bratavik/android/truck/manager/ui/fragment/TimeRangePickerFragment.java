/*
 * Lets the user choose a start and an end time, both in Unix seconds, by pushing a
 * DatePickerFragment onto the hosting BaseWebViewActivity for each field. Every setter and each
 * confirmed pick writes its value into the bundle from getStateBundle. createContentView refills
 * any field still at 0 or UNSET_TIME from that bundle, so a rebuilt view shows the last values.
 * Configuration (configure, setMinTime, setMaxTime, listener) comes before the fragment is shown,
 * and showType then decides in onActivityCreated whether a picker opens at once. The confirm
 * button pops the back stack and hands both times to the OnTimeRangeSelectedListener.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.BaseWebViewActivity;
import com.bratavik.android.truck.manager.web.Refreshable;
import com.bratavik.android.utils.ComponentUtils;

import android.compat.ViewCompat;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class TimeRangePickerFragment extends Fragment implements View.OnClickListener, Refreshable {

    /**
     * Marks min and max bounds that have not been set.
     */
    private static final long UNSET_TIME = Long.MIN_VALUE;

    private static final String KEY_START_TIME = "start_time";

    private static final String KEY_END_TIME = "end_time";

    private static final String KEY_MAX_TIME = "max_time";

    private static final String KEY_MIN_TIME = "min_time";

    private static final String KEY_DURATION = "duration";

    private static final String KEY_SHOW_TYPE = "show_type";

    /**
     * Day count passed to the duration view when duration is 0.
     */
    private static final int DEFAULT_DAYS = 7;

    /**
     * Year used for the default lower bound in setMinTime.
     */
    private static final int MIN_YEAR = 2014;

    private static final String KEY_PICKER_TYPE = "picker_type";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final String TIME_PATTERN = "HH:mm";
    /**
     * Chooses both the text format in formatTime and the picker style; the default 1 formats date
     * and time.
     */
    private int pickerType = 1;

    TextView startTimeView;

    TextView endTimeView;

    TextView confirmButton;

    TextView durationView;

    /**
     * Unix seconds; formatTime multiplies by 1000 before formatting.
     */
    private long startTime;

    private long endTime;

    private long minTime = UNSET_TIME;

    private long maxTime = UNSET_TIME;

    /**
     * In seconds; updateDuration divides it by 86400 into whole days.
     */
    private long duration;

    /**
     * One of SHOW_BOTH, SHOW_START or SHOW_END; it is re-read from the bundle in
     * createContentView, where a missing key gives 0, which is SHOW_BOTH.
     */
    private int showType;

    private BaseWebViewActivity hostActivity;

    private static final int SHOW_BOTH = 0;
    private static final int SHOW_START = 1;
    private static final int SHOW_END = 2;

    private OnTimeRangeSelectedListener listener;

    public long getStartTime() {
        return startTime;
    }

    /**
     * Also mirrored into the arguments bundle, so the values survive a rebuilt view.
     */
    public void setTimeRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        getStateBundle().putLong(KEY_START_TIME, startTime);
        getStateBundle().putLong(KEY_END_TIME, endTime);
    }

    /**
     * Writes each value to both the field and the bundle; showType only takes effect through the
     * bundle, which createContentView reads.
     */
    public void configure(long startTime, long endTime, long duration, int pickerType, int showType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.pickerType = pickerType;
        this.showType = showType;
        getStateBundle().putLong(KEY_START_TIME, startTime);
        getStateBundle().putLong(KEY_END_TIME, endTime);
        getStateBundle().putLong(KEY_DURATION, duration);
        getStateBundle().putInt(KEY_PICKER_TYPE, pickerType);
        getStateBundle().putInt(KEY_SHOW_TYPE, showType);
    }


    /**
     * A null listener is ignored, so an earlier listener cannot be cleared this way.
     */
    public void setOnTimeSelectedListener(OnTimeRangeSelectedListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * UNSET_TIME resolves to the current time in seconds, and the resolved value is what gets
     * stored.
     */
    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        if (maxTime == UNSET_TIME) {
            this.maxTime = System.currentTimeMillis() / 1000;
        }
        getStateBundle().putLong(KEY_MAX_TIME, this.maxTime);
    }

    /**
     * UNSET_TIME resolves to the value of DatePickerFragment.yearToTimestamp(MIN_YEAR).
     */
    public void setMinTime(long minTime) {
        this.minTime = minTime;
        if (minTime == UNSET_TIME) {
            this.minTime = DatePickerFragment.yearToTimestamp(MIN_YEAR);
        }
        getStateBundle().putLong(KEY_MIN_TIME, this.minTime);
    }

    /**
     * Casts the activity to BaseWebViewActivity, hides the right title item and shows the section
     * title in the middle.
     */
    @Override
    public void refresh() {
        TitleBar titleBar = ((BaseWebViewActivity) getActivity()).getTitleBar();
        titleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
        titleBar.setText(getString(R.string.label_title_select_time_section), TitleBar.POS_MIDDLE);
    }

    public interface OnTimeRangeSelectedListener {

        void onTimeRangeSelected(long startTime, long endTime);
    }

    /**
     * Converts seconds to milliseconds; SimpleDateFormat uses the default locale and time zone, so
     * with pickerType 3 only hours and minutes appear.
     */
    private String formatTime(long timestamp) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat simpleDateFormat;
        // 2: date only, 3: time only, anything else: date and time
        switch (pickerType) {
            case 2:
                simpleDateFormat = new SimpleDateFormat(DATE_PATTERN);
                break;
            case 3:
                simpleDateFormat = new SimpleDateFormat(TIME_PATTERN);
                break;
            default:
                simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
                break;
        }
        return simpleDateFormat.format(date);
    }

    private void updateDuration() {
        // Range length in seconds, converted to milliseconds for updateCountdownView.
        long because = endTime - startTime;
        int days;
        if (duration == 0) {
            days = DEFAULT_DAYS;
        } else {
            // Integer division, so a duration of 259200 gives 3 days and 100000 gives 1.
            days = (int) (duration / 86400L);
        }
        UiUtility.updateCountdownView(getActivity(), because * DateUtils.SECOND_IN_MILLIS, days, durationView, confirmButton);
    }

    private void showEndTimePicker() {
        // The field is tinted NC8 while its picker is open and set back to C0 on confirm or
        // cancel.
        ViewCompat.setTextColorSafely(endTimeView, R.color.NC8);
        final DatePickerFragment picker = new DatePickerFragment();
        // The picker is bounded by minTime and maxTime, which are still UNSET_TIME here if neither
        // setter nor the bundle supplied them.
        picker.setMaxTime2(maxTime);
        picker.setMinTime(minTime);
        picker.setTitle(getString(R.string.label_select_end_time));
        picker.setTimeAndStyle(endTime, pickerType);
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                ViewCompat.setTextColorSafely(endTimeView, R.color.C0);
                // The picked value goes to the field, the label and the bundle, and then the
                // duration view is recomputed.
                endTime = picker.getSelectedTime();
                endTimeView.setText(formatTime(endTime));
                getStateBundle().putLong(KEY_END_TIME, endTime);
                updateDuration();
                // Pops the back stack, the same way cancel does.
                hostActivity.getSupportFragmentManager().popBackStack();
            }
        });
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                ViewCompat.setTextColorSafely(endTimeView, R.color.C0);
                hostActivity.getSupportFragmentManager().popBackStack();
            }
        });
        hostActivity.showFragment(picker);
    }

    /**
     * Mirrors showEndTimePicker for the start field.
     */
    private void showStartTimePicker() {
        ViewCompat.setTextColorSafely(startTimeView, R.color.NC8);
        final DatePickerFragment picker = new DatePickerFragment();
        picker.setMaxTime2(maxTime);
        picker.setMinTime(minTime);
        picker.setTitle(getString(R.string.label_select_start_time));
        picker.setTimeAndStyle(startTime, pickerType);
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                ViewCompat.setTextColorSafely(startTimeView, R.color.C0);
                startTime = picker.getSelectedTime();
                startTimeView.setText(formatTime(startTime));
                getStateBundle().putLong(KEY_START_TIME, startTime);
                updateDuration();
                hostActivity.getSupportFragmentManager().popBackStack();
            }
        });
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                ViewCompat.setTextColorSafely(startTimeView, R.color.C0);
                hostActivity.getSupportFragmentManager().popBackStack();
            }
        });
        hostActivity.showFragment(picker);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails if the host is not a BaseWebViewActivity; both pickers need hostActivity.
        hostActivity = (BaseWebViewActivity) getActivity();
        // showType was loaded from the bundle in createContentView, which runs before this, so
        // SHOW_START or SHOW_END opens that picker every time this callback runs, and SHOW_BOTH
        // opens none.
        switch (showType) {
            case SHOW_END:
                showEndTimePicker();
                break;
            case SHOW_START:
                showStartTimePicker();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        // Only the start and end fields route here; other ids are ignored.
        switch (v.getId()) {
            case R.id.start_time:
                showStartTimePicker();
                break;
            case R.id.end_time:
                showEndTimePicker();
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createContentView();
    }

    protected View createContentView() {
        // A zero field counts as unset and is refilled from the bundle, so a value set through a
        // setter takes priority over the bundle.
        if (startTime == 0) {
            startTime = getStateBundle().getLong(KEY_START_TIME);
        }
        if (endTime == 0) {
            endTime = getStateBundle().getLong(KEY_END_TIME);
        }
        if (maxTime == UNSET_TIME) {
            maxTime = getStateBundle().getLong(KEY_MAX_TIME, UNSET_TIME);
        }
        if (minTime == UNSET_TIME) {
            minTime = getStateBundle().getLong(KEY_MIN_TIME, UNSET_TIME);
        }
        if (duration == 0) {
            duration = getStateBundle().getLong(KEY_DURATION);
        }
        // Always taken from the bundle, unlike the fields above.
        showType = getStateBundle().getInt(KEY_SHOW_TYPE);

        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_start_and_end_time, null);
        durationView = ViewUtils.findView(view, R.id.during_hours);
        startTimeView = ViewUtils.findView(view, R.id.start_time);
        startTimeView.setText(formatTime(startTime));
        startTimeView.setOnClickListener(this);
        endTimeView = ViewUtils.findView(view, R.id.end_time);
        endTimeView.setText(formatTime(endTime));
        endTimeView.setOnClickListener(this);
        confirmButton = ViewUtils.findView(view, R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                // The back stack is popped before the listener receives the two times in seconds.
                getActivity().getSupportFragmentManager().popBackStack();
                if (listener != null) {
                    listener.onTimeRangeSelected(startTime, endTime);
                }
            }
        });
        // Runs after durationView and confirmButton are bound, since updateDuration writes to
        // both.
        updateDuration();
        return view;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Every state write and read goes through the fragment's arguments, obtained via
     * ComponentUtils.getOrCreateArguments.
     */
    protected Bundle getStateBundle() {
        return ComponentUtils.getOrCreateArguments(this);
    }

    /**
     * Lifecycle and visibility callbacks report to Analytics before calling the superclass.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
