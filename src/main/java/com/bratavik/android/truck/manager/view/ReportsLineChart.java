/*
 * Draws a touch-free line chart with one white filled line, dashed horizontal limit lines and
 * thinned x labels. Callers pass DateValueItems through setChartData or setChartDataWithInterval.
 * loadData rebuilds the label and entry lists and tracks the largest value, then updateLimitLines
 * sets the limit lines and the y range from it. After that the existing dataset gets the new
 * values, or a new one is built. chartType sets how limit-line labels are formatted, and rangeType
 * with labelInterval decide which x labels the default formatter shows. setLimitLines and
 * setYAxisMaxFactor only take effect at the next load.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.bratavik.android.truck.manager.build.ResourceIds;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 报表公用折线图
 */
public class ReportsLineChart extends LineChart {

    private static final int THOUSAND = 1000;
    private static final int NO_VALUE = -1;
    private static final int DASH_LENGTH = 5;
    private static final int DASH_GAP = 5;
    public static final float LABEL_TEXT_SIZE = 9.0f;
    private static final float DEFAULT_Y_MAX_FACTOR = 1.3f; // 放大比率
    private static final String DECIMAL_PATTERN = "########";
    private static final String DECIMAL_SUFFIX = ".0"; // 后缀
    private static final int TRANSLUCENT_WHITE_START = 0x99FFFFFF;
    private static final int WHITE_COLOR = 0x00FFFFFF;
    private static final String AXIS_LINE_COLOR = "#8fffffff";
    private static final int TEN_THOUSAND = 10000;
    /** X轴标签 */
    public static final String[] X_AXIS_LABELS = {"0", "4", "8", "12", "16", "20", "23"};
    public static final String[] WEEKDAY_LABELS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    public static final String[] DAY_STEP_LABELS = {"1", "5", "10", "15", "20", "25", "30"};
    /**
     * Largest loaded value; clearData resets it to 0, so it never drops below 0 even when every
     * value is negative.
     */
    private float maxValue; // 最大值
    private int rangeType;
    private int lineWidth;

    /**
     * Index step between shown x labels in shouldShowLabel; it must stay above zero, since it is
     * used as a modulus.
     */
    private int labelInterval = 7;
    /**
     * Report type passed to ReportsCenterUtils when formatting limit-line labels.
     */
    private int chartType = 0;
    private ArrayList<String> xLabels = new ArrayList<>();
    private ArrayList<Entry> entries = new ArrayList<>();

    /**
     * The y maximum is maxValue times this factor, leaving headroom above the top limit line: a
     * maximum of 200 gives an axis top of 260 with the default 1.3.
     */
    private float yAxisMaxFactor = DEFAULT_Y_MAX_FACTOR;
    private int limitLineCount = 1;
    private boolean showLimitLabels = true;
    /**
     * Empties the shared label and entry lists in place before a reload and restarts the maximum
     * search at 0.
     */
    private void clearData() {
        xLabels.clear();
        entries.clear();
        maxValue = 0.0f;
    }

    /**
     * 根据图表类型格式化数值
     * @param value 图表数值
     * @return 格式化后的字符串
     */
    private String formatValue(float value) {
        // Work-time values are durations in whole units; mileage, average oil and total oil are
        // formatted numbers; others fall back to plain float text.
        switch (chartType) {
            case ReportsCenterUtils.TYPE_WORK_TIME:
                // The cast drops the fraction, so 90.7 is formatted as the duration 90.
                return ReportsCenterUtils.formatDuration(getContext(), (long) value);
            case ReportsCenterUtils.TYPE_MILEAGE:
            case ReportsCenterUtils.TYPE_AVG_OIL:
            case ReportsCenterUtils.TYPE_TOTAL_OIL:
                // The float is turned to text first, then ReportsCenterUtils reformats the number
                // and adds the type-specific unit.
                String valueStr = ReportsCenterUtils.formatNumber(String.valueOf(value));
                return ReportsCenterUtils.formatByType(getContext(), valueStr, chartType);
            default:
                return String.valueOf(value);
        }
    }

    /**
     * 根据条件及属性来创建限制线
     * @param limit 限制线的数值
     * @param position 限制线的位置
     * @param showLabel 是否显示标签
     * @return 限制线对象
     */
    private LimitLine createLimitLine(float limit, LimitLine.LimitLabelPosition position, boolean showLabel) {
        // The label is formatted even when hidden; with showLabel false it is blanked afterwards.
        LimitLine limitLine = new LimitLine(limit, formatValue(limit));
        if (!showLabel) {
            limitLine.setLabel("");
        }
        limitLine.enableDashedLine(DASH_LENGTH, DASH_GAP, 0);
        limitLine.setLineColor(getResources().getColor(ResourceIds.ColorIds.line_chart_divider));
        limitLine.setTextSize(LABEL_TEXT_SIZE);
        limitLine.setTextColor(Color.WHITE);
        limitLine.setLabelPosition(position);
        return limitLine;
    }

    /**
     * 创建数据
     */
    private void createDataSet() {
        // Runs from initChart with empty lists and from loadData when the chart has no dataset
        // yet.
        LineDataSet dataSet = new LineDataSet(entries, "");

        // 注意: API 18 及以上才显示填充
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dataSet.setDrawFilled(true);
        } else {
            dataSet.setDrawFilled(false);
        }

        dataSet.setMode(LineDataSet.Mode.LINEAR); // 线形
        dataSet.setDrawCircles(false); // 不显示圆点
        dataSet.setCircleColor(Color.WHITE); // 设置圆点颜色为白色
        dataSet.setColor(Color.WHITE); // 线颜色为白色
        dataSet.setLineWidth(lineWidth);
        dataSet.setFillColor(Color.WHITE); // 设置填充颜色为白色
        dataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{TRANSLUCENT_WHITE_START, WHITE_COLOR})); // 设置填充样式为半透明白色到透明
        dataSet.setDrawHorizontalHighlightIndicator(false); // 仅显示纵轴高光线
        // The x labels are tied to the data here; the axis formatter then receives each label with
        // its index.
        LineData data = new LineData(xLabels, dataSet);
        data.setValueTextSize(LABEL_TEXT_SIZE); // 值字体
        data.setDrawValues(false); // 不显示值
        setData(data);
    }

    /**
     * 初始化图表
     */
    private void initChart() {
        // 设置线宽
        lineWidth = getResources().getDimensionPixelOffset(ResourceIds.DimenRes.seprate_line_width);
        // 不显示描述
        setDescription("");
        // 表格的触摸事件----- 单击、双击、拖拽、捏合放大来缩小等等操作无效
        setTouchEnabled(false);
        // 禁止拖拽
        setDragEnabled(false);
        // 禁止缩放
        setScaleEnabled(false);
        // 设置图表是否支持捏合缩放（双指同时操作x轴和y轴）
        // 如果禁止，x轴和y轴则可以分别缩放
        setPinchZoom(false);
        // 不绘制网格背景
        setDrawGridBackground(false);
        // 不显示图例
        getLegend().setEnabled(false);
        // 不显示右边y轴
        getAxisRight().setEnabled(false);
        // 设置动画
        animateXY(1000, 1000);
        // 设置X轴
        setupXAxis();
        // 设置Y轴
        setupYAxis();
        // 创建数据
        createDataSet();
    }

    /**
     * 设置X轴
     */
    private void setupXAxis() {
        XAxis xAxis = getXAxis();
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置X轴的位置
        xAxis.setDrawGridLines(false); // 不绘制网格线
        xAxis.setDrawAxisLine(false); // 不显示X轴坐标线
        xAxis.setAvoidFirstLastClipping(false); // 设置第一个和最后一个X轴标签可以绘制在x轴界限之外
        xAxis.setAxisLineColor(Color.WHITE);
        // No labels are skipped, so every index reaches the formatter below, which alone decides
        // what shows.
        getXAxis().setLabelsToSkip(0); // 设置X轴标签跳过个数为0
        // 自定义格式化输出X轴标签样式
        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                // This thinning is lost if setXAxisValueFormatter installs another formatter.
                if (shouldShowLabel(index)) {
                    return original;
                }
                return "";
            }
        });
    }

    /**
     * 设置Y轴
     */
    private void setupYAxis() {
        getAxisRight().setEnabled(false); // 不显示右侧Y轴
        getAxisLeft().setEnabled(true); // 显示左侧Y轴
        getAxisLeft().setDrawLabels(false); // 不显示Y轴标签
        getAxisLeft().setDrawAxisLine(false); // 不显示Y轴坐标线
        getAxisLeft().setDrawGridLines(false); // 不显示网格线
        getAxisLeft().setZeroLineWidth(lineWidth); // 设置Y轴0线的宽度
        getAxisLeft().setZeroLineColor(getResources().getColor(ResourceIds.ColorIds.white_translucent)); // 设置Y轴0线的颜色为半透明白色
        getAxisLeft().setDrawZeroLine(true); // 使能绘制0线
    }

    /**
     * 加载数据
     */
    private void loadData(List<DateValueItem> items) {
        // Labels and entries are rebuilt in item order, so entry i pairs with label i.
        clearData();
        int count = items.size();
        for (DateValueItem item: items) {
            xLabels.add(item.getLabel()); // X轴
        }
        for (int i = 0; i < count; ++i) {
            float value = items.get(i).getValue();
            Entry entry = new Entry(value, i);
            entries.add(entry); // Y轴
            if (value > maxValue) { // 找出最大值
                maxValue = value;
            }
        }

        updateLimitLines();// 更新限制线
        // With an existing dataset the new lists are swapped in and both data and chart are told
        // of the change; a new dataset would reset the styling set in createDataSet.
        if (getData() != null
                && getData().getDataSetCount() > 0) { // 不为空时
            LineDataSet lineDataSet = (LineDataSet) getData().getDataSetByIndex(0);
            lineDataSet.setYVals(entries);
            getData().setXVals(xLabels); // 更新标签
            getData().notifyDataChanged();
            notifyDataSetChanged();
        } else { // 为空时
            createDataSet();
        }
    }

    /**
     * 更新限制线
     */
    private void updateLimitLines() {
        getAxisLeft().removeAllLimitLines();

        // Limit lines are evenly spaced up to the maximum: a maximum of 300 with a count of 3
        // gives lines at 100, 200 and 300.
        float limitLineValue = maxValue / limitLineCount;
        for (int i = 1; i <= limitLineCount; ++i) {
            getAxisLeft().addLimitLine(createLimitLine(limitLineValue *i, LimitLine.LimitLabelPosition.LEFT_TOP, showLimitLabels));
        }

        // With all values at zero the axis top becomes the factor itself, for example 1.3, so the
        // axis still has a span above its zero line.
        if (maxValue == 0) {
            getAxisLeft().setAxisMaxValue(yAxisMaxFactor);
        } else {
            getAxisLeft().setAxisMaxValue(maxValue * yAxisMaxFactor); // Y轴最大值
        }
        getAxisLeft().setAxisMinValue(0); // Y轴最小值
    }

    /**
     * 判断是否应该显示标签
     *
     * @param i 索引
     * @return 如果应该显示则返回true，否则返回false
     */
    private boolean shouldShowLabel(int i) {
        int count = xLabels.size();
        // rangeType 1 shows every label. Otherwise the last label shows, plus every
        // labelInterval-th index with a full interval after it. Example: 30 labels with interval 7
        // show 0, 7, 14 and 21 (21 + 7 = 28 ≤ 30), skip 28 (35 > 30), and show 29 as the last.
        if (rangeType == 1 || i == count - 1) {
            return true;
        } else {
            if (i % labelInterval == 0) {
                if (i + labelInterval <= count) {
                    return true;
                }
            }
            return false;
        }
    }

    public void setChartData(List<DateValueItem> items, int type, int rangeType) {
        this.chartType = type;
        this.rangeType = rangeType;
        // The label step comes from ReportsCenterUtils for the range type;
        // setChartDataWithInterval takes it from the caller instead.
        labelInterval = ReportsCenterUtils.getWeekdayCount(rangeType);
        loadData(items);
        invalidate();
    }
    public void setChartDataWithInterval(List<DateValueItem> items, int type, int rangeType, int labelInterval) {
        this.chartType = type;
        this.rangeType = rangeType;
        this.labelInterval = labelInterval;
        loadData(items);
        invalidate();
    }

    public void setYAxisLine(boolean visible, int width) {
        getAxisLeft().setAxisLineColor(Color.parseColor(AXIS_LINE_COLOR));
        getAxisLeft().setAxisLineWidth(width);
        getAxisLeft().setDrawAxisLine(visible);
    }

    /** Shows or hides the x axis line, drawn in the axis colour with the given width. */
    public void setXAxisStyle(boolean visible, int width) {
        getXAxis().setAxisLineColor(Color.parseColor(AXIS_LINE_COLOR));
        getXAxis().setAxisLineWidth(width);
        getXAxis().setDrawAxisLine(visible);
    }

    /** Shows the y labels with the given count; unlike setYAxisLabels the formatter is kept. */
    public void setYLabelCount(int labelCount, boolean forced) {
        getAxisLeft().setDrawLabels(true);
        getAxisLeft().setLabelCount(labelCount, forced);
    }

    /**
     * Number of x labels. Unforced it is only a hint: every label is passed to the x formatter,
     * which decides what is shown. Forced, every labelCount-th point gets a label.
     */
    public void setXLabelCount(int labelCount, boolean forced) {
        // Ceiling division over the entries already loaded: 30 entries and 7 labels give (30 + 6)
        // / 7 = 5. A later setChartData call replaces this step, so call this after loading.
        if (forced && labelCount > 0) {
            this.labelInterval = Math.max(1, (entries.size() + labelCount - 1) / labelCount);
        }
        getXAxis().setLabelsToSkip(0);
    }

    public void setYAxisLabels(int labelCount, boolean forced) {
        getAxisLeft().setDrawLabels(true);
        getAxisLeft().setLabelCount(labelCount, forced);
        getAxisLeft().setTextColor(Color.WHITE);
        getAxisLeft().setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                String text;
                // Zero is written as plain "0", skipping the decimal formatting.
                if (value == 0) {
                    text = "0";
                } else {
                    // Going through the float's shortest text keeps 0.1f as 0.1 instead of its
                    // longer binary expansion.
                    BigDecimal decimal = new BigDecimal(String.valueOf(value));
                    // Values above ten thousand are shown in units of ten thousand with one
                    // decimal: 25 000 becomes 2.5 inside the resource text. Exactly 10 000 and
                    // below, including negatives, are rounded to two decimals: 1234.567 becomes
                    // 1234.57.
                    if (value > TEN_THOUSAND) {
                        decimal = decimal.divide(new BigDecimal(TEN_THOUSAND), 1, BigDecimal.ROUND_HALF_UP);
                        text = getResources().getString(ResourceIds.StringRes.label_yaxis_value_more_than_ten_thousand, String.valueOf(decimal.floatValue()));
                    } else {
                        decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        text = String.valueOf(decimal.floatValue());
                    }
                }
                return text;
            }
        });
    }

    /**
     * Stored only; the lines are redrawn with these settings at the next setChartData or
     * setChartDataWithInterval.
     */
    public void setLimitLines(int count, boolean isShowLabel) {
        limitLineCount = count;
        showLimitLabels = isShowLabel;
    }

    /**
     * 设置X轴标签格式化器
     *
     * @param valueFormatter 输入的X轴标签格式化器
     */
    public void setXAxisValueFormatter(XAxisValueFormatter valueFormatter) {
        // A null formatter keeps the current one instead of clearing it.
        if (valueFormatter != null) {
            getXAxis().setValueFormatter(valueFormatter);
        }
    }

    public void setYAxisMaxFactor(float yAxisMaxFactor) {
        this.yAxisMaxFactor = yAxisMaxFactor;
    }

    public ReportsLineChart(Context context) {
        super(context);
        initChart();
    }

    public ReportsLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public ReportsLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    /**
     * 数值项
     */
    public static class DateValueItem {
        private int day;
        private int month;
        private int type;
        private Context context;

        private String label;
        private float value;
        private String date;

        public DateValueItem(Context context) {
            this.context = context;
        }

        public int getDay() {
            return day;
        }

        public int getMonth() {
            return month;
        }

        public int getType() {
            return type;
        }

        public String getLabel() {
            // The label is built once and cached: type 1 uses the month, any other type the day.
            // Later setDay, setMonth or setType calls do not change it unless setLabel(null)
            // clears it first.
            if (label == null) {
                if (type == 1) {
                    label = context.getString(ResourceIds.StringRes.label_reports_month_formatter, String.valueOf(month));
                } else {
                    label = context.getString(ResourceIds.StringRes.label_reports_month_day_formatter_2, String.valueOf(day));
                }
            }
            return label;
        }

        public float getValue() {
            return value;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(float value) {
            this.value = value;
        }

        /**
         * A date text set by the caller, for example "03.25"; unlike getLabel it is not built here.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
