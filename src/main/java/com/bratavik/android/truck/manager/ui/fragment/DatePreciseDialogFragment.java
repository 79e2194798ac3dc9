/*
 * Shows a titled date-and-time picker with cancel and confirm buttons and a tappable backdrop,
 * forwarding clicks to listeners the host supplies. inflateView, called from onCreateView, reads
 * title, selected time and style from the arguments bundle and pushes them with the time bounds
 * into the picker. The bound setters multiply their argument by 1000 and store the result both in
 * fields and in the arguments. inflateView prefers the fields and falls back to the arguments only
 * while a field still holds Long.MIN_VALUE. setSelectedTime and setTitle also update live views
 * when they exist.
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
import com.bratavik.android.view.DatePrecisePicker;

import app.monitor.Analytics;

public class DatePreciseDialogFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys. KEY_SECOND holds the time exactly as passed to setSelectedTime, while the
     * bound keys hold already multiplied values.
     */
    private static final String KEY_TITLE = "title";

    private static final String KEY_SECOND = "second";

    private static final String KEY_MAX_TIME = "max_time";

    private static final String KEY_MIN_TIME = "min_time";

    private static final String KEY_STYLE_TYPE = "style_type";

    /**
     * Year used for the default minimum when setMinTime receives Long.MIN_VALUE.
     */
    private static final int MIN_YEAR = 2014;

    private DatePrecisePicker datePicker;

    private TextView titleView;

    private View.OnClickListener cancelListener;

    private View.OnClickListener confirmListener;

    /**
     * Long.MIN_VALUE marks a bound not set on this instance, so inflateView reads the arguments
     * bundle instead.
     */
    private long maxTime = Long.MIN_VALUE;

    private long minTime = Long.MIN_VALUE;

    protected View inflateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.year_to_minute_dialog_date_picker, null);

        // The backdrop goes straight to cancelListener rather than through onClick, whose switch
        // has no case for it.
        ViewUtils.findView(view, R.id.transparent_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
        TextView confirmButton = (TextView) ViewUtils.findView(view, R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.label_date_time_picker_confirm);
        ((TextView) ViewUtils.findView(view, R.id.btn_cancel)).setOnClickListener(this);
        titleView = (TextView) ViewUtils.findView(view, R.id.title);

        datePicker = (DatePrecisePicker) ViewUtils.findView(view, R.id.date_picker);

        String title = getArgs().getString(KEY_TITLE, "");
        // Missing values default to time 0, style 0 and an empty title.
        long second = getArgs().getLong(KEY_SECOND, 0);
        int styleType = getArgs().getInt(KEY_STYLE_TYPE, 0);

        // Setter-assigned fields win over stored arguments. If neither holds a value, the picker
        // receives Long.MIN_VALUE.
        if (maxTime == Long.MIN_VALUE) {
            maxTime = getArgs().getLong(KEY_MAX_TIME, Long.MIN_VALUE);
        }
        if (minTime == Long.MIN_VALUE) {
            minTime = getArgs().getLong(KEY_MIN_TIME, Long.MIN_VALUE);
        }

        titleView.setText(title);

        datePicker.setMaxTime(maxTime);
        datePicker.setMinTime(minTime);

        datePicker.setTimeAndStyle(second, styleType);

        return view;
    }

    protected Bundle getArgs() {
        return ComponentUtils.getArguments(this);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            // Ids other than the two buttons are ignored, as are clicks with no listener set.
            case R.id.btn_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.btn_confirm:
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateView();
    }

    /**
     * datePicker is assigned only in inflateView, so this must be called after the view is
     * created.
     */
    public long getSelectedTime() {
        return datePicker.getTimeInSecond();
    }

    /**
     * Saved for a later inflateView and applied at once when the picker already exists.
     */
    public void setSelectedTime(long second, int style) {
        getArgs().putLong(KEY_SECOND, second);
        getArgs().putInt(KEY_STYLE_TYPE, style);
        if (datePicker != null) {
            datePicker.setTimeAndStyle(second, style);
        }
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        // A null argument is ignored, so an earlier listener stays in place.
        if (cancelListener != null) {
            this.cancelListener = cancelListener;
        }
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        if (confirmListener != null) {
            this.confirmListener = confirmListener;
        }
    }

    public void setMaxTime(long maxTime) {
        // Long.MIN_VALUE stores the current time in milliseconds unscaled. Any other value is
        // multiplied by 1000, so 1700000000 becomes 1700000000000. A picker already shown is not
        // updated.
        if (maxTime == Long.MIN_VALUE) {
            this.maxTime = System.currentTimeMillis();
        } else {
            this.maxTime = maxTime * 1000;
        }
        getArgs().putLong(KEY_MAX_TIME, this.maxTime);
    }

    public void setMaxYear(int year) {
        // The year time goes through setMaxTime and is therefore multiplied by 1000 like any other
        // argument.
        long maxTime = DatePrecisePicker.getYearTime(year, false);
        setMaxTime(maxTime);
    }

    public void setMinTime(long minTime) {
        if (minTime == Long.MIN_VALUE) {
            // The default minimum is the MIN_YEAR time scaled by 1000, matching the scaling of
            // explicit values.
            this.minTime = DatePrecisePicker.getYearTime(MIN_YEAR, true) * 1000;
        } else {
            this.minTime = minTime * 1000;
        }
        getArgs().putLong(KEY_MIN_TIME, this.minTime);
    }

    public void setTitle(String title) {
        // Updates the live title if the view exists and stores the title for the next inflateView.
        if (titleView != null) {
            titleView.setText(title);
        }
        getArgs().putString(KEY_TITLE, title);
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
