/*
 * Shows a vehicle fuel report for the period chosen in a header bar: total and per-100 fuel
 * figures, a line chart of two time series, a pie chart with idling figures, and a top-three
 * ranking when channel 2 is selected. onCreate binds the views and calls loadData, which clears
 * stored results and sends two or three requests. onServerResponse stores each successful payload
 * in a field, and onRequestError records network failures. onRequestFinished counts completions
 * and, once the whole set is in, shows at most one error toast and calls refreshViews.
 * refreshViews redraws every section from the stored fields, using placeholder values for any
 * field still null. channelIndex picks the granularity: 0 by hour of day, 1 by weekday, 2 by day
 * of month.
 */
package com.bratavik.android.truck.manager.module.report;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.module.report.entity.FleetOilRankDataEntity;
import com.bratavik.android.truck.manager.module.report.entity.VehicleEconomyRotationEntity;
import com.bratavik.android.truck.manager.module.report.entity.VehicleEnergyInfoEntity;
import com.bratavik.android.truck.manager.module.report.fragment.FleetOilConsumptionFragment;
import com.bratavik.android.truck.manager.module.report.api.FleetOilRankResponse;
import com.bratavik.android.truck.manager.module.report.api.VehicleEconomyRotationListResponse;
import com.bratavik.android.truck.manager.module.report.api.VehicleEnergyInfoResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.ReportsDateBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsTopBar;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.ReportsPieChart;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.view.NumRunningTextView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the header bar's listener for both tab changes and arrow clicks. Each of those events
 * ends in loadData, so every change of period or channel starts a fresh round of requests.
 */
public class OilReportsActivity extends ServerResponseFragment<BaseResponse> implements ReportsTopBar.TabChangeListener, ReportsDateBar.ArrowClickListener {

    private TitleBar titleBar;

    private ReportsHeaderBar headerBar;

    /**
     * Selected header channel: 0, 1 or 2. It decides the chart labels, the x-axis unit, the label
     * spacing and whether the rank request is sent. It is read from headerBar in onCreate and
     * replaced in onChannelChanged.
     */
    private int channelIndex;

    /**
     * Animated total fuel figure. updateTotalOil fills it from energyInfo.totalEnergy, or shows
     * the default label when the value is unknown or missing.
     */
    private NumRunningTextView totalLeftValue;

    /**
     * Animated per-100 figure, filled from energyInfo.per100Energy with DECIMAL_PLACES digits.
     */
    private NumRunningTextView totalRightValue;

    private ReportsLineChart lineChart;

    private TextView chartDescription;

    private TextView xAxisUnitText;

    /**
     * X-axis labels for the line chart. They are passed to LineData and also read by
     * shouldShowXLabel, whose spacing rule depends on this list's size.
     */
    private List<String> xLabels = new ArrayList<>();

    /**
     * Chart points taken from updateChartEntries' second argument. updateLineChartData draws them
     * as the green-cyan series.
     */
    private List<Entry> secondPoints = new ArrayList<>();

    /**
     * Chart points taken from updateChartEntries' first argument. updateLineChartData draws them
     * as the magenta series.
     */
    private List<Entry> firstPoints = new ArrayList<>();

    private TextView firstCarNum;

    private TextView firstRightValue;

    private ProgressBar firstProgress;

    private TextView secondCarNum;

    private TextView secondRightValue;

    private ProgressBar secondProgress;

    private TextView thirdCarNum;

    private TextView thirdRightValue;

    private ProgressBar thirdProgress;

    //total oil query info
    private VehicleEnergyInfoEntity energyInfo;

    //rank info
    private FleetOilRankDataEntity fleetRankData;

    /**
     * Progress bar for normal time in the pie section. It shares its maximum with
     * secondPieProgress so the two bars are drawn on one scale.
     */
    private ProgressBar firstPieProgress;

    private ProgressBar secondPieProgress;

    private TextView normalTimeValue;

    private TextView idlingTimeValue;

    private ReportsPieChart pieChart;

    /**
     * Row that opens the full ranking screen for the start of the current period.
     */
    private LinearLayout checkMoreLayout;

    //economic log info
    private List<VehicleEconomyRotationEntity> economyRotations;

    /**
     * Step between visible x labels, used by shouldShowXLabel. The starting value 4 is the one
     * used for channel 0.
     */
    private int labelInterval = 4;

    /**
     * Counts requests of the current round that have already finished, whether they succeeded or
     * failed. onRequestFinished resets it to 0 once the expected total is reached.
     */
    private int pendingRequests = 0;

    /**
     * Set when any request in the round fails because the network is unavailable. It stays set
     * until the round's toast is shown.
     */
    private boolean networkError = false;

    /**
     * Set together with errorMessage only when a failed response carries one particular code.
     * Other failure codes raise no flag.
     */
    private boolean hasServerError = false;

    private String errorMessage;

    private TextView leftLegend;

    private TextView rightLegend;

    /**
     * Centre figure of the pie chart, showing idling energy with DECIMAL_PLACES digits.
     */
    private NumRunningTextView holeNumView;

    /**
     * Rank entries from the last rank response. Only the first three are bound to rows.
     */
    private List<FleetOilRankDataEntity.TruckOilInfo> truckOilInfos;

    /**
     * Largest value in firstPoints. It starts at 0, so negative values never raise it.
     * updateAxisRange uses it to set the Y maximum.
     */
    private float maxFirstValue;

    /**
     * Largest value in secondPoints. It is handled the same way as maxFirstValue and reset with it
     * in clearChartData.
     */
    private float maxSecondValue;

    /**
     * Label step for weekly data. A step of 1 lets every index pass the modulo test in
     * shouldShowXLabel.
     */
    private static final int LABEL_INTERVAL_WEEK = 1;

    /**
     * Label step for monthly data. For example, with 31 day labels the indices 0, 5, …, 25 and the
     * last one, 30, are shown.
     */
    private static final int LABEL_INTERVAL_MONTH = 5;

    /**
     * Digits after the decimal point for per-100 energy and idling energy.
     */
    private static final int DECIMAL_PLACES = 3;

    /**
     * Fill gradient for the magenta series, in ARGB. The start colour has a higher alpha than the
     * end colour, so the fill fades from the line down toward the axis.
     */
    private static final int GRADIENT_START_COLOR_A = 0x66FF00D9;

    private static final int GRADIENT_END_COLOR_A = 0x1AFF00D9;

    /**
     * Fill gradient for the green-cyan series, built the same way as the A pair.
     */
    private static final int GRADIENT_START_COLOR_B = 0x6658FFC9;

    private static final int GRADIENT_END_COLOR_B = 0x1A58FFC9;

    /**
     * Starts one round of requests. Stored results are cleared first, so a request that fails
     * leaves its section at default values instead of showing data from the previous round. The
     * number of requests sent here must match the total that onRequestFinished waits for.
     */
    private void loadData() {
        showProgressDialog(this, false);
        clearResults();
        // The range is read in seconds, the unit the request methods pass on to ReportApi.
        Pair<Long, Long> dateRange = headerBar.getCurrentRange(TimeUnit.SECONDS);
        long startTime = dateRange.first;
        long endTime = dateRange.second;
        requestTotalOil(startTime, endTime);
        // The rank request is sent only for channel 2, which is why onRequestFinished expects
        // three completions there and two otherwise.
        if (channelIndex == 2) {
            requestRankList(startTime, endTime);
        }
        requestOilCharts(startTime, endTime);
    }

    /**
     * Resets the labels, both point lists and both maxima. Without the maxima reset,
     * updateAxisRange would keep a Y maximum taken from an earlier data set.
     */
    private void clearChartData() {
        xLabels.clear();
        secondPoints.clear();
        maxFirstValue = 0;
        firstPoints.clear();
        maxSecondValue = 0;
    }

    /**
     * Runs once for every response or error. When the counter reaches the expected count, it hides
     * the loading indicator, shows at most one toast and redraws. Example: on channel 2, the
     * energy, economy and rank callbacks raise the counter to 1, 2 and 3; the third call triggers
     * the refresh.
     */
    private void onRequestFinished() {
        pendingRequests++;
        // The expected total is worked out from the current channelIndex each time a request
        // finishes.
        int total = channelIndex == 2 ? 3 : 2;
        if (pendingRequests == total) {
            hideLoading();
            if (networkError) {
                ToastUtils.showShortRes(OilReportsActivity.this,
                        ReportResources.StringRes.label_net_work_not_available);
                networkError = false;
                hasServerError = false;
                errorMessage = null;
            } else if (hasServerError) {
                ToastUtils.showMessage(OilReportsActivity.this, errorMessage);
                hasServerError = false;
                errorMessage = null;
            }
            // The redraw runs even when errors occurred. Sections whose fields stayed null fall
            // back to defaults.
            refreshViews();
            // The counter is reset only after the full set has arrived. Error flags and the
            // message are reset when a toast is shown, so a network error hides and clears any
            // server error from the same round.
            pendingRequests = 0;
        }
    }

    /**
     * Turns each entity into one chart item, using economyTime as the value and a label taken from
     * its timestamp. A null list gives an empty list, never null, which updateChartEntries relies
     * on for its size checks.
     */
    private List<ReportsLineChart.DateValueItem> buildEconomyPoints(final List<VehicleEconomyRotationEntity> datas) {
        List<ReportsLineChart.DateValueItem> result = new ArrayList<>();
        if (datas != null) {
            for (VehicleEconomyRotationEntity info : datas) {
                ReportsLineChart.DateValueItem dvi = new ReportsLineChart.DateValueItem(OilReportsActivity.this);
                // A value marked unknown is plotted as 0 rather than parsed.
                if (ReportsCenterUtils.isUnknownValue(info.economyTime)) {
                    dvi.setValue(0.0f);
                } else {
                    dvi.setValue(Float.parseFloat(info.economyTime));
                }
                // timestamp is in seconds and Calendar needs milliseconds. Example: 1 becomes
                // 1000.
                dvi.setLabel(formatTimeLabel(info.timestamp * 1000L));
                result.add(dvi);
            }
        }
        return result;
    }


    /**
     * Builds the same items as buildEconomyPoints but from notEconomyTime. Because both use the
     * same timestamps, the two lists carry identical labels in the same order.
     */
    private List<ReportsLineChart.DateValueItem> buildNotEconomyPoints(final List<VehicleEconomyRotationEntity> datas) {
        List<ReportsLineChart.DateValueItem> result = new ArrayList<>();
        if (datas != null) {
            for (VehicleEconomyRotationEntity info : datas) {
                ReportsLineChart.DateValueItem dvi = new ReportsLineChart.DateValueItem(OilReportsActivity.this);
                if (ReportsCenterUtils.isUnknownValue(info.notEconomyTime)) {
                    dvi.setValue(0.0f);
                } else {
                    dvi.setValue(Float.parseFloat(info.notEconomyTime));
                }
                dvi.setLabel(formatTimeLabel(info.timestamp * 1000L));
                result.add(dvi);
            }
        }
        return result;
    }

    /**
     * Requests the ranking. Its result comes back through onServerResponse as a
     * FleetOilRankResponse and is stored in fleetRankData.
     */
    private void requestRankList(long startTime, long endTime) {
        ReportApi.getOrgcodeTruckRank(this,
                0, startTime, 1, 1,
                10,
                new ResponseCallback<>(this));
    }

    /**
     * Requests the totals for the current channel and range. The result arrives as a
     * VehicleEnergyInfoResponse and is stored in energyInfo.
     */
    private void requestTotalOil(long startTime, long endTime) {
        ReportApi.getVehicleEnergyInfo(this, channelIndex,
                startTime, endTime,
                new ResponseCallback<>(this));
    }

    /**
     * Requests the time series for the chart. The result arrives as a
     * VehicleEconomyRotationListResponse and is stored in economyRotations.
     */
    private void requestOilCharts(long startTime, long endTime) {
        ReportApi.getVehicleEconomyRotation(this,
                channelIndex, startTime, endTime,
                new ResponseCallback<>(this));
    }

    /**
     * Turns a time in milliseconds into an axis label in the device's default time zone: the hour
     * of day (0–23) for channel 0, a weekday name for channel 1, or the day of the month (1–31)
     * for channel 2. Any other channel gives an empty label. Example: on channel 2, a timestamp on
     * the 15th gives "15".
     */
    private String formatTimeLabel(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        if (channelIndex == 0) {
            return String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        }
        if (channelIndex == 1) {
            // DAY_OF_WEEK numbers Sunday as 1 in every locale, so it is shifted so Monday is 1 and
            // Sunday is 7. Example: Sunday (1) becomes 0, which then becomes 7.
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            dayOfWeek = dayOfWeek - 1;
            if (dayOfWeek == 0) {
                dayOfWeek = 7;
            }
            return ReportsCenterUtils.getWeekdayName(dayOfWeek);
        }
        if (channelIndex == 2) {
            return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        }
        return "";
    }

    /**
     * Sets the page title. Tapping the left button logs the click and closes the screen.
     */
    private void setupTitleBar() {
        titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(ReportResources.StringRes.label_oil_report_title),
                1);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
    }

    /**
     * Draws a chart with no points but with a fixed label set for the channel, so the axis still
     * shows its grid. The maxima are 0 after clearChartData, so updateAxisRange sets the Y maximum
     * to 24.
     */
    private void showEmptyChart() {
        clearChartData();
        List<String> labels = new ArrayList<>();
        if (channelIndex == 0) {
            // For a channel other than 0–2, labels stays an empty list and the axis gets no
            // labels.
            labels = Arrays.asList(ReportsLineChart.X_AXIS_LABELS);
        } else if (channelIndex == 1) {
            labels = Arrays.asList(ReportsLineChart.WEEKDAY_LABELS);
        } else if (channelIndex == 2) {
            labels = Arrays.asList(ReportsLineChart.DAY_STEP_LABELS);
        }
        xLabels.addAll(labels);
        // The interval is forced to 1 here, so every placeholder label passes shouldShowXLabel. It
        // stays 1 until onChannelChanged or updateEconomyChart sets it again.
        labelInterval = LABEL_INTERVAL_WEEK;
        updateAxisRange();
        updateLineChartData();
    }

    /**
     * Binds the chart views and sets the static units. It then configures the axes and draws the
     * empty placeholder chart before any data arrives. xAxisUnitText must be bound before
     * updateXAxisUnit runs.
     */
    private void setupLineChart() {
        chartDescription = (TextView) findViewById(ReportResources.IdRes.chart_description);
        chartDescription.setText(ReportResources.StringRes.label_oil_chart_desc);
        //x轴的单位
        xAxisUnitText = (TextView) findViewById(ReportResources.IdRes.x_axis_chart_unit);
        updateXAxisUnit();
        //y轴单位（固定值）
        TextView yAxisUnit = (TextView) findViewById(ReportResources.IdRes.y_axis_chart_unit);
        // The Y unit is always hours, matching the fixed 0–24 range set in configureLeftAxis.
        yAxisUnit.setText(ReportResources.StringRes.label_time_hour_unit);
        // lineChart must be assigned before configureXAxis, configureLeftAxis and showEmptyChart,
        // because each of them reads it.
        lineChart = (ReportsLineChart) findViewById(ReportResources.IdRes.report_line_chart);
        //show legend view
        View legend = findViewById(ReportResources.IdRes.economic_legend_layout);
        legend.setVisibility(View.VISIBLE);

        configureXAxis();
        configureLeftAxis();
        showEmptyChart();
    }

    /**
     * Replaces the chart data with two linear series built from firstPoints and secondPoints. Each
     * series has its own line colour and gradient fill, with no circles and no value text. The
     * lists are passed directly into the data sets, so the shared fields must already be filled
     * when this runs.
     */
    private void updateLineChartData() {

        lineChart.clear();

        LineDataSet set1 = new LineDataSet(firstPoints, "");
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setDrawCircles(false);
        set1.setCircleColor(Color.WHITE);
        set1.setColor(Color.parseColor("#FF00D9"));
        set1.setLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.chart_line_width));
        Drawable drawable1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{GRADIENT_START_COLOR_A, GRADIENT_END_COLOR_A});
        set1.setFillDrawable(drawable1);
        set1.setDrawHorizontalHighlightIndicator(false);

        LineDataSet set2 = new LineDataSet(secondPoints, "");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // filled lines are only drawn on api level 18 and above
            set1.setDrawFilled(true);
            set2.setDrawFilled(true);
        } else {
            set1.setDrawFilled(false);
            set2.setDrawFilled(false);
        }
        set2.setMode(LineDataSet.Mode.LINEAR);
        set2.setDrawCircles(false);
        set2.setCircleColor(Color.WHITE);
        set2.setColor(Color.parseColor("#58FFC9"));
        set2.setLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.chart_line_width));
        Drawable drawable2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{GRADIENT_START_COLOR_B, GRADIENT_END_COLOR_B});
        set2.setFillDrawable(drawable2);
        set2.setDrawHorizontalHighlightIndicator(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);

        // In this LineData form the x values are the label strings, and each Entry's x index picks
        // the label it is drawn under.
        LineData waves = new LineData(xLabels, dataSets);
        waves.setValueTextSize(9f);
        waves.setDrawValues(false);
        lineChart.setData(waves);
    }

    /**
     * Puts the pie back to a placeholder of a 0 slice and a 100 slice. updateEnergyPie calls it
     * first, so the placeholder remains whenever no valid percentage replaces it.
     */
    private void updatePieChart() {
        List<ReportsPieChart.PieSlice> pieData = new ArrayList<>();
        ReportsPieChart.PieSlice slice1 = new ReportsPieChart.PieSlice("", 100f);
        ReportsPieChart.PieSlice slice2 = new ReportsPieChart.PieSlice("", 0f);
        // The zero slice is added before the full slice.
        pieData.add(slice2);
        pieData.add(slice1);
        pieChart.setChartData(pieData, ReportsPieChart.SLICE_COLORS_SECONDARY);
    }

    /**
     * Binds the pie section's views, sets its static captions and "--" legends, and draws the
     * placeholder pie. The legends are later rewritten by updateEnergyPie.
     */
    private void setupPieChart() {
        TextView chartDesc = (TextView) findViewById(ReportResources.IdRes.piechart_description);
        chartDesc.setText(ReportResources.StringRes.label_oil_idling_chart_desc);

        leftLegend = (TextView) findViewById(ReportResources.IdRes.left_legend);
        rightLegend = (TextView) findViewById(ReportResources.IdRes.right_legend);

        // Only a left compound drawable is set. The zeros leave the other three sides empty.
        leftLegend.setCompoundDrawablesWithIntrinsicBounds(ReportResources.ReportDrawables.bg_rounded_oil_idling_legend, 0, 0, 0);
        leftLegend.setText(getString(ReportResources.StringRes.label_oil_idling_left_legend, "--"));
        rightLegend.setText(getString(ReportResources.StringRes.label_slow_mileage_right_legend, "--"));


        TextView firstTip = (TextView) findViewById(ReportResources.IdRes.first_tip);
        firstTip.setText(ReportResources.StringRes.label_truck_on_duty_time);
        TextView secondTip = (TextView) findViewById(ReportResources.IdRes.second_tip);
        secondTip.setText(ReportResources.StringRes.label_truck_idling_time);

        normalTimeValue = (TextView) findViewById(ReportResources.IdRes.progress_first_right_value);
        idlingTimeValue = (TextView) findViewById(ReportResources.IdRes.progress_second_right_value);

        firstPieProgress = (ProgressBar) findViewById(ReportResources.IdRes.pie_first_progressbar);
        secondPieProgress = (ProgressBar) findViewById(ReportResources.IdRes.pie_second_progressbar);

        pieChart = (ReportsPieChart) findViewById(ReportResources.IdRes.pie_chart_layout);

        holeNumView = (NumRunningTextView) findViewById(ReportResources.IdRes.hole_num);
        TextView holeTipView = (TextView) findViewById(ReportResources.IdRes.hole_tip);
        holeTipView.setText(ReportResources.StringRes.label_oil_idling_hole_tip);
        TextView holeUnitView = (TextView) findViewById(ReportResources.IdRes.hole_unit);
        holeUnitView.setText(ReportResources.StringRes.oil_unit);

        updatePieChart();
    }

    /**
     * Binds the three rank rows and wires the "check more" row. That row passes only the period's
     * start time, in seconds, under the key "startTime" to FleetOilConsumptionFragment.
     */
    private void setupRankSection() {
        TextView rankDesc = (TextView) findViewById(ReportResources.IdRes.rank_description);
        rankDesc.setText(ReportResources.StringRes.label_oil_rank_desc);
        firstCarNum = (TextView) findViewById(ReportResources.IdRes.first_car_num);
        firstRightValue = (TextView) findViewById(ReportResources.IdRes.first_right_value);
        firstProgress = (ProgressBar) findViewById(ReportResources.IdRes.first_progressbar);

        secondCarNum = (TextView) findViewById(ReportResources.IdRes.second_car_num);
        secondRightValue = (TextView) findViewById(ReportResources.IdRes.second_right_value);
        secondProgress = (ProgressBar) findViewById(ReportResources.IdRes.second_progressbar);

        thirdCarNum = (TextView) findViewById(ReportResources.IdRes.third_car_num);
        thirdRightValue = (TextView) findViewById(ReportResources.IdRes.third_right_value);
        thirdProgress = (ProgressBar) findViewById(ReportResources.IdRes.third_progressbar);

        checkMoreLayout = (LinearLayout) findViewById(ReportResources.IdRes.check_more_layout);
        checkMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The range is read when the row is tapped, so it follows whatever period the
                // header shows at that moment.
                Pair<Long, Long> dateRange = headerBar.getCurrentRange(TimeUnit.SECONDS);
                long startTime = dateRange.first;
                Bundle args = new Bundle();
                args.putLong("startTime", startTime);
                OilConsumptionContainerActivity.start(OilReportsActivity.this,
                        FleetOilConsumptionFragment.class.getName(),
                        args);
            }
        });
    }

    /**
     * Styles the X axis and installs a formatter that returns an empty string for any index
     * shouldShowXLabel rejects, which leaves gaps between the labels shown.
     */
    private void configureXAxis() {

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));

        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        xAxis.setGridColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));

        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return shouldShowXLabel(index) ? original : "";
            }
        });
    }

    /**
     * Sets a starting Y range of 0 to 24 with exactly five evenly spaced labels. updateAxisRange
     * later replaces the maximum with the data's largest value.
     */
    private void configureLeftAxis() {

        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        yAxis.setGridColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));

        yAxis.setZeroLineWidth(getResources().getDimensionPixelOffset(ReportResources.DimenRes.seprate_line_width));
        yAxis.setZeroLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));

        yAxis.setAxisLineColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        yAxis.setAxisLineWidth(1);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setLabelCount(5, true);
        yAxis.setTextColor(getResources().getColor(ReportResources.ColorRes.white_translucent_60_color));
        yAxis.setAxisMinValue(0);
        yAxis.setAxisMaxValue(24);
    }

    /**
     * Fills firstPoints from the first list and secondPoints from the second, giving entry i the x
     * index i, and records each series' maximum. When both lists are empty it draws the
     * placeholder chart instead. Otherwise it updates the axis range and then the chart data.
     */
    private void updateChartEntries(List<ReportsLineChart.DateValueItem> first, List<ReportsLineChart.DateValueItem> second) {

        clearChartData();
        updateXAxisUnit();
        if (first != null) {
            int xCount = first.size();
            for (ReportsLineChart.DateValueItem item : first) {
                xLabels.add(item.getLabel());
            }
            // Example: first values [2.5, 0] give entries (2.5, 0) and (0, 1) and set
            // maxFirstValue to 2.5.
            for (int i = 0; i < xCount; i++) {
                float v = first.get(i).getValue();

                Entry entry = new Entry(v, i);
                firstPoints.add(entry);

                if (v > maxFirstValue) {
                    maxFirstValue = v;
                }
            }
        }
        if (second != null) {

            int xCount = second.size();
            // The labels are rebuilt from the second list, replacing those taken from the first.
            // Both lists come from the same entities, so the labels match.
            xLabels.clear();
            for (ReportsLineChart.DateValueItem item : second) {
                xLabels.add(item.getLabel());
            }
            for (int i = 0; i < xCount; i++) {
                float v = second.get(i).getValue();
                Entry entry = new Entry(v, i);
                secondPoints.add(entry);

                if (v > maxSecondValue) {
                    maxSecondValue = v;
                }
            }
        }

        // The size calls assume both lists are non-null. The build methods always return lists, so
        // a null economyRotations reaches this point as two empty lists.
        if (first.size() == 0 && second.size() == 0) {
            showEmptyChart();
            return;
        }

        // The axis maximum is set before the data is attached.
        updateAxisRange();
        updateLineChartData();
    }

    /**
     * Drops every stored response. Called at the start of each round, so refreshViews sees only
     * data from the current round.
     */
    private void clearResults() {
        energyInfo = null;
        economyRotations = null;
        fleetRankData = null;
        truckOilInfos = null;
    }

    /**
     * Sets the Y maximum to the larger series maximum, or to 24 when both are 0. Example: maxima
     * 3.5 and 6 give a maximum of 6. Existing limit lines are removed first.
     */
    private void updateAxisRange() {
        lineChart.getAxisLeft().removeAllLimitLines();
        if (maxFirstValue == 0 && maxSecondValue == 0) {
            lineChart.getAxisLeft().setAxisMaxValue(24);
        } else {
            lineChart.getAxisLeft().setAxisMaxValue(maxFirstValue > maxSecondValue ? maxFirstValue : maxSecondValue);
        }
        //y轴最低值置为0
        lineChart.getAxisLeft().setAxisMinValue(0);
    }

    /**
     * Puts all three rank rows into the empty state: default text and zero progress.
     */
    private void showDefaultRank() {
        //显示排名默认数据
        firstCarNum.setText(ReportResources.StringRes.label_default_value);
        secondCarNum.setText(ReportResources.StringRes.label_default_value);
        thirdCarNum.setText(ReportResources.StringRes.label_default_value);

        firstRightValue.setText(ReportResources.StringRes.label_default_value);
        secondRightValue.setText(ReportResources.StringRes.label_default_value);
        thirdRightValue.setText(ReportResources.StringRes.label_default_value);

        firstProgress.setProgress(0);
        secondProgress.setProgress(0);
        thirdProgress.setProgress(0);
    }

    /**
     * Channels 0 and 2 show an hour or a day unit under the X axis. Channel 1 hides it, since its
     * labels are weekday names.
     */
    private void updateXAxisUnit() {
        if (channelIndex == 0) {
            xAxisUnitText.setVisibility(View.VISIBLE);
            xAxisUnitText.setText(ReportResources.StringRes.label_time_hour_unit);
        } else if (channelIndex == 1) {
            xAxisUnitText.setVisibility(View.GONE);
        } else if (channelIndex == 2) {
            xAxisUnitText.setVisibility(View.VISIBLE);
            xAxisUnitText.setText(ReportResources.StringRes.label_time_day_unit);
        }
    }

    /**
     * On channel 1, every label is shown. Otherwise the last label is shown, plus each index that
     * is a multiple of labelInterval as long as a full interval fits before the end. Example: 23
     * labels with interval 4 show 0, 4, 8, 12, 16 and 22; index 20 is hidden because 20 + 4 = 24 >
     * 23.
     */
    private boolean shouldShowXLabel(int index) {
        int size = xLabels.size();
        return channelIndex == 1 || index == size - 1 ||
                (index % labelInterval == 0 && index + labelInterval <= size);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    /**
     * Shows the total and per-100 figures from energyInfo, with a count-up for known values and
     * the default label for unknown ones. It then updates the pie section. When energyInfo is
     * null, everything falls back to defaults.
     */
    private void updateTotalOil() {
        VehicleEnergyInfoEntity info = energyInfo;
        if (info != null) {
            if (ReportsCenterUtils.isUnknownValue(info.totalEnergy)) {
                totalLeftValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                totalLeftValue.startRunning(0, energyInfo.totalEnergy, 500, 0, 0);
            }
            if (ReportsCenterUtils.isUnknownValue(energyInfo.per100Energy)) {
                totalRightValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                // per100Energy is passed as text through String.valueOf, and DECIMAL_PLACES sets
                // its precision.
                totalRightValue.startRunning(0f, String.valueOf(energyInfo.per100Energy), 500, DECIMAL_PLACES, DECIMAL_PLACES);
            }
            updateEnergyPie(energyInfo);
        } else {
            totalLeftValue.setText(ReportResources.StringRes.label_default_value);
            totalRightValue.setText(ReportResources.StringRes.label_default_value);
            updateEnergyPie(null);
        }
    }

    /**
     * Binds up to three rank rows. Rows with no entry get defaults. The known rows share one
     * progress maximum, worked out by getPowerOfTen from the integer parts of their values. When
     * every shown value is below 1, each progress is scaled by 10. Example: 12.5, 8.3 and 3.0 give
     * progress 12, 8 and 3 against one shared maximum.
     */
    private void updateRankList() {
        FleetOilRankDataEntity info = fleetRankData;
        if (info != null) {

            truckOilInfos = info.getTruckOilInfoList();
            if (truckOilInfos != null && truckOilInfos.size() > 0) {

                if (truckOilInfos.size() == 1) {
                    FleetOilRankDataEntity.TruckOilInfo first = truckOilInfos.get(0);
                    //如果有一辆数据存在，那么第一辆肯定是有油耗值的，第二辆和第三辆车都没有值
                    float first_value = first != null && !ReportsCenterUtils.isUnknownValue(first.getAvgOil()) ? Float.parseFloat(first.getAvgOil()) : 0f;
                    int first_level_value = ReportsCenterUtils.getPowerOfTen((int) first_value);
                    boolean needAmplification = first_value < 1;
                    bindRankRow(first, firstCarNum, firstRightValue, firstProgress, first_level_value, needAmplification);
                    // Passing null sends these rows through bindRankRow's empty branch, which
                    // shows defaults and zero progress.
                    bindRankRow(null, secondCarNum, secondRightValue, secondProgress, first_level_value, needAmplification);
                    bindRankRow(null, thirdCarNum, thirdRightValue, thirdProgress, first_level_value, needAmplification);

                } else if (truckOilInfos.size() == 2) {
                    FleetOilRankDataEntity.TruckOilInfo first = truckOilInfos.get(0);
                    FleetOilRankDataEntity.TruckOilInfo second = truckOilInfos.get(1);

                    float first_value = first != null && !ReportsCenterUtils.isUnknownValue(first.getAvgOil()) ? Float.parseFloat(first.getAvgOil()) : 0f;
                    float second_value = second != null && !ReportsCenterUtils.isUnknownValue(second.getAvgOil()) ? Float.parseFloat(second.getAvgOil()) : 0f;
                    int max_value = ReportsCenterUtils.getPowerOfTen((int) first_value, (int) second_value);

                    final boolean needAmplification = first_value < 1 && second_value < 1;//需要将数字的尾数扩大10倍显示
                    bindRankRow(first, firstCarNum, firstRightValue, firstProgress, max_value, needAmplification);
                    bindRankRow(second, secondCarNum, secondRightValue, secondProgress, max_value, needAmplification);
                    bindRankRow(null, thirdCarNum, thirdRightValue, thirdProgress, max_value, needAmplification);
                } else if (truckOilInfos.size() >= 3) {
                    FleetOilRankDataEntity.TruckOilInfo first = truckOilInfos.get(0);
                    FleetOilRankDataEntity.TruckOilInfo second = truckOilInfos.get(1);
                    FleetOilRankDataEntity.TruckOilInfo third = truckOilInfos.get(2);

                    float first_value = first != null && !ReportsCenterUtils.isUnknownValue(first.getAvgOil()) ? Float.parseFloat(first.getAvgOil()) : 0f;
                    float second_value = second != null && !ReportsCenterUtils.isUnknownValue(second.getAvgOil()) ? Float.parseFloat(second.getAvgOil()) : 0f;
                    float third_value = third != null && !ReportsCenterUtils.isUnknownValue(third.getAvgOil()) ? Float.parseFloat(third.getAvgOil()) : 0f;

                    int max_value = ReportsCenterUtils.getPowerOfTen((int) first_value, (int) second_value, (int) third_value);
                    final boolean needAmplification = first_value < 1 && second_value < 1 && third_value < 1;//需要将数字的尾数扩大10倍显示
                    bindRankRow(first, firstCarNum, firstRightValue, firstProgress, max_value, needAmplification);
                    bindRankRow(second, secondCarNum, secondRightValue, secondProgress, max_value, needAmplification);
                    bindRankRow(third, thirdCarNum, thirdRightValue, thirdProgress, max_value, needAmplification);
                }

            } else {
                // An empty or null entry list is handled the same way as a missing response.
                showDefaultRank();
            }
        } else {
            showDefaultRank();
        }
    }

    /**
     * Builds both series from the stored rotations and sets the label step for the channel, but
     * only when data is present. The not-economy items are passed as the first argument, so they
     * fill firstPoints and the magenta series. The economy items fill secondPoints.
     */
    private void updateEconomyChart() {
        List<ReportsLineChart.DateValueItem> second = buildNotEconomyPoints(economyRotations);
        List<ReportsLineChart.DateValueItem> first = buildEconomyPoints(economyRotations);
        if (economyRotations != null) {
            if (channelIndex == 2) {
                labelInterval = LABEL_INTERVAL_MONTH;
            } else if (channelIndex == 1) {
                labelInterval = LABEL_INTERVAL_WEEK;
            } else if (channelIndex == 0) {
                labelInterval = 4;
            }
        }
        updateChartEntries(second, first);
    }

    /**
     * Redraws the idling section from info. A known percentage of at most 100 replaces the
     * placeholder pie and sets both legends. Example: "30" gives the legends "30.0%" and "70.0%"
     * and slices of 30 and 70. A percentage above 100 leaves "--" and the placeholder pie.
     */
    private void updateEnergyPie(VehicleEnergyInfoEntity info) {
        updatePieChart();
        if (info != null) {
            if (ReportsCenterUtils.isUnknownValue(info.idlingEnergyPercent)) {
                leftLegend.setText(getString(ReportResources.StringRes.label_oil_idling_left_legend, "--"));
                rightLegend.setText(getString(ReportResources.StringRes.label_slow_mileage_right_legend, "--"));
            } else {
                double firstPercent = Double.parseDouble(info.idlingEnergyPercent);
                if (firstPercent > 100) {
                    leftLegend.setText(getString(ReportResources.StringRes.label_oil_idling_left_legend, "--"));
                    rightLegend.setText(getString(ReportResources.StringRes.label_slow_mileage_right_legend, "--"));
                } else {
                    double secondPercent = 100 - firstPercent;
                    leftLegend.setText(getString(ReportResources.StringRes.label_oil_idling_left_legend, String.valueOf(firstPercent) + "%"));
                    rightLegend.setText(getString(ReportResources.StringRes.label_slow_mileage_right_legend, String.valueOf(secondPercent) + "%"));

                    List<ReportsPieChart.PieSlice> pieData = new ArrayList<>();
                    ReportsPieChart.PieSlice slice1 = new ReportsPieChart.PieSlice("", Float.parseFloat(info.idlingEnergyPercent));
                    ReportsPieChart.PieSlice slice2 = new ReportsPieChart.PieSlice("", (float) secondPercent);
                    pieData.add(slice1);
                    pieData.add(slice2);
                    pieChart.setChartData(pieData, ReportsPieChart.SLICE_COLORS_SECONDARY);
                }
            }
            if (ReportsCenterUtils.isUnknownValue(info.idlingEnergy)) {
                holeNumView.setText(ReportResources.StringRes.label_default_value);
            } else {
                // Idling energy is shown without the count-up, with DECIMAL_PLACES digits.
                holeNumView.setNumber(info.idlingEnergy, DECIMAL_PLACES);
            }
            float normalTime = 0f;
            float idlingTime = 0f;
            if (ReportsCenterUtils.isUnknownValue(info.normalTime)) {
                normalTimeValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                normalTime = Float.parseFloat(info.normalTime);
                // The resource string is a format pattern. The raw value is inserted and the
                // result is read as HTML markup.
                Spanned firstHtml = Html.fromHtml(String.format(getResources().getString(ReportResources.StringRes.label_reports_amble_rank_formatter), info.normalTime));
                normalTimeValue.setText(firstHtml);
            }
            if (ReportsCenterUtils.isUnknownValue(info.idlingTime)) {
                idlingTimeValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                idlingTime = Float.parseFloat(info.idlingTime);
                Spanned secondHtml = Html.fromHtml(String.format(getResources().getString(ReportResources.StringRes.label_reports_amble_rank_formatter), info.idlingTime));
                idlingTimeValue.setText(secondHtml);
            }

            // Both bars share one maximum, worked out from the integer parts of the two times, so
            // their lengths can be compared.
            int first_level_value = ReportsCenterUtils.getPowerOfTen((int) normalTime, (int) idlingTime);
            firstPieProgress.setMax(first_level_value);
            secondPieProgress.setMax(first_level_value);
            //处理扩大值，设置进度（比如值为0.7时，我们将它显示为7）
            final boolean needAmplification = normalTime < 1 && idlingTime < 1;//需要将数字的尾数扩大10倍显示
            // Scaling happens only when both times are below 1. Example: normal 0.5 and idling 2.4
            // are not scaled and give progress 0 and 2.
            firstPieProgress.setProgress(!needAmplification ? (int) normalTime : (int) (10 * normalTime));
            secondPieProgress.setProgress(!needAmplification ? (int) idlingTime : (int) (10 * idlingTime));

        } else {
            // This uses the oil-idling left legend string, as the known-data branches do.
            leftLegend.setText(getString(ReportResources.StringRes.label_oil_idling_left_legend, "--"));
            // With no info, every figure in the section shows a placeholder and both bars are
            // emptied.
            rightLegend.setText(getString(ReportResources.StringRes.label_slow_mileage_right_legend, "--"));
            holeNumView.setText(ReportResources.StringRes.label_default_value);
            normalTimeValue.setText(ReportResources.StringRes.label_default_value);
            idlingTimeValue.setText(ReportResources.StringRes.label_default_value);

            firstPieProgress.setProgress(0);
            secondPieProgress.setProgress(0);
        }
    }

    /**
     * Fills one rank row. A null entry clears the row. An unknown car number or average shows the
     * default label, and an unknown average also zeroes the progress. A known average is shown
     * formatted, with maxProgress as the bar's maximum and the value, multiplied by 10 when
     * needAmplification is set, truncated to an int as its progress.
     */
    private void bindRankRow(FleetOilRankDataEntity.TruckOilInfo info, TextView carNum, TextView rightValue, ProgressBar progress, int maxProgress, boolean needAmplification) {
        if (info != null) {
            if (ReportsCenterUtils.isUnknownValue(info.getCarNum())) {
                carNum.setText(ReportResources.StringRes.label_default_value);
            } else {
                carNum.setText(info.getCarNum());
            }

            if (ReportsCenterUtils.isUnknownValue(info.getAvgOil())) {
                rightValue.setText(ReportResources.StringRes.label_default_value);
                progress.setProgress(0);
            } else {
                // The average goes through String.valueOf into the HTML format pattern and is
                // shown as rendered markup.
                Spanned html = Html.fromHtml(String.format(getResources().getString(ReportResources.StringRes.label_reports_oil_rank_formatter), String.valueOf(info.getAvgOil())));
                rightValue.setText(html);
                progress.setMax(maxProgress);
                // The maximum and progress are set only when avgOil is known. A row with an
                // unknown value has its progress reset to 0.
                progress.setProgress(!needAmplification ? (int) Float.parseFloat(info.getAvgOil()) : (int) (10 * Float.parseFloat(info.getAvgOil())));
            }
        } else {
            carNum.setText(ReportResources.StringRes.label_default_value);
            rightValue.setText(ReportResources.StringRes.label_default_value);
            progress.setProgress(0);
        }
    }

    /**
     * Redraws all sections from the fields stored in this round. updateTotalOil also redraws the
     * pie section. Outside channel 2, fleetRankData stays null, so the rank rows show defaults.
     */
    private void refreshViews() {
        updateTotalOil();
        updateEconomyChart();
        updateRankList();
    }

    @Override
    public void onRequestError(int reqId, Throwable error) {
        // The OR keeps the flag set once any request in the round has failed for lack of network.
        // A later error without that cause cannot clear it.
        networkError = networkError || NetErrorChecker.isNetUnavailable(reqId);
        // An error still counts as a finished request, so the round can complete.
        onRequestFinished();
    }

    /**
     * Stores a successful payload in the field that matches its response type. A failure is
     * flagged for a toast only for one specific code; otherwise the field stays null and its
     * section shows defaults. Every call, including one with a null result, counts toward the
     * round.
     */
    @Override
    public void onServerResponse(int reqId, BaseResponse result) {
        if (result != null) {
            if (result.isSuccess()) {
                if (result instanceof VehicleEnergyInfoResponse) {
                    VehicleEnergyInfoEntity entity = ((VehicleEnergyInfoResponse) result).getData();
                    energyInfo = entity;
                } else if (result instanceof VehicleEconomyRotationListResponse) {
                    List<VehicleEconomyRotationEntity> data = ((VehicleEconomyRotationListResponse) result).getData();
                    economyRotations = data;
                } else if (result instanceof FleetOilRankResponse) {
                    FleetOilRankDataEntity entity = ((FleetOilRankResponse) result).getData();
                    fleetRankData = entity;
                }
            } else {
                if (result.getCode() == 6227003) {
                    hasServerError = true;
                    errorMessage = result.getMessage();
                }
            }
        }
        onRequestFinished();
    }

    /**
     * Hands the event to handleEventOnce and then closes this screen.
     */
    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEventOnce(holder);
        finish();
    }

    /**
     * Stores the new channel and sets the matching label step, using the same mapping as
     * updateEconomyChart. It then starts a new round with the updated channel.
     */
    @Override
    public void onChannelChanged(int channelIndex) {
        this.channelIndex = channelIndex;
        if (channelIndex == 2) {
            labelInterval = LABEL_INTERVAL_MONTH;
        } else if (channelIndex == 1) {
            labelInterval = LABEL_INTERVAL_WEEK;
        } else if (channelIndex == 0) {
            labelInterval = 4;
        }
        loadData();
    }

    /**
     * Builds the screen in a fixed order: layout, title, header, static captions, header state
     * restored from the intent, chart and section setup, and finally the first load. All sections
     * must be bound before loadData, because its responses redraw them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ReportResources.LayoutRes.oil_report_activity);

        setupTitleBar();
        headerBar = (ReportsHeaderBar) findViewById(ReportResources.IdRes.report_header_bar);
        headerBar.setBackBtnVisibility(View.GONE);
        // Channel 0 is the default, which the intent may override just below.
        headerBar.setCurrentChannelIndex(0);
        headerBar.setOnChannelChangeListener(this);
        headerBar.setOnLeftOrRightClickListener(this);

        totalLeftValue = (NumRunningTextView) findViewById(ReportResources.IdRes.total_left_value);
        totalRightValue = (NumRunningTextView) findViewById(ReportResources.IdRes.total_right_value);

        TextView leftMiddle = (TextView) findViewById(ReportResources.IdRes.left_middle_text);
        leftMiddle.setText(ReportResources.StringRes.label_total_oil);
        TextView leftValueUnit = (TextView) findViewById(ReportResources.IdRes.left_value_unit);
        leftValueUnit.setText(ReportResources.StringRes.oil_unit);

        TextView rightMiddle = (TextView) findViewById(ReportResources.IdRes.right_middle_text);
        rightMiddle.setText(ReportResources.StringRes.label_average_oil_per_100_km);
        TextView rightValueUnit = (TextView) findViewById(ReportResources.IdRes.right_value_unit);
        rightValueUnit.setText(ReportResources.StringRes.label_average_oil_unit);

        ReportNavigator.restoreHeaderState(headerBar, getIntent());

        // channelIndex is read only after the restore, so the first load uses the restored
        // channel.
        channelIndex = headerBar.getCurrentChannelIndex();

        setupLineChart();
        setupRankSection();
        setupPieChart();
        loadData();
    }

    @Override
    public void onLeftClicked(View view) {
        // Reloads for whatever range the header reports after the arrow click.
        loadData();
    }

    @Override
    public void onRightClicked(View view) {
        // Reloads for whatever range the header reports after the arrow click.
        loadData();
    }
}
