/*
 * Shows a vehicle safety report: two headline totals (speeding and tired driving), a three-row
 * ranking of harsh-driving counts with progress bars, and a scatter chart whose axes are set up
 * locally. onCreate binds the views, configures the chart and ranking rows, then calls loadData,
 * which requests events for the header bar's current time range. The server reply or error is
 * turned into a single bindReport call, where a null entity resets every value to a placeholder.
 * Switching channel or pressing either date arrow in the header repeats loadData, so the header
 * bar holds the only query state.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.VehicleSecurityEventResponse;
import com.bratavik.android.truck.manager.module.report.entity.VehicleSecurityEventEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.ReportsDateBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsTopBar;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ReportsScatterChart;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.view.NumRunningTextView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.monitor.Analytics;

/**
 * Acts as its own listener for the header bar's channel tabs and date arrows, so every range
 * change reloads the report.
 */
public class SecurityReportsActivity extends ServerResponseFragment<VehicleSecurityEventResponse>
        implements ReportsTopBar.TabChangeListener, ReportsDateBar.ArrowClickListener {

    /**
     * Seven x-axis labels, one per day, Monday first; their count matches the seven label slots
     * used on the y axis only by coincidence of value.
     */
    private static final String[] weekdayLabels = new String[]{"周一", "周二", "周三", "周四", "周五", "周六",
            "周天"};
    /**
     * With the forced label count on a 0 to 24 axis, the labels fall every 24 / 6 = 4 units: 0, 4,
     * 8, 12, 16, 20, 24.
     */
    private static final int AXIS_LABEL_COUNT = 7;
    private TitleBar titleBar;
    private ReportsHeaderBar headerBar;
    private NumRunningTextView totalLeftValue;
    private NumRunningTextView totalRightValue;
    private TextView chartDescription;
    private ReportsScatterChart scatterChart;
    private TextView firstCarNum;
    private TextView firstRightValue;
    private ProgressBar firstProgressBar;
    private TextView secondCarNum;
    private TextView secondRightValue;
    private ProgressBar secondProgressBar;
    private TextView thirdCarNum;
    private TextView thirdRightValue;
    private ProgressBar thirdProgressBar;
    private LinearLayout checkMoreLayout;

    /**
     * Starts empty and is replaced in initXAxis by a fixed-size list backed by weekdayLabels, so
     * adding or removing items later would throw.
     */
    private List<String> xLabels = new ArrayList<>();

    /**
     * The left button logs the click to analytics before closing the screen, so the click is
     * recorded even though the activity ends.
     */
    private void initTitleBar() {
        this.titleBar = TitleBar.create(this);
        this.titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SecurityReportsActivity.this.finish();
            }
        });
    }

    /**
     * Builds chart data from the weekday labels and an empty data set list, so the chart draws its
     * axes and grid but no points. It must run after initXAxis, or xLabels would still be the
     * empty initial list and the x axis would have no labels.
     */
    private void bindChartData() {
        List<IScatterDataSet> dataSets = new ArrayList<>();
        ScatterData lineData = new ScatterData(xLabels, dataSets);
        scatterChart.setData(lineData);
        scatterChart.invalidate();
    }

    /**
     * Must run before loadData, because resetValues and bindReport write to the fields assigned
     * here and would fail on null views otherwise.
     */
    private void initRankViews() {
        TextView rankDescription = (TextView) findViewById(ReportResources.IdRes.rank_description);
        rankDescription.setText(ReportResources.StringRes.label_security_rank_desc);
        firstCarNum = (TextView) findViewById(ReportResources.IdRes.first_car_num);
        firstRightValue = (TextView) findViewById(ReportResources.IdRes.first_right_value);
        firstProgressBar = (ProgressBar) findViewById(ReportResources.IdRes.first_progressbar);
        secondCarNum = (TextView) findViewById(ReportResources.IdRes.second_car_num);
        secondRightValue = (TextView) findViewById(ReportResources.IdRes.second_right_value);
        secondProgressBar = (ProgressBar) findViewById(ReportResources.IdRes.second_progressbar);
        thirdCarNum = (TextView) findViewById(ReportResources.IdRes.third_car_num);
        thirdRightValue = (TextView) findViewById(ReportResources.IdRes.third_right_value);
        thirdProgressBar = (ProgressBar) findViewById(ReportResources.IdRes.third_progressbar);
        checkMoreLayout = (LinearLayout) findViewById(ReportResources.IdRes.check_more_layout);
        // INVISIBLE rather than GONE keeps the space of the check-more row in the layout while
        // hiding it.
        checkMoreLayout.setVisibility(View.INVISIBLE);
        findViewById(ReportResources.IdRes.first_icon).setVisibility(View.GONE);
        findViewById(ReportResources.IdRes.second_icon).setVisibility(View.GONE);
        findViewById(ReportResources.IdRes.third_icon).setVisibility(View.GONE);
        // The three rows have fixed meanings: first is rapid acceleration, second slam brake,
        // third sharp turn, matching the entity fields bindReport writes into each row.
        firstCarNum.setText(ReportResources.StringRes.rapid_acceleration);
        secondCarNum.setText(ReportResources.StringRes.slam_brake);
        thirdCarNum.setText(ReportResources.StringRes.sharp_turn);
    }

    /**
     * The order initXAxis, initYAxis, bindChartData matters: the data is bound only after xLabels
     * holds the weekday list and both axes are styled.
     */
    private void initChartViews() {
        chartDescription = (TextView) findViewById(ReportResources.IdRes.chart_description);
        chartDescription.setText(ReportResources.StringRes.label_security_chart_desc);
        scatterChart = (ReportsScatterChart) findViewById(ReportResources.IdRes.security_bubble_chart);
        initXAxis();
        initYAxis();
        bindChartData();
    }

    private void initXAxis() {
        XAxis xAxis = scatterChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        xAxis.setGridColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        // Returns the label unchanged, so the x axis shows exactly the weekday strings.
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }
        });
        xLabels = Arrays.asList(weekdayLabels);
    }

    private void initYAxis() {
        YAxis leftYAxis = scatterChart.getAxisLeft();
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setGridLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        leftYAxis.setGridColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        leftYAxis.setZeroLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        leftYAxis.setZeroLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        leftYAxis.setAxisLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        leftYAxis.setAxisLineWidth(1.0f);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setDrawLabels(true);
        // Passing true forces exactly seven evenly spaced labels instead of letting the chart
        // choose rounded steps.
        leftYAxis.setLabelCount(AXIS_LABEL_COUNT, true);
        leftYAxis.setTextColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        // Fixing both ends keeps the scale at 0 to 24 whatever the data, so the gridlines stay put
        // between reloads.
        leftYAxis.setAxisMinValue(0f);
        leftYAxis.setAxisMaxValue(24);
        leftYAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Rounds to a whole number, so a label at 4.0 shows as "4" and never as "4.0".
                return String.valueOf(Math.round(value));
            }
        });
    }

    /**
     * Shows the loading indicator, reads the header range in seconds and requests the events. The
     * callback reports back to this activity's onServerResponse and onRequestError overrides, and
     * each of them dismisses the indicator.
     */
    private void loadData() {
        showLoading(false);
        Pair<Long, Long> pair = headerBar.getTimeRange(TimeUnit.SECONDS);
        ReportApi.getVehicleSecurityEvent(this, pair.first, pair.second,
                new ResponseCallback<VehicleSecurityEventResponse>(this));
    }

    /**
     * Puts the placeholder text in every number field and empties all three bars; used whenever
     * there is no entity to show.
     */
    private void resetValues() {
        totalLeftValue.setText(ReportResources.StringRes.label_default_value);
        totalRightValue.setText(ReportResources.StringRes.label_default_value);
        firstRightValue.setText(ReportResources.StringRes.label_default_value);
        secondRightValue.setText(ReportResources.StringRes.label_default_value);
        thirdRightValue.setText(ReportResources.StringRes.label_default_value);
        firstProgressBar.setProgress(0);
        secondProgressBar.setProgress(0);
        thirdProgressBar.setProgress(0);
    }

    /**
     * A negative count in any field shows the placeholder for that field alone, while zero is
     * shown as a real value. For example, rapidAcceleration 3 is formatted as "3" into the rank
     * formatter string and parsed as HTML, so the string resource may carry markup.
     */
    private void bindReport(VehicleSecurityEventEntity entity) {
        if (entity != null) {
            int overSpeed = entity.overspeed;
            if (overSpeed < 0) {
                totalLeftValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                // Animates the number from 0 up to the count over 500 ms.
                totalLeftValue.animateTo(0.0f, String.valueOf(overSpeed), 500L, 0, 0);
            }
            int tiredDriving = entity.fatigueDriving;
            if (tiredDriving < 0) {
                totalRightValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                totalRightValue.animateTo(0.0f, String.valueOf(tiredDriving), 500L, 0, 0);
            }
            if (entity.rapidAcceleration < 0) {
                firstRightValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                Spanned spanned = Html.fromHtml(String.format(getResources()
                        .getString(ReportResources.StringRes
                                .label_reports_security_rank_formatter), String.valueOf(entity.rapidAcceleration)));
                firstRightValue.setText(spanned);
            }
            if (entity.slamBrake < 0) {
                secondRightValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                Spanned spanned = Html.fromHtml(String.format(getResources()
                        .getString(ReportResources.StringRes
                                .label_reports_security_rank_formatter), String.valueOf(entity.slamBrake)));
                secondRightValue.setText(spanned);
            }
            if (entity.sharpTurn < 0) {
                thirdRightValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                Spanned spanned = Html.fromHtml(String.format(getResources()
                        .getString(ReportResources.StringRes
                                .label_reports_security_rank_formatter), String.valueOf(entity.sharpTurn)));
                thirdRightValue.setText(spanned);
            }
            // All three bars share one maximum derived from the three counts, so their lengths can
            // be compared directly with each other.
            final int progressMax = ReportsCenterUtils.getPowerOfTen(entity.rapidAcceleration,
                    entity.slamBrake,
                    entity.sharpTurn);
            firstProgressBar.setMax(progressMax);
            secondProgressBar.setMax(progressMax);
            thirdProgressBar.setMax(progressMax);
            // A negative count reaches setProgress too, and Android's ProgressBar clamps it to the
            // bar's minimum, so such a row shows an empty bar beside its placeholder text.
            firstProgressBar.setProgress(entity.rapidAcceleration);
            secondProgressBar.setProgress(entity.slamBrake);
            thirdProgressBar.setProgress(entity.sharpTurn);
        } else {
            resetValues();
        }
    }

    @Override
    public void onServerResponse(int requestId, VehicleSecurityEventResponse response) {
        dismissLoading();
        // Every branch ends in bindReport, so the screen always leaves its loading state with
        // either real values or placeholders.
        if (response != null) {
            if (response.isSuccess()) {
                bindReport(response.getData());
            } else {
                // Only this one error code shows the server's message as a toast; any other
                // failure resets the values silently.
                if (response.getCode() == 6227003) {
                    ToastUtils.showMessage(this, response.getMessage());
                }
                // 还要显示数据,自己组织一份空得数据
                bindReport(null);
            }
        } else {
            bindReport(null);// 错误时候也要显示数据
        }
    }

    @Override
    public void onRequestError(int errorCode, Throwable throwable) {
        dismissLoading();
        if (NetErrorChecker.isNetUnavailable(errorCode)) {
            ToastUtils.showShortRes(this,ReportResources.StringRes.label_net_work_not_available);
        }
        bindReport(null);
    }

    @Override
    protected String getPageTitle() {
        return getString(ReportResources.StringRes.label_security_report_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(ReportResources.LayoutRes.security_report_activity);
        initTitleBar();
        headerBar = (ReportsHeaderBar) findViewById(ReportResources.IdRes.report_header_bar);
        headerBar.setBackBtnVisibility(View.GONE);
        // Selects channel index 1 and refreshes the header before the listeners are attached, so
        // setting up the header does not itself call onChannelChanged.
        headerBar.setCurrentChannelIndex(1);
        headerBar.refresh();
        headerBar.setOnChannelChangeListener(this);
        headerBar.setOnLeftOrRightClickListener(this);
        totalLeftValue = (NumRunningTextView) findViewById(ReportResources.IdRes.total_left_value);
        totalRightValue = (NumRunningTextView) findViewById(ReportResources.IdRes.total_right_value);
        // The two headline columns share one layout, so their captions and units are set here: the
        // left column counts speeding events and the right column tired driving.
        TextView totalLeftMid = (TextView) findViewById(ReportResources.IdRes.left_middle_text);
        totalLeftMid.setText(ReportResources.StringRes.speeding);
        TextView totalLeftValueUnit = (TextView) findViewById(ReportResources.IdRes.left_value_unit);
        totalLeftValueUnit.setText(ReportResources.StringRes.label_event_unit);
        TextView totalRightMiddle = (TextView) findViewById(ReportResources.IdRes.right_middle_text);
        totalRightMiddle.setText(ReportResources.StringRes.label_security_tired_driving);
        TextView totalRightValueUnit = (TextView) findViewById(ReportResources.IdRes.right_value_unit);
        totalRightValueUnit.setText(ReportResources.StringRes.label_event_unit);
        initChartViews();
        initRankViews();
        // Runs after the views are set up and before loadData, so any header state it takes from
        // the launching intent is in place when the first time range is read.
        ReportNavigator.restoreHeaderState(headerBar, getIntent());
        loadData();
    }

    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        // Handles the event once and then closes this screen.
        handleEventOnce(titleHolder);
        finish();
    }

    @Override
    public void onChannelChanged(int index) {
        loadData();
    }

    @Override
    public void onLeftClicked(View v) {
        loadData();
    }

    @Override
    public void onRightClicked(View v) {
        loadData();
    }

}
