/*
 * Shows a mileage report for the date range and channel chosen in the header bar. Each load clears
 * the stored data and sends three requests. Every success or failure comes back through
 * onServerResponse or onRequestError, and both end in onRequestFinished. That method counts the
 * callbacks, and on the third it hides loading, shows at most one toast and redraws the totals,
 * line chart, top-three ranking and pie section from the stored fields. channelIndex (0 hourly, 1
 * weekday, 2 day of month) picks the x-label format, axis unit and label spacing. The chart series
 * lives in xValues, entries and maxMileage, which are rebuilt before each draw.
 */
package com.bratavik.android.truck.manager.module.report;

import android.graphics.Color;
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

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckRankingPageResponse;
import com.bratavik.android.truck.manager.module.report.api.VehicleAmbleMileageInfoResponse;
import com.bratavik.android.truck.manager.module.report.api.VehicleMileageInfoResponse;
import com.bratavik.android.truck.manager.module.report.entity.MileageInfoItemEntity;
import com.bratavik.android.truck.manager.module.report.entity.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.module.report.entity.VehicleAmbleMileageInfoEntity;
import com.bratavik.android.truck.manager.module.report.entity.VehicleMileageInfoEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.ReportsDateBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsTopBar;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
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
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.monitor.Analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 行驶里程统计
 */

public class MileageReportsActivity extends ServerResponseFragment<BaseResponse>
        implements ReportsTopBar.TabChangeListener, ReportsDateBar.ArrowClickListener {

    /**
     * Only channel 0 has a named constant; channels 1 (weekday labels) and 2 (day-of-month labels)
     * are compared as literal numbers throughout this class.
     */
    private static final int CHANNEL_HOUR = 0;

    //折线图填充渐变色
    private static final int GRADIENT_START_COLOR = 0x66FF00D9;
    /**
     * Both gradient colors go into the fill drawable in drawLineChart, the start color at the top
     * of the chart and the end color at the bottom.
     */
    private static final int GRADIENT_END_COLOR = 0x1AFF00D9;

    private static final int DEFAULT_SEGMENT_COUNT = 3;
    /**
     * Passed to the y axis together with force=true in configureYAxis, so the axis draws exactly
     * this many labels, spread evenly from 0 to the axis maximum.
     */
    private static final int DEFAULT_LABEL_COUNT = 5;

    private TextView xAxisUnit;
    private ReportsLineChart lineChart;
    private TextView rankDescription, chartDescription;
    private TextView firstCarNum, firstRightValue;
    private ProgressBar firstProgressBar;
    private TextView secondCarNum, secondRightValue;
    private ProgressBar secondProgressBar;
    private TextView thirdCarNum, thirdRightValue;
    private ProgressBar thirdProgressBar;
    private LinearLayout checkMoreLayout;
    private ReportsHeaderBar headerBar;
    private TitleBar titleBar;
    private ReportsPieChart pieChart;
    private TextView leftLegend;
    private TextView rightLegend;
    private NumRunningTextView holeNumView;
    private NumRunningTextView totalLeftValue;
    private NumRunningTextView totalRightValue;
    private TextView firstProgressValue;
    private TextView secondProgressValue;
    private ProgressBar firstPieProgress;
    private ProgressBar secondPieProgress;


    private VehicleMileageInfoEntity mileageInfo;
    private VehicleAmbleMileageInfoEntity ambleMileageInfo;
    private List<TruckReportsRankingEntity> rankingList;
    private List<MileageInfoItemEntity> mileageItems;

    /**
     * Spacing between visible x labels, read by shouldShowLabel: 4 for hours, 1 for weekdays, 5
     * for days of month, and 1 while the empty chart is shown.
     */
    private int xLabelInterval = 4;
    private int channelIndex;

    /**
     * Chart buffers shared by showChartData, showEmptyChart and drawLineChart; clearChartData
     * empties them before each rebuild, so a draw never mixes two ranges.
     */
    private List<String> xValues = new ArrayList<>();
    private List<Entry> entries = new ArrayList<>();
    /**
     * Largest plotted value; updateAxisRange uses it as the y-axis top, or a default of 4000 when
     * it is still 0.
     */
    private float maxMileage;
    /**
     * Counts the requests of the current batch that have finished, not the ones still open;
     * onRequestFinished acts at 3 and then resets it to 0.
     */
    private int pendingRequests = 0;
    /**
     * Error flags collected over one batch and reported once by onRequestFinished; errorMessage
     * holds the server text shown for a server error.
     */
    private boolean networkError = false;
    private boolean serverError = false;
    private String errorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mileage_report_activity);
        setupTitleBar();

        headerBar = (ReportsHeaderBar) findViewById(R.id.report_header_bar);
        headerBar.setBackBtnVisibility(View.GONE);
        headerBar.setCurrentChannelIndex(CHANNEL_HOUR);
        headerBar.setOnChannelChangeListener(this);
        headerBar.setOnLeftOrRightClickListener(this);

        totalLeftValue = (NumRunningTextView) findViewById(R.id.total_left_value);
        totalRightValue = (NumRunningTextView) findViewById(R.id.total_right_value);
        ((TextView) findViewById(R.id.left_middle_text)).setText(R.string.label_total_mileage);
        ((TextView) findViewById(R.id.left_value_unit)).setText(R.string.mileage_unit);
        ((TextView) findViewById(R.id.right_middle_text)).setText(R.string.label_truck_on_duty);
        ((TextView) findViewById(R.id.right_value_unit)).setText(R.string.truck_team_unit);

        // The header state is restored before channelIndex is read, and both happen before
        // initChartViews, because the axis unit and the empty-chart labels depend on the channel.
        ReportNavigator.restoreHeaderState(headerBar, getIntent());
        channelIndex = headerBar.getCurrentChannelIndex();
        initChartViews();

        initRankViews();
        initPieViews();
        // The first load runs only after all views exist, since refreshAllViews writes to every
        // one of them.
        loadData();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // A TitleHolder event is handled once and then closes the screen.
        handleEventOnce(event);
        finish();
    }

    private void loadData() {
        // The dialog stays up until onRequestFinished has counted all three callbacks of this
        // batch.
        showProgressDialog(this, false);
        // Results from the previous range are dropped first, so a request that fails now leaves
        // its field null and its section shows placeholders instead of stale data.
        clearEntities();
        // The range is taken in seconds. The ranking request gets it in milliseconds: a range of
        // 1000 to 2000 seconds is sent as 1000000 to 2000000.
        Pair<Long, Long> pair = headerBar.getCurrentRange(TimeUnit.SECONDS);
        loadAmbleInfo(pair.first, pair.second);
        loadRankingList(pair.first * 1000L, pair.second * 1000L);
        loadChartData(pair.first, pair.second);
    }

    /**
     * 清除图表数据资源
     */
    private void clearChartData() {
        xValues.clear();
        entries.clear();
        maxMileage = 0f;
    }

    /**
     * Shared completion point for every success and error callback.
     */
    private void onRequestFinished() {
        // Pre-increment, so the third callback in a batch reaches 3 and triggers the refresh
        // exactly once per batch of three.
        if (++pendingRequests == 3) {
            hideLoading();
            // A network error outranks a server error: only the network toast is shown and both
            // flags are cleared, so a single toast is shown per batch.
            if (networkError) {
                ToastUtils.showShortRes(this, R.string.label_net_work_not_available);
                networkError = false;
                serverError = false;
            } else if (serverError) {
                ToastUtils.showMessage(this, this.errorMessage);
                serverError = false;
            }
            // Views are redrawn even after errors; sections whose field stayed null fall back to
            // placeholders.
            refreshAllViews();
            // Reset last, so the next loadData starts a fresh count of three.
            pendingRequests = 0;
        }
    }


    @Override
    public void onRequestError(int tag, Throwable error) {
        // A network failure sets the flag, and a later failure in the same batch does not clear
        // it.
        networkError = networkError || NetErrorChecker.isNetUnavailable(tag);
        // A failure counts toward the batch just like a response, so the loading dialog still
        // closes when a request fails.
        onRequestFinished();
    }


    /**
     * Converts server rows into chart items in server order. A null list gives an empty result,
     * which showChartData turns into the empty chart.
     */
    private List<ReportsLineChart.DateValueItem> toChartItems(List<MileageInfoItemEntity> list) {
        List<ReportsLineChart.DateValueItem> itemList = new ArrayList<>();
        if (list != null) {
            for (MileageInfoItemEntity entity : list) {
                ReportsLineChart.DateValueItem item = new ReportsLineChart.DateValueItem(this);
                // Unknown mileage is drawn as 0 so the line keeps one point per label; any other
                // value is parsed as a float.
                if (ReportsCenterUtils.isUnknownValue(entity.mileage)) {
                    item.setValue(0.0f);
                } else {
                    item.setValue(Float.parseFloat(entity.mileage));
                }
                // Server timestamps are in seconds and Calendar needs milliseconds, hence the
                // factor of 1000.
                item.setLabel(formatXLabel(entity.timestamp * 1000L));
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * @param start 开始时间
     * @param end   结束时间
     */
    private void loadChartData(long start, long end) {
        ReportApi.getVehicleAmbleMileageInfo(this, channelIndex, start, end,
                new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    private void loadAmbleInfo(long start, long end) {
        ReportApi.getVehicleMileageInfo(this, channelIndex, start, end,
                new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    /**
     * 获取排名信息
     */
    private void loadRankingList(long start, long end) {
        ReportApi.getVehicleRanking(this, 1, 10, start, end, 0,
                new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    /**
     * Builds one x label from the device's default calendar and time zone. Example: a timestamp at
     * 14:30 gives "14" on channel 0 and the day number, such as "9", on channel 2.
     */
    private String formatXLabel(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        String label;
        if (channelIndex == CHANNEL_HOUR) {
            int value = calendar.get(Calendar.HOUR_OF_DAY);
            label = String.valueOf(value);
        } else if (channelIndex == 1) {
            // DAY_OF_WEEK is shifted so Monday becomes 1 and Sunday becomes 7, whatever the
            // locale's first day. Example: Sunday gives 1, then 0, then 7, and Monday gives 2,
            // then 1.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (--dayOfWeek == 0) {
                dayOfWeek = 7;
            }
            label = ReportsCenterUtils.getWeekdayName(dayOfWeek);
        } else if (channelIndex == 2) {
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            label = String.valueOf(dayOfMonth);
        } else {
            // An unsupported channel gets an empty label rather than an error.
            label = "";
        }
        return label;
    }

    /**
     * 初始化标题栏
     */
    private void setupTitleBar() {
        // The back button closes the screen after reporting the click to Analytics.
        titleBar = TitleBar.create(this);
        titleBar.setTitle(getString(R.string.label_mileage_report_title), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
    }


    /**
     * Draws an axis frame with no data: fixed label arrays supply the x values, entries stay
     * empty, and maxMileage stays 0, so the y axis falls back to its default top.
     */
    private void showEmptyChart() {
        clearChartData();
        List<String> list = new ArrayList<>();
        // An unsupported channel gets an empty label list.
        if (channelIndex == CHANNEL_HOUR) {
            list = Arrays.asList(ReportsLineChart.X_AXIS_LABELS);
        } else if (channelIndex == 1) {
            list = Arrays.asList(ReportsLineChart.WEEKDAY_LABELS);
        } else if (channelIndex == 2) {
            list = Arrays.asList(ReportsLineChart.DAY_STEP_LABELS);
        }
        xValues.addAll(list);
        // Interval 1 makes shouldShowLabel keep every fixed label.
        xLabelInterval = 1;
        updateAxisRange();
        drawLineChart();
    }

    /**
     * 折线图相关展示
     */
    private void initChartViews() {
        //图表说明文字
        chartDescription = (TextView) findViewById(R.id.chart_description);
        // Finding the views must come before updateXAxisUnit and showEmptyChart, which write to
        // xAxisUnit and lineChart.
        chartDescription.setText(R.string.label_mileage_chart_desc);
        //X轴单位说明
        xAxisUnit = (TextView) findViewById(R.id.x_axis_chart_unit);
        updateXAxisUnit();

        lineChart = (ReportsLineChart) findViewById(R.id.report_line_chart);
        // The axes are configured before the first empty draw, so the placeholder chart already
        // uses the custom formatters.
        configureXAxis();
        configureYAxis();
        showEmptyChart();
    }

    /**
     * 绘制折线图
     */
    private void drawLineChart() {
        // Clears the chart, then builds a fresh data set from the shared entries and xValues. Each
        // Entry holds its x index into xValues.
        lineChart.clear();

        LineDataSet dataSet = new LineDataSet(entries, "");
        // Drawable fills are turned on only from API level 18; older devices get a plain line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dataSet.setDrawFilled(true);
        } else {
            dataSet.setDrawFilled(false);
        }
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawCircles(false);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setColor(Color.parseColor("#FF00D9"));
        dataSet.setLineWidth(getResources().getDimensionPixelOffset(R.dimen.chart_line_width));
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{GRADIENT_START_COLOR, GRADIENT_END_COLOR});
        dataSet.setFillDrawable(gradientDrawable);
        dataSet.setDrawHorizontalHighlightIndicator(false);
        // Labels and entries are passed as two lists, so xValues must hold one label for every x
        // index used in entries.
        LineData lineData = new LineData(xValues, dataSet);
        lineData.setValueTextSize(9f);
        // Point values are not drawn; the value text size has no visible effect while this is off.
        lineData.setDrawValues(false);
        lineChart.setData(lineData);
    }

    //设置默认的饼图
    private void resetPieChart() {
        List<ReportsPieChart.PieSlice> pieSliceList = new ArrayList<>();
        ReportsPieChart.PieSlice whiteSlice = new ReportsPieChart.PieSlice("", 0f);
        ReportsPieChart.PieSlice emptySlice = new ReportsPieChart.PieSlice("", 100.0f);
        pieSliceList.add(whiteSlice);
        pieSliceList.add(emptySlice);
        pieChart.setChartData(pieSliceList, ReportsPieChart.SLICE_COLORS_PRIMARY);
    }

    /**
     * Sets up the pie section with "--" legends and the default pie until updateAmbleViews fills
     * in real values.
     */
    private void initPieViews() {
        //图表说明文字
        ((TextView) findViewById(R.id.piechart_description)).setText(R.string.label_slow_mileage_chart_desc);

        leftLegend = (TextView) findViewById(R.id.left_legend);
        rightLegend = (TextView) findViewById(R.id.right_legend);
        leftLegend.setText(getString(R.string.label_slow_mileage_left_legend, "--"));
        rightLegend.setText(getString(R.string.label_slow_mileage_right_legend, "--"));

        ((TextView) findViewById(R.id.first_tip)).setText(R.string.label_truck_on_duty_time);
        ((TextView) findViewById(R.id.second_tip)).setText(R.string.label_truck_slow_drive_time);
        holeNumView = (NumRunningTextView) findViewById(R.id.hole_num);
        firstProgressValue = (TextView) findViewById(R.id.progress_first_right_value);
        secondProgressValue = (TextView) findViewById(R.id.progress_second_right_value);
        firstPieProgress = (ProgressBar) findViewById(R.id.pie_first_progressbar);
        secondPieProgress = (ProgressBar) findViewById(R.id.pie_second_progressbar);

        pieChart = (ReportsPieChart) findViewById(R.id.pie_chart_layout);
        resetPieChart();
    }

    /**
     * Binds the three ranking rows and the link that opens the full statistics for the header
     * bar's current range.
     */
    private void initRankViews() {
        //排名说明文字
        rankDescription = (TextView) findViewById(R.id.rank_description);
        rankDescription.setText(R.string.label_mileage_rank_desc);
        firstCarNum = (TextView) findViewById(R.id.first_car_num);
        firstRightValue = (TextView) findViewById(R.id.first_right_value);
        firstProgressBar = (ProgressBar) findViewById(R.id.first_progressbar);
        secondCarNum = (TextView) findViewById(R.id.second_car_num);
        secondRightValue = (TextView) findViewById(R.id.second_right_value);
        secondProgressBar = (ProgressBar) findViewById(R.id.second_progressbar);
        thirdCarNum = (TextView) findViewById(R.id.third_car_num);
        thirdRightValue = (TextView) findViewById(R.id.third_right_value);
        thirdProgressBar = (ProgressBar) findViewById(R.id.third_progressbar);
        checkMoreLayout = (LinearLayout) findViewById(R.id.check_more_layout);
        checkMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The range is read when tapped, so it matches whatever the header bar shows at
                // that moment, not the range of the last load.
                Pair<Long, Long> pair = headerBar.getCurrentRange(TimeUnit.SECONDS);
                ReportNavigator.startTrucksStatistics(MileageReportsActivity.this, pair.first, pair.second, -1);
            }
        });
    }

    /**
     * 配置X坐标轴
     */
    private void configureXAxis() {
        // Grid lines, the axis line and label text share one translucent color.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(getResources().getColor(R.color.white_translucent_60_color));
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        xAxis.setGridColor(getResources().getColor(R.color.white_translucent_60_color));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.white_translucent_60_color));
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                // Hidden labels return an empty string, so the slot stays in place but shows no
                // text.
                if (shouldShowLabel(index)) {
                    return original;
                } else {
                    return "";
                }
            }
        });
    }

    /**
     * 配置y坐标轴
     */
    private void configureYAxis() {
        // The y axis starts at 0. Its top is set by updateAxisRange after each data change.
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        yAxis.setGridColor(getResources().getColor(R.color.white_translucent_60_color));
        yAxis.setZeroLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        yAxis.setZeroLineColor(getResources().getColor(R.color.white_translucent_60_color));
        yAxis.setAxisLineColor(getResources().getColor(R.color.white_translucent_60_color));
        yAxis.setAxisLineWidth(1f);
        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setLabelCount(DEFAULT_LABEL_COUNT, true);
        yAxis.setTextColor(getResources().getColor(R.color.white_translucent_60_color));
        yAxis.setAxisMinValue(0f);
        yAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // The pattern "###" prints whole numbers with no grouping. Going through the
                // float's string form avoids the extra digits that widening a float to double can
                // add. Example: 1234.6 prints as "1235".
                DecimalFormat decimalFormat = new DecimalFormat("###");
                double dou = Double.parseDouble(String.valueOf(value));
                return decimalFormat.format(dou);
            }
        });
    }


    /**
     * Rebuilds the series from chart items: one label and one Entry per item, with x index i,
     * while tracking the largest value for the y axis.
     */
    private void showChartData(List<ReportsLineChart.DateValueItem> chartItems) {
        clearChartData();
        updateXAxisUnit();
        final int size = chartItems.size();
        // No items means the empty-chart frame; it clears the buffers again and draws, so nothing
        // below runs.
        if (chartItems.size() == 0) {
            showEmptyChart();
            return;
        }
        for (ReportsLineChart.DateValueItem item : chartItems) {
            xValues.add(item.getLabel());
        }

        for (int i = 0; i < size; i++) {
            float value = chartItems.get(i).getValue();
            Entry entry = new Entry(value, i);
            entries.add(entry);
            if (value > maxMileage) {
                maxMileage = value;
            }
        }
        // Label spacing is set here again, after the data arrives, so it matches the channel even
        // when a load started from the constructor path.
        if (channelIndex == 2) {
            xLabelInterval = 5;
        } else if (channelIndex == 1) {
            xLabelInterval = 1;
        } else if (channelIndex == 0) {
            xLabelInterval = 4;
        }
        updateAxisRange();
        drawLineChart();
    }

    @Override
    public void onChannelChanged(int index) {
        channelIndex = index;
        if (index == 2) {
            xLabelInterval = 5;
        } else if (index == 1) {
            xLabelInterval = 1;
        } else if (index == 0) {
            xLabelInterval = 4;
        }
        loadData();
    }

    /**
     * Nulls all four stored results so each section can tell "no answer in this batch" apart from
     * old data.
     */
    private void clearEntities() {
        mileageInfo = null;
        ambleMileageInfo = null;
        rankingList = null;
        mileageItems = null;
    }

    /**
     * Removes any limit lines, then fixes the y range to 0 through the largest value, so the peak
     * touches the top. An empty or all-zero series would give a zero-height range, so 4000 is used
     * as the top instead.
     */
    private void updateAxisRange() {
        lineChart.getAxisLeft().removeAllLimitLines();
        if (maxMileage == 0.0f) {
            lineChart.getAxisLeft().setAxisMaxValue(4000f);
        } else {
            lineChart.getAxisLeft().setAxisMaxValue(maxMileage);
        }
        lineChart.getAxisLeft().setAxisMinValue(0.0f);
    }

    /**
     * Placeholder text and empty bars for all three ranking rows.
     */
    private void showDefaultRanking() {
        firstCarNum.setText(R.string.label_default_value);
        secondCarNum.setText(R.string.label_default_value);
        thirdCarNum.setText(R.string.label_default_value);
        firstRightValue.setText(R.string.label_default_value);
        secondRightValue.setText(R.string.label_default_value);
        thirdRightValue.setText(R.string.label_default_value);
        firstProgressBar.setProgress(0);
        secondProgressBar.setProgress(0);
        thirdProgressBar.setProgress(0);
    }

    /**
     * Hourly and monthly channels show a unit label under the x axis. The weekday channel hides it
     * because its labels are day names.
     */
    private void updateXAxisUnit() {
        if (channelIndex == CHANNEL_HOUR) {
            xAxisUnit.setVisibility(View.VISIBLE);
            xAxisUnit.setText(R.string.label_time_hour_unit);
        } else if (channelIndex == 1) {
            xAxisUnit.setVisibility(View.GONE);
        } else if (channelIndex == 2) {
            xAxisUnit.setVisibility(View.VISIBLE);
            xAxisUnit.setText(R.string.label_time_day_unit);
        }
    }

    /**
     * Thins x labels on the hourly and monthly channels. It keeps multiples of the interval that
     * still leave a full interval before the end, plus the last label. Example: 24 hourly labels
     * with interval 4 show 0, 4, 8, 12, 16, 20 and 23. Weekday labels are all shown.
     */
    private boolean shouldShowLabel(int index) {
        int size = xValues.size();
        if (channelIndex != 1) {
            if (index == size - 1) {
                return true;
            }
            return (index % xLabelInterval == 0) && index + xLabelInterval <= size;
        }
        return true;
    }

    /**
     * Fills up to three ranking rows from the first three list entries; any row beyond the list
     * length is bound with null and shows placeholders. A null or empty list shows the default
     * placeholders.
     */
    private void updateRankViews() {
        if (this.rankingList != null && this.rankingList.size() > 0) {
            int listSize = this.rankingList.size();
            if (listSize == 1) {
                TruckReportsRankingEntity entity1 = this.rankingList.get(0);
                float allMileage1;
                if (entity1 == null || ReportsCenterUtils.isUnknownValue(entity1.getAllMileage())) {
                    allMileage1 = 0f;
                } else {
                    allMileage1 = Float.parseFloat(entity1.getAllMileage());
                }
                // One shared progress maximum comes from ReportsCenterUtils.getPowerOfTen over the
                // truncated mileages, so the bars are drawn on a common scale.
                int maxValue = ReportsCenterUtils.getPowerOfTen((int) allMileage1);
                // If every shown mileage is below 1, progress is multiplied by 10, so a value like
                // 0.4 shows as 4 instead of truncating to 0.
                boolean shouldTimesTen = allMileage1 < 1f;
                bindRankRow(entity1, firstCarNum, firstRightValue, firstProgressBar, maxValue, shouldTimesTen);
                bindRankRow(null, secondCarNum, secondRightValue, secondProgressBar, maxValue, shouldTimesTen);
                bindRankRow(null, thirdCarNum, thirdRightValue, thirdProgressBar, maxValue, shouldTimesTen);
            } else if (rankingList.size() == 2) {
                TruckReportsRankingEntity entity1 = this.rankingList.get(0);
                TruckReportsRankingEntity entity2 = this.rankingList.get(1);
                float allMileage1;
                if (entity1 == null || ReportsCenterUtils.isUnknownValue(entity1.getAllMileage())) {
                    allMileage1 = 0f;
                } else {
                    allMileage1 = Float.parseFloat(entity1.getAllMileage());
                }
                float allMileage2;
                if (entity2 == null || ReportsCenterUtils.isUnknownValue(entity2.getAllMileage())) {
                    allMileage2 = 0f;
                } else {
                    allMileage2 = Float.parseFloat(entity2.getAllMileage());
                }
                int maxValue = ReportsCenterUtils.getPowerOfTen((int) allMileage1, (int) allMileage2);
                boolean shouldTimesTen = allMileage1 < 1f && allMileage2 < 1f;
                bindRankRow(entity1, firstCarNum, firstRightValue, firstProgressBar, maxValue, shouldTimesTen);
                bindRankRow(entity2, secondCarNum, secondRightValue, secondProgressBar, maxValue, shouldTimesTen);
                bindRankRow(null, thirdCarNum, thirdRightValue, thirdProgressBar, maxValue, shouldTimesTen);
            } else if (rankingList.size() >= 3) {
                TruckReportsRankingEntity entity1 = this.rankingList.get(0);
                TruckReportsRankingEntity entity2 = this.rankingList.get(1);
                TruckReportsRankingEntity entity3 = this.rankingList.get(2);
                float allMileage1;
                if (entity1 == null || ReportsCenterUtils.isUnknownValue(entity1.getAllMileage())) {
                    allMileage1 = 0f;
                } else {
                    allMileage1 = Float.parseFloat(entity1.getAllMileage());
                }
                float allMileage2;
                if (entity2 == null || ReportsCenterUtils.isUnknownValue(entity2.getAllMileage())) {
                    allMileage2 = 0f;
                } else {
                    allMileage2 = Float.parseFloat(entity2.getAllMileage());
                }
                float allMileage3;
                if (entity3 == null || ReportsCenterUtils.isUnknownValue(entity3.getAllMileage())) {
                    allMileage3 = 0f;
                } else {
                    allMileage3 = Float.parseFloat(entity3.getAllMileage());
                }
                int maxValue = ReportsCenterUtils.getPowerOfTen((int) allMileage1, (int) allMileage2, (int) allMileage3);
                boolean shouldTimesTen = allMileage1 < 1f && allMileage2 < 1f && allMileage3 < 1f;
                bindRankRow(entity1, firstCarNum, firstRightValue, firstProgressBar, maxValue, shouldTimesTen);
                bindRankRow(entity2, secondCarNum, secondRightValue, secondProgressBar, maxValue, shouldTimesTen);
                bindRankRow(entity3, thirdCarNum, thirdRightValue, thirdProgressBar, maxValue, shouldTimesTen);
            }
        } else {
            showDefaultRanking();
        }
    }

    /**
     * Fills the pie, legends, slow-mileage number and the two time bars. The pie is reset first,
     * so any path that skips drawing it leaves the default two-slice pie.
     */
    private void updateAmbleViews() {
        resetPieChart();
        float firstSeconds = 0f;
        float secondSeconds = 0f;
        if (this.ambleMileageInfo == null) {
            leftLegend.setText(getString(R.string.label_slow_mileage_left_legend, "--"));
            rightLegend.setText(getString(R.string.label_slow_mileage_right_legend, "--"));
            holeNumView.setText(R.string.label_default_value);
            firstProgressValue.setText(R.string.label_default_value);
            secondProgressValue.setText(R.string.label_default_value);
            firstPieProgress.setProgress(0);
            secondPieProgress.setProgress(0);
        } else {

            // An unknown ratio or one above 100 shows "--" legends and keeps the default pie.
            if (ReportsCenterUtils.isUnknownValue(this.ambleMileageInfo.ambleRatio)) {
                leftLegend.setText(getString(R.string.label_slow_mileage_left_legend, "--"));
                rightLegend.setText(getString(R.string.label_slow_mileage_right_legend, "--"));
            } else {
                double firstLegend = Double.parseDouble(this.ambleMileageInfo.ambleRatio);
                if (firstLegend > 100) {
                    leftLegend.setText(getString(R.string.label_slow_mileage_left_legend, "--"));
                    rightLegend.setText(getString(R.string.label_slow_mileage_right_legend, "--"));
                } else {
                    // The right share is the rest of 100. Example: a ratio of 30 shows "30.0%" and
                    // "70.0%" and draws slices of 30 and 70.
                    double secondLegend = 100 - firstLegend;
                    leftLegend.setText(getString(R.string.label_slow_mileage_left_legend, String.valueOf(firstLegend) + "%"));
                    rightLegend.setText(getString(R.string.label_slow_mileage_right_legend, String.valueOf(secondLegend) + "%"));
                    List<ReportsPieChart.PieSlice> pieSliceList = new ArrayList<>();
                    ReportsPieChart.PieSlice whiteSlice = new ReportsPieChart.PieSlice("", Float.parseFloat(this.ambleMileageInfo.ambleRatio));
                    ReportsPieChart.PieSlice blackSlice = new ReportsPieChart.PieSlice("", (float) secondLegend);
                    pieSliceList.add(whiteSlice);
                    pieSliceList.add(blackSlice);
                    pieChart.setChartData(pieSliceList, ReportsPieChart.SLICE_COLORS_PRIMARY);
                }
            }
            if (ReportsCenterUtils.isUnknownValue(this.ambleMileageInfo.ambleMileage)) {
                holeNumView.setText(R.string.label_default_value);
            } else {
                // The slow mileage is passed to NumRunningTextView as text together with a second
                // argument of 0.
                holeNumView.setNumber(this.ambleMileageInfo.ambleMileage, 0);
            }
            if (ReportsCenterUtils.isUnknownValue(this.ambleMileageInfo.totalTime)) {
                firstProgressValue.setText(R.string.label_default_value);
            } else {
                // Times start at 0 and are replaced only when known. The same HTML format string
                // renders both time values.
                firstSeconds = Float.parseFloat(this.ambleMileageInfo.totalTime);
                Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.label_reports_amble_rank_formatter), this.ambleMileageInfo.totalTime));
                firstProgressValue.setText(spanned);
            }
            if (ReportsCenterUtils.isUnknownValue(this.ambleMileageInfo.ambleTime)) {
                secondProgressValue.setText(R.string.label_default_value);
            } else {
                secondSeconds = Float.parseFloat(this.ambleMileageInfo.ambleTime);
                Spanned spanned = Html.fromHtml(String.format(getResources().getString(R.string.label_reports_amble_rank_formatter), this.ambleMileageInfo.ambleTime));
                secondProgressValue.setText(spanned);
            }

            // Both bars share one maximum built from the unscaled seconds, so their lengths can be
            // compared.
            int maxTime = ReportsCenterUtils.getPowerOfTen((int) firstSeconds, (int) secondSeconds);
            firstPieProgress.setMax(maxTime);
            secondPieProgress.setMax(maxTime);
            // As in the ranking, sub-1 values are multiplied by 10 only when both are below 1,
            // keeping the two bars on the same scale.
            if (firstSeconds < 1f && secondSeconds < 1f) {
                firstSeconds = firstSeconds * 10;
                secondSeconds = secondSeconds * 10;
            }
            firstPieProgress.setProgress((int) firstSeconds);
            secondPieProgress.setProgress((int) secondSeconds);
        }
    }

    /**
     * Binds one rank row. A null entity shows placeholders and zero progress. With unknown
     * mileage, the text shows the placeholder and the bar shows zero progress.
     */
    private void bindRankRow(TruckReportsRankingEntity entity, TextView truckNumber, TextView allMileage,
                             ProgressBar progressBar, int maxValue, boolean shouldTimesTen) {
        if (entity != null) {
            if (ReportsCenterUtils.isUnknownValue(entity.getTruckNumber())) {
                truckNumber.setText(R.string.label_default_value);
            } else {
                truckNumber.setText(entity.getTruckNumber());
            }
            if (ReportsCenterUtils.isUnknownValue(entity.getAllMileage())) {
                allMileage.setText(R.string.label_default_value);
                progressBar.setProgress(0);
            } else {
                allMileage.setText(Html.fromHtml(String.format(getResources().getString(R.string.label_reports_mileage_rank_formatter), String.valueOf(entity.getAllMileage()))));
                // The maximum is set only here, so rows showing placeholders keep their previous
                // maximum but show zero progress.
                progressBar.setMax(maxValue);
                if (shouldTimesTen) {
                    // Example with the x10 rule on: a mileage of 0.4 becomes a progress of 4.
                    progressBar.setProgress((int) (Float.parseFloat(entity.getAllMileage()) * 10));
                } else {
                    progressBar.setProgress((int) Float.parseFloat(entity.getAllMileage()));

                }
            }
        } else {
            truckNumber.setText(R.string.label_default_value);
            allMileage.setText(R.string.label_default_value);
            progressBar.setProgress(0);
        }
    }

    /**
     * Fills the two totals and the line chart from the vehicle mileage response, or shows
     * placeholders and the empty chart when it did not arrive.
     */
    private void updateMileageViews() {
        if (mileageInfo != null) {
            //总里程
            if (ReportsCenterUtils.isUnknownValue(this.mileageInfo.totalMileage)) {
                totalLeftValue.setText(R.string.label_default_value);
            } else {
                // The total counts up from 0 to the server value; the other numeric arguments are
                // passed as 500, 0 and 0.
                totalLeftValue.animateTo(0, this.mileageInfo.totalMileage, 500, 0, 0);
            }
            //参与车辆
            if (ReportsCenterUtils.isNegative(mileageInfo.workingTruck)) {
                totalRightValue.setText(R.string.label_default_value);
            } else {
                totalRightValue.animateTo(0, String.valueOf(this.mileageInfo.workingTruck), 500, 0, 0);
            }
            // The raw rows are kept in mileageItems as well as being turned into chart items.
            mileageItems = mileageInfo.mileageInfoList;
            showChartData(toChartItems(mileageItems));
        } else {
            totalLeftValue.setText(R.string.label_default_value);
            totalRightValue.setText(R.string.label_default_value);
            // The unit is updated here because showEmptyChart does not update it.
            updateXAxisUnit();
            showEmptyChart();
        }
    }

    /**
     * Redraws each section from whatever the last batch stored; called only once all three
     * callbacks are in.
     */
    private void refreshAllViews() {
        updateMileageViews();
        updateRankViews();
        updateAmbleViews();
    }

    @Override
    public void onServerResponse(int tag, BaseResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                if (response instanceof VehicleMileageInfoResponse) {
                    VehicleMileageInfoResponse mileageInfoResponse = (VehicleMileageInfoResponse) response;
                    this.mileageInfo = mileageInfoResponse.getData();
                } else if (response instanceof VehicleAmbleMileageInfoResponse) {
                    VehicleAmbleMileageInfoResponse ambleMileageInfoResponse = (VehicleAmbleMileageInfoResponse) response;
                    this.ambleMileageInfo = ambleMileageInfoResponse.getData();
                } else if (response instanceof TruckRankingPageResponse) {
                    TruckRankingPageResponse rankingPageResponse = (TruckRankingPageResponse) response;
                    rankingList = rankingPageResponse.getData();
                }
            } else {
                // Only failures with this one code are reported as a server error with the
                // server's message; a later failure with it in the same batch replaces the
                // message. Other failures, and null responses, only count toward the batch.
                if (response.getCode() == 6227003) {
                    serverError = true;
                    errorMessage = response.getMessage();
                }
            }
        }
        onRequestFinished();
    }

    @Override
    public void onLeftClicked(View view) {
        loadData();
    }

    @Override
    public void onRightClicked(View view) {
        loadData();
    }

    @Override
    protected String getPageTitle() {
        return null;
    }
}
