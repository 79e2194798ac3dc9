/*
 * Shows one driver's report rows and a line chart for the time range held in fields inherited from
 * the base list activity (startTime, endTime, timeUnit, resultType, queryDateType). loadData
 * fetches the whole range in one request. handleResponse fills gaps with empty entities through
 * fillMissingDays, puts the rows into the list adapter, and then rebuilds the chart from that
 * adapter. Each row shows a date label and the value selected by resultType. Tapping a row opens a
 * narrower range on this same screen or a single-day detail screen, passing along the driver id
 * and name read from the intent extras.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.module.report.DriverSingleDaySignDetailActivity;
import com.bratavik.android.truck.manager.net.entity.reports.SingleDriverReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.reports.SingleDriverReportsListResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleDriverReportsDetailListActivity extends BaseDriverReportsListActivity {

    /**
     * Read from the "driverId" extra. It is sent with the report request and passed on to every
     * drill-down screen.
     */
    private String driverId;

    /**
     * Shown as the header title and passed on, unchanged, to drill-down screens.
     */
    private String driverName;

    /**
     * Left empty because the only extra view setup, the header title, is done in
     * onCreateHeaderView.
     */
    @Override
    protected void onSetupViews() {

    }

    @Override
    protected void onItemClick(Object item, int position) {
        // The cast holds because handleResponse fills the adapter with
        // SingleDriverReportsListEntity objects only.
        if (isItemClickable()) {
            openDayDetail((SingleDriverReportsListEntity) item);
        }
    }

    /**
     * Finds the period of the tapped item and clamps it to the current range, so a drill-down
     * never covers more than this screen did. For example, when startTime falls mid-period, start
     * becomes startTime rather than the period start.
     */
    private void openDayDetail(SingleDriverReportsListEntity item) {
        Calendar c = Calendar.getInstance();
        // The entity's dateTime is in seconds, while Calendar and the range fields use
        // milliseconds.
        c.setTimeInMillis(item.getDateTime() * 1000L);
        long itemTime = c.getTimeInMillis();
        long start = DurationUtils.getPeriodStart(itemTime, timeUnit);
        long end = DurationUtils.getPeriodEnd(itemTime, timeUnit);
        if (start < startTime) start = startTime;
        if (end > endTime) end = endTime;
        String centerText;
        String legendValue = null;

        // 根据点击的数值类型设置标题栏,图表的指示符
        if (resultType == 0) {
            legendValue = item.getAllMileage();
        } else if (resultType == 2) {
            legendValue = item.getAvgOilConsumption();
        } else if (resultType == 1) {
            legendValue = String.valueOf(item.getWorkingTime());
        }

        // For result types other than 0, 1 and 2, legendValue is still null when it is passed
        // here.
        centerText = DurationUtils.formatLegendValue(this, legendValue, resultType);

        // With timeUnit 0, this screen reopens with the same queryDateType. With timeUnit 1, it
        // reopens with an adjusted date type. Any other timeUnit opens the day detail screen, but
        // only for result types 0 and 1; other types open nothing.
        if (timeUnit == 0) {
            ActivityLauncher
                    .startSingleDriverReportsDetail(this, createArguments(start, end, queryDateType, resultType, driverId, driverName, centerText));
        } else {
            if (timeUnit == 1) {
                // Maps 3 to 2 and keeps every other value, so a queryDateType of 3 drills down
                // with 2, while 1 stays 1.
                int dateType = queryDateType == 3 ? 2 : queryDateType;
                ActivityLauncher
                        .startSingleDriverReportsDetail(this, createArguments(start, end, dateType, resultType, driverId, driverName, centerText));
            } else {
                if (resultType == 0) {
                    DriverSingleDaySignDetailActivity
                            .startByMileage(this, driverId, driverName, itemTime, item.getAllMileage());
                } else if (resultType == 1) {
                    DriverSingleDaySignDetailActivity
                            .startByWorkTime(this, driverId, driverName, itemTime, item.getWorkingTime());
                }
            }
        }

    }

    @Override
    protected void readIntentExtras() {
        // Called first so the base class reads its own range and type extras before this class
        // reads the driver keys.
        super.readIntentExtras();
        final Bundle extras = getIntent().getExtras();
        // These keys match the ones written by createArguments.
        driverId = extras.getString("driverId");
        driverName = extras.getString("driverName");
    }

    @Override
    protected View onCreateHeaderView() {
        // The base method creates headerTitleView, so it has to run before the title is set.
        View container = super.onCreateHeaderView();
        headerTitleView.setText(driverName);
        return container;
    }

    @Override
    protected List<ReportsLineChart.DateValueItem> buildChartData() {

        List<ReportsLineChart.DateValueItem> reList = new ArrayList<>();

        int dateCount = DurationUtils.getPointCount(queryDateType, startTime);

        ListAdapter adapter = getListAdapter();
        int itemCount = adapter.getCount();

        //按查询范围把起始日期对齐到年初或月初
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startTime);
        // For example, with queryDateType 2 and a startTime on the 15th, the first point falls on
        // day 1 of that month. Types other than 2 and 3 start on startTime's own day.
        if (queryDateType == 3) {
            c.set(Calendar.MONTH, c.getActualMinimum(Calendar.MONTH));
        } else if (queryDateType == 2) {
            c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        }
        for (int i = 0; i < dateCount; i++) {
            ReportsLineChart.DateValueItem chartPoint = new ReportsLineChart.DateValueItem(this);
            // The point type follows timeUnit, as does the step size below.
            chartPoint.setType(timeUnit);
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            chartPoint.setMonth(month);
            chartPoint.setDay(date);
            reList.add(chartPoint);

            //按月统计时一月一个点,否则一天一个点
            if (timeUnit == 1) {
                c.add(Calendar.MONTH, 1);
            } else {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        //循环向ChartPoint设置数据
        for (int i = 0; i < itemCount; i++) {
            // Only month and day are compared, not year, so a point takes the first entity
            // matching those two. An entity that matches no point is not charted.
            SingleDriverReportsListEntity entity = (SingleDriverReportsListEntity) adapter.getItem(i);
            c.setTimeInMillis(entity.getDateTime() * 1000L);
            int month = c.get(Calendar.MONTH) + 1;
            int date = c.get(Calendar.DATE);
            for (ReportsLineChart.DateValueItem chartPoint : reList) {
                if (chartPoint.getMonth() == month && chartPoint.getDay() == date) {
                    chartPoint.setValue(getChartValue(entity));
                    break;
                }
            }
        }
        //如果没有数据隐藏图表和指示符
        if (itemCount == 0) {
            lineChart.setVisibility(View.GONE);
            chartLegendView.setVisibility(View.GONE);
        } else {
            lineChart.setVisibility(View.VISIBLE);
            chartLegendView.setVisibility(View.VISIBLE);
        }
        return reList;
    }

    /**
     * Returns the number to plot for the current resultType, parsing the string fields with
     * AppUtils.toFloat. Types outside 0 to 2 plot as 0.
     */
    private float getChartValue(SingleDriverReportsListEntity entity) {
        float legendValue = 0;
        switch (resultType) {
            case 0:
                legendValue = AppUtils.toFloat(entity.getAllMileage());
                break;
            case 1:
                legendValue = entity.getWorkingTime();
                break;
            case 2:
                legendValue = AppUtils.toFloat(entity.getAvgOilConsumption());
                break;
        }
        return legendValue;
    }


    /**
     * Builds the extras for a drill-down to this screen. start and end are in milliseconds, and
     * the driverId and driverName keys are the ones readIntentExtras reads back.
     */
    public static Bundle createArguments(long start, long end, int dateType, int resultType,
                                         String driverId, String driverName,
                                         String centerText) {
        Bundle args = new Bundle();
        args.putLong("startTime", start);
        args.putLong("endTime", end);
        args.putInt("dateType", dateType);
        args.putInt("resultType", resultType);
        args.putString("driverId", driverId);
        args.putString("driverName", driverName);
        args.putString("center_text", centerText);
        return args;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.umeng_label_driver_reports_detail);
    }

    @Override
    protected void loadData(int type, int pageSize, final boolean isRefresh) {
        // Both callbacks return early once the activity is destroyed, so no view is touched after
        // that.
        DriverSummaryApi
                .getSingleDriverReports(this, startTime, endTime, timeUnit, resultType, driverId, new ApiCallbacks.ResponseCallback<SingleDriverReportsListResponse>() {

                    @Override
                    public void onSuccess(int requestId,
                                          SingleDriverReportsListResponse result) {
                        if (isActivityDestroyed()) {
                            return;
                        }
                        beginLoading();
                        handleResponse(result, isRefresh);
                    }

                    @Override
                    public void onFailure(int requestId,
                                          Throwable ex) {
                        if (isActivityDestroyed()) {
                            return;
                        }
                        beginLoading();
                        showNetworkError();
                        // Clears the adapter so rows from an earlier load do not stay on screen
                        // after an error.
                        getListAdapter().replaceItems(null);
                    }
                });
    }

    /**
     * There are three outcomes: a successful result refreshes the list and the chart, a failed
     * result shows the server message, and a null result is treated as a network error. The last
     * two clear the list.
     */
    private void handleResponse(SingleDriverReportsListResponse result,
                                boolean isRefresh) {
        if (result != null) {
            if (result.isSuccess()) {
                List<SingleDriverReportsListEntity> reportList = result.getData();
                // Only a non-empty list is padded, so an empty response stays empty and the chart
                // is hidden.
                if (reportList != null && reportList.size() != 0) {
                    reportList = fillMissingDays(reportList, startTime, endTime, timeUnit);
                }
                updateListState(isRefresh, reportList);
                // This must come before buildChartData, which reads the values it plots from the
                // adapter.
                getListAdapter().replaceItems(reportList);
                lineChart.setChartData(buildChartData(), resultType, queryDateType);
            } else {
                showErrorMessage(result.getMessage(), result.getCode());
                getListAdapter().replaceItems(null);
            }
        } else {
            showNetworkError();
            getListAdapter().replaceItems(null);
        }
    }

    @Override
    protected View getItemView(int position, View convertView) {

        if (convertView == null) {
            // A recycled convertView is reused; only a new row is inflated, without attaching it
            // to a parent.
            convertView = LayoutInflater.from(this).inflate(R.layout.base_reports_list_item, null,
                    false);
        }
        SingleDriverReportsListEntity item = (SingleDriverReportsListEntity) getListAdapter().getItem(position);


        TextView leftText = (TextView) ViewUtils.findView(convertView, R.id.left_text);
        TextView centerText = (TextView) ViewUtils.findView(convertView, R.id.center_text);
        TextView rightText = (TextView) ViewUtils.findView(convertView, R.id.right_text);

        String leftTextValue = DurationUtils.formatDateLabel(this, timeUnit, item.getDateTime());
        leftText.setText(leftTextValue);

        String rightText1 = formatItemValue(this, resultType, item);
        rightText.setText(rightText1);

        // Only the first and last rows get a centre label, built from their own times, so together
        // they mark the two ends of the list.
        if (position == 0 || position == getListAdapter().getCount() - 1) {
            String centerTextValue = formatCenterText(item.getDateTime() * 1000L);
            centerText.setText(centerTextValue);
        } else {
            centerText.setText("");
        }

        // The arrow icon is shown only when onItemClick will actually open a detail screen.
        if (isItemClickable()) {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icn_more_list, 0);
        } else {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Formats the row value for result types 0 to 7, using duration formatting for time values and
     * format strings for oil volume and event counts. Any other type gives an empty string.
     */
    private String formatItemValue(Context context, int type,
                                   SingleDriverReportsListEntity item) {
        String rightText = "";
        switch (type) {
            case 0:
                rightText = DurationUtils.formatValueWithUnit(this, item.getAllMileage(), type);
                break;
            case 2:
                rightText = DurationUtils.formatValueWithUnit(context, item.getAvgOilConsumption(), type);
                break;
            case 1:
                rightText = DurationUtils.formatDuration(context, item.getWorkingTime());
                break;
            case 3:
                rightText = getString(R.string.label_reports_oil_volume_formatter,
                        item.getParkingLostOil());
                break;
            case 4:
                rightText = getString(R.string.label_reports_event_count_formatter,
                        item.getRapidDeacceleratedEventCnt());
                break;
            case 5:
                rightText = getString(R.string.label_reports_event_count_formatter,
                        item.getRapidAcceleratedEventCnt());
                break;
            case 6:
                rightText = getString(R.string.label_reports_event_count_formatter,
                        item.getSpeedingEventCnt());
                break;
            case 7:
                rightText = DurationUtils.formatDuration(context, item.getParkingNotOffDuring());
                break;
        }
        return rightText;
    }

    /**
     * Returns one entity for each period from start until the capped end. Periods with data from
     * the server reuse that entity, and gaps get a new entity carrying only its dateTime. For
     * example, if the server returns periods A and C, the result is A, an empty B, and C.
     */
    private List<SingleDriverReportsListEntity> fillMissingDays(List<SingleDriverReportsListEntity> reportList,
                                                                long start, long end, int type) {

        List<SingleDriverReportsListEntity> reList = new ArrayList<>();

        //先将有真实数据的项放入Map, KEY为其所在时间段的起始时间
        Map<Long, SingleDriverReportsListEntity> reportMap = new HashMap<>();
        for (SingleDriverReportsListEntity entity : reportList) {
            if (entity != null) {
                long dateTime = entity.getDateTime() * 1000L;
                // The map key must equal the period starts produced by the walk below; entities
                // keyed to no walked period are dropped. When two entities fall in the same
                // period, the later one replaces the earlier.
                reportMap.put(DurationUtils.getPeriodStart(dateTime, type), entity);
            }
        }

        Calendar c = Calendar.getInstance();

        //截止时间最晚为昨天此刻
        c.add(Calendar.DAY_OF_MONTH, -1);
        // The walk starts at the start of the period that contains start, not at start itself.
        long dateOfStartTime = DurationUtils.getPeriodStart(start, type);

        //非0类型的起始时间不早于下面的固定时间点
        if (type != 0) {
            if (dateOfStartTime < 1464710400000L) {//2016-06-01 00:00:00 (UTC+8)
                dateOfStartTime = 1464710400000L;
            }
        }

        if (end > c.getTimeInMillis()) {
            end = c.getTimeInMillis();//不让最后一天超过昨天
        }

        // The comparison is strict, so a period that starts exactly at end is not included.
        while (dateOfStartTime < end) {
            SingleDriverReportsListEntity report = reportMap.get(dateOfStartTime);
            if (report != null) {
                reList.add(report);
            } else {
                report = new SingleDriverReportsListEntity();
                // Converted back to seconds, because getItemView, buildChartData and openDayDetail
                // all multiply dateTime by 1000.
                report.setDateTime(dateOfStartTime / 1000);
                reList.add(report);
            }
            dateOfStartTime = DurationUtils.getNextPeriodStart(dateOfStartTime, type);
        }

        return reList;
    }
}
