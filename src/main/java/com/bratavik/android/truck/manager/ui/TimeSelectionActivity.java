package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.monitor.Analytics;

/**
 * Picks a custom start and end time (date and minute) and returns them in milliseconds, as the
 * extras "start_time" and "end_time" with RESULT_OK. The span may not exceed seven days.
 */
public class TimeSelectionActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_START_TIME = "start_time";

    public static final String EXTRA_END_TIME = "end_time";

    private static final int MAX_DAYS = 7;

    /**
     * Picker style of DatePickerFragment: date and time.
     */
    private static final int PICKER_STYLE = 1;

    private static final String PICKER_TAG = "time_picker";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    private long startTime;

    private long endTime;

    private TextView startTimeView;

    private TextView endTimeView;

    private TextView durationView;

    private TextView confirmButton;

    /**
     * Times are in milliseconds.
     */
    public static void startForResult(Activity activity, long startTime, long endTime, int requestCode) {
        Intent intent = new Intent(activity, TimeSelectionActivity.class);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_select_start_and_end_time);
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        long now = System.currentTimeMillis();
        endTime = state == null ? now : state.getLong(EXTRA_END_TIME, now);
        startTime = state == null ? endTime - DateUtils.DAY_IN_MILLIS
                : state.getLong(EXTRA_START_TIME, endTime - DateUtils.DAY_IN_MILLIS);

        TitleBar titleBar = TitleBar.createThemed(this);
        titleBar.setTitle(getString(R.string.label_title_select_time_section), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        durationView = findViewById(R.id.during_hours);
        startTimeView = findViewById(R.id.start_time);
        startTimeView.setOnClickListener(this);
        endTimeView = findViewById(R.id.end_time);
        endTimeView.setOnClickListener(this);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        updateViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(EXTRA_START_TIME, startTime);
        outState.putLong(EXTRA_END_TIME, endTime);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.start_time:
                showTimePicker(true);
                break;
            case R.id.end_time:
                showTimePicker(false);
                break;
            case R.id.btn_confirm:
                Intent data = new Intent();
                data.putExtra(EXTRA_START_TIME, startTime);
                data.putExtra(EXTRA_END_TIME, endTime);
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    private void updateViews() {
        startTimeView.setText(formatTime(startTime));
        endTimeView.setText(formatTime(endTime));
        // A span that is empty, negative or longer than MAX_DAYS disables the confirm button.
        UiUtility.updateCountdownView(this, endTime - startTime, MAX_DAYS, durationView, confirmButton);
    }

    private static String formatTime(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(millis));
    }

    /**
     * The picker works in seconds; no time after now and none before the picker's earliest year
     * can be picked.
     */
    private void showTimePicker(final boolean start) {
        final DatePickerFragment picker = new DatePickerFragment();
        picker.setMaxTime2(System.currentTimeMillis() / 1000);
        picker.setMinTime(Long.MIN_VALUE);
        picker.setTitle(getString(start ? R.string.label_select_start_time : R.string.label_select_end_time));
        picker.setTimeAndStyle((start ? startTime : endTime) / 1000, PICKER_STYLE);
        picker.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                long millis = picker.getSelectedTime() * 1000L;
                if (start) {
                    startTime = millis;
                } else {
                    endTime = millis;
                }
                updateViews();
                getSupportFragmentManager().popBackStack();
            }
        });
        picker.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                getSupportFragmentManager().popBackStack();
            }
        });
        showFragment(picker, PICKER_TAG, android.R.id.content);
    }
}
