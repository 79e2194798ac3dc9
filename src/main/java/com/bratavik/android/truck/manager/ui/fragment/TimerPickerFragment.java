/*
 * Hosts a three-wheel picker whose left, middle and right wheels choose a year, a season and an
 * entry within that season, above cancel and confirm buttons. The picker's position listener keeps
 * the wheel positions in fields. Confirm first copies those positions, their labels and the
 * picker's TimeRange into pickerResult and selection, then calls the host's confirm listener,
 * which reads them through getPickerResult and getSelection. onCreateView binds the views;
 * onActivityCreated runs after it to set the starting positions, load the label arrays and wire
 * the listeners.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CustomPicker;
import com.bratavik.android.view.TimePicker;

import app.monitor.Analytics;

public class TimerPickerFragment extends Fragment implements View.OnClickListener {

    // 选择器左、中、右列的下标通过 bundle 传递
    public static final String LEFT_POSITION_KEY = "left_position";
    public static final String MIDDLE_POSITION_KEY = "middle_position";
    public static final String RIGHT_POSITION_KEY = "right_position";

    private static final int SEASON_FIRST = 1;
    private static final int SEASON_SECOND = 2;
    private static final int SEASON_THIRD = 3;
    private static final int SEASON_FOURTH = 4;

    /**
     * Label arrays indexed by wheel position. years come from the picker and the rest from
     * resources, all in onActivityCreated, so updateResult must not run before that.
     */
    private String[] years;
    private String[] seasons;
    private String[] firstSeasonItems;
    private String[] secondSeasonItems;
    private String[] thirdSeasonItems;
    private String[] fourthSeasonItems;

    @BindView(R.id.etc_report_calender)
    TimePicker mPicker;

    @BindView(R.id.title_cancel)
    TextView mCancel;
    @BindView(R.id.title_confirm)
    TextView mConfirm;

    // 负责保存要添加的监听事件
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    // 已选择的季度位置
    private int leftPosition;
    private int middlePosition;
    private int rightPosition;

    /**
     * One instance is reused for every confirm, so a caller holding it sees the latest
     * confirmation.
     */
    private PickerResult pickerResult = new PickerResult();

    // 对外暴露已选时间段后的结果
    private TimePicker.TimeRange selection = new TimePicker.TimeRange();

    /**
     * Reads the label at each stored position, records labels and positions together, then asks
     * the picker for the matching TimeRange. Each index must lie inside its array.
     */
    private void updateResult() {
        String year = years[leftPosition];
        String season = seasons[middlePosition];
        String quarter = "";
        // Example: middlePosition 2 with rightPosition 1 takes secondSeasonItems[1]; a middle
        // index outside 1 to 4 leaves quarter as the empty string.
        switch (middlePosition) {
            case SEASON_FIRST:
                quarter = firstSeasonItems[rightPosition];
                break;
            case SEASON_SECOND:
                quarter = secondSeasonItems[rightPosition];
                break;
            case SEASON_THIRD:
                quarter = thirdSeasonItems[rightPosition];
                break;
            case SEASON_FOURTH:
                quarter = fourthSeasonItems[rightPosition];
                break;
            default:
                break;
        }
        pickerResult.setYear(year);
        pickerResult.setSeason(season);
        pickerResult.setQuarter(quarter);
        pickerResult.setYearPosition(leftPosition);
        pickerResult.setSeasonPosition(middlePosition);
        pickerResult.setQuarterPosition(rightPosition);

        selection = mPicker.getTimeRange(leftPosition, middlePosition, rightPosition);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // 设置 Picker 默认为传进来对应的下标位置
            leftPosition = bundle.getInt(LEFT_POSITION_KEY, mPicker.getFirstWheel().getCurrentItem());
            middlePosition = bundle.getInt(MIDDLE_POSITION_KEY, mPicker.getSecondWheel().getCurrentItem());
            rightPosition = bundle.getInt(RIGHT_POSITION_KEY, mPicker.getThirdWheel().getCurrentItem());
            mPicker.setSelection(leftPosition, middlePosition, rightPosition);
        } else {
            // 没有传入下标时，以 Picker 当前显示的位置为准
            leftPosition = mPicker.getFirstWheel().getCurrentItem();
            middlePosition = mPicker.getSecondWheel().getCurrentItem();
            rightPosition = mPicker.getThirdWheel().getCurrentItem();
        }

        years = mPicker.getYears();
        seasons = getResources().getStringArray(R.array.seasons_picker);
        firstSeasonItems = getResources().getStringArray(R.array.first_season_picker);
        secondSeasonItems = getResources().getStringArray(R.array.second_season_picker);
        thirdSeasonItems = getResources().getStringArray(R.array.third_season_picker);
        fourthSeasonItems = getResources().getStringArray(R.array.fourth_season_picker);

        // Both buttons go to onClick, which tells them apart by view id.
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // After start-up the fields change only through this listener, so confirm can use them
        // without reading the wheels.
        mPicker.setPositionListener(new CustomPicker.PositionListener() {
            @Override
            public void onFirstWheelChanged(int position) {
                leftPosition = position;
            }

            @Override
            public void onThirdWheelChanged(int position) {
                rightPosition = position;
            }

            @Override
            public void onSecondWheelChanged(int position) {
                middlePosition = position;
                // 季度切换后右列换了列表，其下标可能被收拢
                rightPosition = mPicker.getThirdWheel().getCurrentItem();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        switch (v.getId()) {
            case R.id.title_cancel:
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                break;
            case R.id.title_confirm:
                // The result is refreshed only when a confirm listener is set; without one the
                // button does nothing and the previous result stays.
                if (confirmListener != null) {
                    updateResult();
                    confirmListener.onClick(v);
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.etc_report_calender_choose, container, false);
        // Binding happens here because onActivityCreated, which runs later, already uses mPicker
        // and both buttons.
        ButterKnife.bind(this, parentView);
        return parentView;
    }


    /**
     * Holds one confirmed choice: the three labels and their wheel positions.
     */
    public static class PickerResult {
        private String year;
        private String season;
        private String quarter;
        private int yearPosition;
        private int seasonPosition;
        private int quarterPosition;

        public int getYearPosition() {
            return yearPosition;
        }

        public int getSeasonPosition() {
            return seasonPosition;
        }

        public String getQuarter() {
            return quarter;
        }

        public int getQuarterPosition() {
            return quarterPosition;
        }

        public String getSeason() {
            return season;
        }

        public String getYear() {
            return year;
        }

        public void setYearPosition(int yearPosition) {
            this.yearPosition = yearPosition;
        }

        public void setSeasonPosition(int seasonPosition) {
            this.seasonPosition = seasonPosition;
        }

        public void setQuarter(String quarter) {
            this.quarter = quarter;
        }

        public void setQuarterPosition(int quarterPosition) {
            this.quarterPosition = quarterPosition;
        }

        public void setSeason(String season) {
            this.season = season;
        }

        public void setYear(String year) {
            this.year = year;
        }
    }

    public PickerResult getPickerResult() {
        return pickerResult;
    }

    public TimePicker.TimeRange getSelection() {
        return selection;
    }

    /**
     * A null listener is ignored, so these setters cannot remove a listener once it is set.
     */
    public void setCancelListener(View.OnClickListener listener) {
        if (listener != null) {
            this.cancelListener = listener;
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        if (listener != null) {
            this.confirmListener = listener;
        }
    }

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
