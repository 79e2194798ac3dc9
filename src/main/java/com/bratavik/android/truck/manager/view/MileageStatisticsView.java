/*
 * Drives a panel that measures mileage between two chosen points on a path and shows the results.
 * The calls are expected in order: reset, then setFirstPoint, which stores the start time and
 * switches the hint to the second point, then setSecondPoint, which marks the pair complete and
 * passes both times to the FinishedCallback. The caller then fills in results with showResult or
 * showOilResult, and optionally fuel figures with showStatistics. reset hides everything and
 * restores unknown values; resetIfNotSecondSelected does so only while no second point is set.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.StringUtils;

import app.monitor.Analytics;

public class MileageStatisticsView extends LinearLayout {

    public static final String INVALID_VALUE_TEXT = "-1";
    public static final int INVALID_VALUE = -1;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    @BindView(R.id.mileage_first_point)
    ImageView mFirstPoint;

    @BindView(R.id.mileage_second_point)
    ImageView mSecondPoint;

    @BindView(R.id.mileage_path_choose_point)
    ImageView mChoosePoint;

    @BindView(R.id.statistics_result_layout)
    LinearLayout mResultLayout;

    @BindView(R.id.path_indicator)
    ImageView mIndicator;

    @BindView(R.id.total_mileage)
    TextView mTotalMileage;

    @BindView(R.id.total_mileage_time)
    TextView mTotalMileageTime;

    @BindView(R.id.first_point_time)
    TextView mStartTime;

    @BindView(R.id.second_point_time)
    TextView mEndTime;

    @BindView(R.id.hint_choose_point)
    TextView mIndicatorHint;

    @BindView(R.id.path_play)
    TextView mPlay;

    @BindView(R.id.second_point_date)
    TextView mEndDate;

    @BindView(R.id.first_point_date)
    TextView mStartDate;

    @BindView(R.id.oil_consumption_layout)
    LinearLayout mOilConsumptionLayout;

    @BindView(R.id.avg_oil_consumption)
    TextView mAvgOilConsumption;

    @BindView(R.id.all_oil_consumption)
    TextView mAllOilConsumption;

    @BindView(R.id.prompt_content)
    TextView mPromptContent;

    /**
     * Passed to setCompoundDrawablePadding, which takes pixels, so this is 7 px whatever the
     * screen density.
     */
    private static final int DRAWABLE_PADDING = 7;

    private FinishedCallback finishedCallback;

    /**
     * Start time handed to the callback; it is 0 after reset, so a second point set with no first
     * point since reset reports a start of 0.
     */
    private long firstPointTime;
    /**
     * Set by setSecondPoint and cleared only by reset; while it is true, resetIfNotSecondSelected
     * leaves the panel untouched.
     */
    private boolean secondPointSelected;

    public MileageStatisticsView(Context context) {
        this(context, null);
    }

    /**
     * Puts the time and both fuel fields back to the unknown-value string, removes the help icon
     * from the average field, turns off clicks on that field and hides the prompt.
     */
    private void resetViews() {
        mTotalMileageTime.setText(getContext().getString(R.string.unknow_value));
        mAvgOilConsumption.setText(getContext().getString(R.string.unknow_value));
        mAvgOilConsumption.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mAvgOilConsumption.setClickable(false);
        mAllOilConsumption.setText(getContext().getString(R.string.unknow_value));
        mPromptContent.setVisibility(GONE);
    }

    /**
     * Uses the request URL only when its image is already cached, with the code's default icon as
     * placeholder. A null request or an uncached URL shows the default icon from
     * AppUrls.getMileagePointIcon right away.
     */
    private void setPointIcon(ImageView pointView, int code, ImageLoadHelper.ImageRequest request) {
        if (request != null) {
            if (ImageLoadHelper.isCached(request.getUrl())) {
                ImageLoadHelper.displayImageSafe(pointView, request.getUrl(),
                        ImageLoadHelper.createPlaceholderConfig(AppUrls.getMileagePointIcon(code)));
            } else {
                pointView.setImageResource(AppUrls.getMileagePointIcon(code));
            }
        } else {
            pointView.setImageResource(AppUrls.getMileagePointIcon(code));
        }
    }

    public MileageStatisticsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MileageStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // Inflating into this attaches the layout to this view. ButterKnife.bind then fills the
        // @BindView fields through MileageStatisticsView_ViewBinding, so every field is set once
        // the constructor returns.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mileage_calculation, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * true shows the second-point marker and prompt, false the first; either way the marker and
     * prompt become visible.
     */
    private void updatePointHint(boolean isEndPoint) {
        if (isEndPoint) {
            mChoosePoint.setBackgroundResource(R.drawable.ic_second_mileage_point);
            mIndicatorHint.setText(getContext().getString(R.string.label_choose_second_point));
        } else {
            mChoosePoint.setBackgroundResource(R.drawable.ic_first_mileage_point);
            mIndicatorHint.setText(getContext().getString(R.string.label_choose_first_point));
        }
        this.mChoosePoint.setVisibility(View.VISIBLE);
        mIndicatorHint.setVisibility(View.VISIBLE);
    }

    /**
     * Also shows mResultLayout every time, whatever visibility is passed for the indicator.
     */
    private void setIndicatorVisible(int indicatorViseisble) {
        this.mIndicator.setVisibility(indicatorViseisble);
        this.mResultLayout.setVisibility(View.VISIBLE);
    }

    public void resetIfNotSecondSelected() {
        if (secondPointSelected) {
            return;
        }
        reset();
    }

    public void hideChooseHint() {
        mChoosePoint.setVisibility(View.GONE);
        mIndicatorHint.setVisibility(View.GONE);
    }

    /**
     * Clears the stored pair and hides every point, time, date, result and fuel view. mPlay is
     * enabled again so that a disable from an earlier zero mileage does not carry over.
     */
    public void reset() {
        updatePointHint(false);
        firstPointTime = 0L;
        secondPointSelected = false;
        mFirstPoint.setVisibility(View.GONE);
        mSecondPoint.setVisibility(View.GONE);
        mResultLayout.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mTotalMileage.setVisibility(GONE);
        mTotalMileageTime.setVisibility(View.GONE);
        mStartTime.setVisibility(GONE);
        mEndTime.setVisibility(GONE);
        mPlay.setVisibility(GONE);
        mPlay.setEnabled(true);
        mStartDate.setVisibility(View.GONE);
        mEndDate.setVisibility(View.GONE);
        mOilConsumptionLayout.setVisibility(GONE);
        resetViews();
    }

    public void setSecondPoint(int type, long timestamp, ImageLoadHelper.ImageRequest request) {
        // only point types 4 and 5 are handled
        if (type != 4 && type != 5) {
            return;
        }
        // Set before the callback runs, so a resetIfNotSecondSelected call made from onFinished
        // will not clear the panel.
        secondPointSelected = true;
        mEndTime.setVisibility(VISIBLE);
        mEndDate.setVisibility(VISIBLE);
        this.mSecondPoint.setVisibility(View.VISIBLE);
        setPointIcon(mSecondPoint, type, request);
        mEndTime.setText(DateTimeUtils.formatTime(getContext(), timestamp));
        mEndDate.setText(DateTimeUtils.formatRelativeToNow(getContext(), timestamp));
        // The callback receives firstPointTime and this timestamp exactly as the caller passed
        // them, in the same units.
        if (finishedCallback != null) {
            finishedCallback.onFinished(firstPointTime, timestamp);
        }
    }

    public void setFirstPoint(int type, long timestamp, ImageLoadHelper.ImageRequest request) {
        // only point types 4 and 5 are handled
        if (type != 4 && type != 5) {
            return;
        }
        // Stored for the later onFinished call; updatePointHint(true) then switches the prompt to
        // the second point.
        firstPointTime = timestamp;
        updatePointHint(true);
        mStartTime.setVisibility(VISIBLE);
        mStartDate.setVisibility(VISIBLE);
        mFirstPoint.setVisibility(VISIBLE);
        setPointIcon(mFirstPoint, type, request);
        mStartTime.setText(DateTimeUtils.formatTime(getContext(), timestamp));
        mStartDate.setText(DateTimeUtils.formatRelativeToNow(getContext(), timestamp));
    }

    /**
     * Formats seconds with the hour-minute pattern and leaves the fuel layout as it is;
     * showOilResult instead shows that layout and takes text.
     */
    public void showResult(String mileage, long seconds) {
        setIndicatorVisible(View.VISIBLE);
        setTotalMileage(mileage);
        setTravelTime(seconds);
        hideChooseHint();
    }

    public void showOilResult(String mileage, String travelTime) {
        mOilConsumptionLayout.setVisibility(VISIBLE);
        setIndicatorVisible(View.VISIBLE);
        setTotalMileage(mileage);
        setTravelTime(travelTime);
        hideChooseHint();
    }

    /**
     * With isShow false, the fuel values keep their current text. An oilConsumption of exactly
     * "-2" replaces the average with the mileage_short text and a help icon, and a click then
     * opens the help page. Any other value is shown with the average-unit string appended.
     */
    public void showStatistics(boolean isShow, boolean visibleTips, String oilWear, String oilConsumption, String prompt, int action) {
        if (isShow) {
            mAllOilConsumption.setText(oilWear + getContext().getString(R.string.view_oil_all_oil_value));
            if (("-2").equals(oilConsumption)){
                mAvgOilConsumption.setText(getContext().getString(R.string.mileage_short));
                mAvgOilConsumption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_help, 0);
                mAvgOilConsumption.setCompoundDrawablePadding(DRAWABLE_PADDING);
                mAvgOilConsumption.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        InnerWebViewActivity.startWithTitle(getContext(), AppUrls.getHelpPageUrl(), null, false);
                    }
                }); } else {
                mAvgOilConsumption.setText(oilConsumption + getContext().getString(R.string.view_oil_avg_oil_value));
            }

        }
        // Only resetViews hides the prompt, so passing visibleTips false leaves an earlier prompt
        // showing.
        if (visibleTips) {
            mPromptContent.setVisibility(VISIBLE);
            mPromptContent.setText(prompt);
            mPromptContent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // action 1 calls openCompleteInfo and action 2 calls openCompleteOilInfo on
                    // the DemoFeature service; any other value only records the click.
                    switch (action) {
                        case 1:
                            ServiceLocator
                                    .getService(DemoFeature.class)
                                    .openCompleteInfo(getContext());
                            break;
                        case 2:
                            ServiceLocator
                                    .getService(DemoFeature.class)
                                    .openCompleteOilInfo(getContext());
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void setFinishedCallback(FinishedCallback callback) {
        finishedCallback = callback;
    }

    public void setMileagePlaybackListener(OnClickListener listener) {
        mPlay.setOnClickListener(listener);
    }

    public void setMileagePlaybackVisible(boolean visible) {
        if (visible) {
            mPlay.setVisibility(VISIBLE);
        } else {
            mPlay.setVisibility(GONE);
        }
    }

    /**
     * A mileage that StringUtils.toFloat turns into 0.0F, with 0.0F also as its fallback, disables
     * playback and shows the grey play icon. For example "0" or "0.00" disables it and "12.5"
     * enables it. The raw string, not the parsed number, goes into the result text.
     */
    public void setTotalMileage(String mileage) {
        if (0.0F == StringUtils.toFloat(mileage, 0.0F)) {
            mPlay.setEnabled(false);
            mPlay.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_mileage_path_play_disable), null, null, null);
        } else {
            mPlay.setEnabled(true);
            mPlay.setCompoundDrawablesWithIntrinsicBounds(
                    getResources().getDrawable(R.drawable.ic_mileage_path_play), null, null, null);
        }
        CharSequence mileageText = getContext().getString(R.string.label_mileage_statistics_result, mileage);
        mTotalMileage.setText(mileageText);
        mTotalMileage.setVisibility(View.VISIBLE);
        mResultLayout.setVisibility(VISIBLE);
    }

    /**
     * Takes text that is already formatted and shows the result layout, so it can be called on its
     * own.
     */
    public void setTravelTime(String times) {
        mTotalMileageTime.setText(times);
        mTotalMileageTime.setVisibility(VISIBLE);
        mResultLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Formats seconds with the label_Hour_minitue_pattern string. Unlike the String overload, it
     * does not show mResultLayout; showResult does that through setIndicatorVisible.
     */
    public void setTravelTime(long seconds) {
        CharSequence timesText = DateTimeUtils.formatUnixSeconds(seconds,
                getContext().getString(R.string.label_Hour_minitue_pattern));
        mTotalMileageTime.setText(timesText);
        mTotalMileageTime.setVisibility(View.VISIBLE);
    }

    /**
     * Called once per accepted second point with the stored start time and the second point's
     * time.
     */
    public interface FinishedCallback {
        void onFinished(long startTime, long endTime);
    }

    public void clearStartPoint() {
        reset();
    }

    /**
     * Same as showOilResult, so the fuel layout becomes visible.
     */
    public void showMileage(String mileage, String travelTime) {
        showOilResult(mileage, travelTime);
    }

    public void showOilConsumption(boolean isShow, boolean visibleTips, String oilWear, String oilConsumption,
                                   String prompt, int action) {
        showStatistics(isShow, visibleTips, oilWear, oilConsumption, prompt, action);
    }
}
