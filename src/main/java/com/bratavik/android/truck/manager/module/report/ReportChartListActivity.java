/*
 * Report list screen with a chart header. Its date range, date type, result type and center text
 * are read from the launching intent while the content view is being created, which is before the
 * header is built. The header shows a line chart, the formatted date range and the center text;
 * subclasses supply the chart entries and the row views. Only refresh is allowed: initContent sets
 * MODE_REFRESH_ONLY and starts the first load with a progress dialog. getDateLabel builds a label
 * for a period that the selected range covers only in part.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.Calendar;
import java.util.List;

import app.monitor.Analytics;

/**
 * 需要图标的报表
 * 能判断报表的类型和显示模式
 */
public abstract class ReportChartListActivity extends BaseReportListActivity {
    /**
     * Intent extra key whose value becomes centerText and is shown in the header.
     */
    public static final String CENTER_TEXT_KEY = "center_text";
    protected long startTime;
    protected long endTime;
    protected int dateType;
    protected int resultType;
    /**
     * Derived from the start time, end time and dateType. getDateLabel handles type 0 with year
     * fields and type 1 with month fields.
     */
    protected int periodType;
    protected ReportsLineChart chart;

    protected TextView topLeftText;
    protected TextView topRightText;
    protected TextView centerTextView;
    protected String centerText;
    protected View separatorLine;
    protected View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView() {
        // The arguments must be loaded here, because the base onCreate calls createContentView
        // first and createHeaderView later reads these fields.
        loadArguments();
        return LayoutInflater.from(this).inflate(ReportResources.LayoutRes.activity_truck_reports_list, null);
    }

    @Override
    protected int getEmptyViewId() {
        return ReportResources.IdRes.empty;
    }

    @Override
    protected View createHeaderView() {
       // The header fields below stay null until the base class adds the header.
       headerView =  LayoutInflater.from(this).inflate(ReportResources.LayoutRes.reports_base_header, null);
        chart = (ReportsLineChart) ViewUtils.findView(headerView, ReportResources.IdRes.chart);
        separatorLine = ViewUtils.findView(headerView, ReportResources.IdRes.seprate_line_chart);
        topLeftText = (TextView) ViewUtils.findView(headerView, ReportResources.IdRes.top_left_text);
        topRightText = (TextView) ViewUtils.findView(headerView, ReportResources.IdRes.top_right_text);
        centerTextView = (TextView) ViewUtils.findView(headerView, ReportResources.IdRes.center_text);
        centerTextView.setText(centerText);
        topLeftText.setText(ReportsCenterUtils.formatDateRange(this, dateType, startTime, endTime));
        return headerView;
    }

    protected abstract List<ReportsLineChart.DateValueItem> getChartEntries();

    @Override
    protected int getListViewId() {
        return ReportResources.IdRes.list_view;
    }

    @Override
    protected int getRefreshLayoutId() {
        return ReportResources.IdRes.refresh_layout;
    }

    @Override
    protected void initContent() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(ReportResources.StringRes.label_reports_detail), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        setRefreshMode(MODE_REFRESH_ONLY);
        loadData(true);
    }


    protected String getDateLabel(long time) {
        int type = periodType;
        Calendar calendar = Calendar.getInstance();
        // The latest day considered is the earlier of yesterday (one day before now) and endTime.
        calendar.add(Calendar.DATE, -1);
        long yesterday;
        long yesterdayTime = yesterday = calendar.getTimeInMillis();
        if (yesterday > endTime) {
            yesterdayTime = endTime;
        }
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeInMillis(startTime);
        Calendar endDate = Calendar.getInstance();
        endDate.setTimeInMillis(yesterdayTime);
        Calendar timeDate = Calendar.getInstance();
        timeDate.setTimeInMillis(time);
        int startYear = startDate.get(Calendar.YEAR);
        int startMonth = startDate.get(Calendar.MONTH);
        int startDayOfYear = startDate.get(Calendar.DAY_OF_YEAR);
        int startDayOfMonth = startDate.get(Calendar.DAY_OF_MONTH);
        int endYear = endDate.get(Calendar.YEAR);
        int endMonth = endDate.get(Calendar.MONTH);
        int endDayOfYear = endDate.get(Calendar.DAY_OF_YEAR);
        int endDayOfMonth = endDate.get(Calendar.DAY_OF_MONTH);
        int timeYear = timeDate.get(Calendar.YEAR);
        int timeMonth = timeDate.get(Calendar.MONTH);

        if (type == 0) {
            // Type 0: if the range starts after the first day of its year and time falls in that
            // year, the label runs from startTime to the period end given by ReportsCenterUtils.
            // The start check comes first, so it wins when both ends are partial in the same year.
            if (startDayOfYear != startDate.getActualMinimum(Calendar.DAY_OF_YEAR) && startYear == timeYear) {
                long end = ReportsCenterUtils.getPeriodEnd(startTime, type);
                return formatDateRange(startTime, end);
            }
            // Otherwise, if the capped end day is not the last day of its year and time falls in
            // that year, the label runs from that period's start up to the capped end day.
            if (endDayOfYear != endDate.getActualMaximum(Calendar.DAY_OF_YEAR) && endYear == timeYear) {
                return formatDateRange(ReportsCenterUtils.getPeriodStart(yesterdayTime, type), yesterdayTime);
            }
        } else if (type == 1) {
            // Both the year and the month fields are compared, so only the same month of the same
            // year matches.
            if (startDayOfMonth != startDate.getActualMinimum(Calendar.DAY_OF_MONTH) && startYear == timeYear
                    && startMonth == timeMonth) {

                long end = ReportsCenterUtils.getPeriodEnd(startTime, type);
                return formatDateRange(startTime, end);
            }
            if (endDayOfMonth != endDate.getActualMaximum(Calendar.DAY_OF_MONTH) && endYear == timeYear
                    && endMonth == timeMonth) {
                return formatDateRange(ReportsCenterUtils.getPeriodStart(yesterdayTime, type), yesterdayTime);
            }
        }
        // An empty label means time lies in a period the range fully covers, or periodType is
        // neither 0 nor 1.
        return "";
    }

    private String formatDateRange(long start, long end) {
        // Ranges that start and end on the same day show one date; any other range fills the
        // start-end formatter string with two dates.
        if (ReportsCenterUtils.isSameDay(start, end)) {
            return DateTimeUtils.formatUsLocale(start, "MM月dd日");
        } else {
            String startLabel = DateTimeUtils.formatUsLocale(start, "MM月dd日");
            String endLabel = DateTimeUtils.formatUsLocale(end, "MM月dd日");
            return getString(ReportResources.StringRes.label_reports_start_end_date_formatter, startLabel,
                    endLabel);
        }
    }

    protected void loadArguments() {
        Bundle data = getIntent().getExtras();
        // Bundle.getLong and getInt give 0 for missing keys.
        startTime = data.getLong("startTime");
        endTime = data.getLong("endTime");
        dateType = data.getInt("dateType");
        resultType = data.getInt("resultType");
        centerText = data.getString(CENTER_TEXT_KEY);
        // This has to come after the times and dateType are read, because it is derived from them.
        periodType = ReportsCenterUtils.getDateRangeType(startTime, endTime, dateType);
    }

    protected boolean isValidResultType() {
        boolean beaconResult = true;
        // Only period type 2 restricts result types, to 0, 1, 2 and 10; every other period type
        // accepts any result type.
        if (periodType == 2) {
            beaconResult = (resultType == 0 || resultType == 10
                    || resultType == 2 || resultType == 1);
        }
        return beaconResult;
    }
}
