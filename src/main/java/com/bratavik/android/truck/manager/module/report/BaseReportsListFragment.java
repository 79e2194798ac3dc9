/*
 * Abstract base for one truck's report screen, showing one list row and one chart point per
 * period. Subclasses supply the item type through the abstract hooks for timestamp, status code,
 * value, text, placeholder and detail launch. buildDailyList pads an item list with placeholders
 * so each period in range has a row. createItemView renders each row, and getChartEntries lays the
 * items onto day or month slots. A tap goes from onItemSelected to openDetailForTime. Item
 * timestamps are in seconds, while startTime, endTime and period bounds are in milliseconds, so
 * each conversion multiplies or divides by 1000.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseReportsListFragment extends ReportChartListActivity {

    /**
     * Truck id read from the "truckId" extra in loadArguments; it is null until then and is
     * forwarded to detail screens and to trail replay.
     */
    protected String truckId;

    /**
     * Plate number read from the "carNum" extra; it is shown in the header's top-right text and
     * forwarded like truckId.
     */
    protected String carNum;

    /**
     * Builds the row for a period with no data; buildDailyList passes the period start in
     * milliseconds.
     */
    protected abstract Object createPlaceholderItem(long timestamp);

    /**
     * Opens the per-period detail screen with a Bundle made by buildArguments.
     */
    protected abstract void startDetailActivity(Bundle data);

    /**
     * Text for the right column of a row, given resultType and the item.
     */
    protected abstract String formatValue(int type, Object entry);

    /**
     * Item time in seconds since the epoch; every caller here multiplies it by 1000 before using
     * it as milliseconds.
     */
    protected abstract long getTimestamp(Object item);

    /**
     * Status string of an item. "-2" turns the right column into a link to the location report,
     * and the value is also formatted into the detail screen's center text.
     */
    protected abstract String getStatusCode(Object item);

    /**
     * Packs report parameters under fixed keys, which must match the keys read back, such as
     * "truckId" and "carNum" in loadArguments.
     */
    public static Bundle buildArguments(long startTime, long endTime, int dateType, int resultType,
            String truckId, String carNum, String centerText) {

        Bundle data = new Bundle();
        data.putLong("startTime", startTime);
        data.putLong("endTime", endTime);
        data.putInt("dateType", dateType);
        data.putInt("resultType", resultType);
        data.putString("truckId", truckId);
        data.putString("carNum", carNum);
        data.putString("center_text", centerText);
        return data;
    }

    protected final void openDetailForTime(long timestamp, String statusCode) {

        Calendar calendar = Calendar.getInstance();
        // Item timestamps are seconds and Calendar takes milliseconds.
        calendar.setTimeInMillis(timestamp * 1000);

        // 周期解析
        final long time = calendar.getTimeInMillis();
        // Bounds of the period containing the tapped time, for the current periodType.
        final long periodStart = ReportsCenterUtils.getPeriodStart(time, periodType);
        final long periodEnd = ReportsCenterUtils.getPeriodEnd(time, periodType);
        // Clamp to the screen's own range, so a month that began before startTime gives a detail
        // range starting at startTime rather than on the month's first day.
        final long dateStartTime = periodStart >= startTime ? periodStart : startTime;
        final long dateEndTime = periodEnd <= endTime ? periodEnd : endTime;

        // The detail screen's center text is derived from the item's status code and resultType.
        final String centerText = ReportsCenterUtils.formatChartValue(this, statusCode, resultType);

        // periodType 0 opens a detail screen with dateType unchanged, and periodType 1 does the
        // same but passes dateType 3 as 2. Any other periodType replays the trail only for
        // resultType 0, 10 or 2, and otherwise does nothing.
        if (periodType == 0) {
            Bundle bundle = buildArguments(dateStartTime, dateEndTime,
                    dateType,
                    resultType, truckId, carNum, centerText);
            startDetailActivity(bundle);
        }
        else if (periodType == 1) {
            Bundle bundle = buildArguments(dateStartTime, dateEndTime,
                    dateType == 3 ? 2 : dateType,
                    resultType, truckId, carNum, centerText);
            startDetailActivity(bundle);
        }
        else if (resultType == 0 || resultType == 10
                || resultType == 2) {

            // 回放
            NavigationService navService = ServiceLocator.get(NavigationService.class);
            // Replay takes seconds, so the millisecond bounds are divided by 1000.
            navService.openEventReplayTrail(this, truckId, carNum, dateStartTime / 1000, dateEndTime / 1000);
        }
    }

    @Override
    protected View createHeaderView() {
        // super builds the header and topRightText first, and the car number is written
        // afterwards.
        View header = super.createHeaderView();
        topRightText.setText(carNum);
        return header;
    }

    @Override
    protected final View createItemView(int position, View convertView) {

        // Inflate only when no recycled view is given. Every branch below resets what it sets,
        // because a recycled row keeps the state of its previous position.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(
                    R.layout.base_reports_list_item,
                    null, false);
        }

        final Object item = getAdapter().getItem(position);
        // isValidResultType drives both the arrow icon here and whether onItemSelected reacts, so
        // rows look tappable only when they are.
        final boolean showDetails = isValidResultType();

        TextView leftText = ViewUtils.findView(convertView, R.id.left_text);
        TextView middleText = ViewUtils.findView(convertView, R.id.center_text);
        TextView rightText = ViewUtils.findView(convertView, R.id.right_text);

        leftText.setText(ReportsCenterUtils.formatReportDate(this, periodType, getTimestamp(item)));

        String statusCode = getStatusCode(item);

        // Status "-2" makes the value a link: it is colored C1, and a click logs to Analytics and
        // then opens the location report.
        if ("-2".equals(statusCode)) {
            rightText.setTextColor(getResources().getColor(R.color.C1));
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    NavigationService navService = ServiceLocator.get(NavigationService.class);
                    navService.openLocationReport(BaseReportsListFragment.this);
                }
            });
        }
        else {
            // Reset the color and clickability so a recycled row that was "-2" does not stay a
            // link.
            rightText.setTextColor(getResources().getColor(R.color.C5));
            rightText.setClickable(false);
        }

        rightText.setText(formatValue(resultType, item));

        // Only the first and last rows get a date label, marking the ends of the list; the other
        // rows clear any label left by recycling.
        if (position == 0 || position == getAdapter().getCount() - 1) {
            // 第一条和最后一条有时间标签
            middleText.setText(getDateLabel(getTimestamp(item) * 1000));
        }
        else {
            middleText.setText("");
        }

        if (showDetails) {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icn_more_list, 0);
        }
        else {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    protected final void onItemSelected(Object item, int position) {
        // Taps are ignored unless the result type supports details.
        if (isValidResultType()) {
            long timestamp = getTimestamp(item);
            String statusCode = getStatusCode(item);
            openDetailForTime(timestamp, statusCode);
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.umeng_label_truck_reports_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected List<ReportsLineChart.DateValueItem> getChartEntries() {
        // build list containing complete dates.
        List<ReportsLineChart.DateValueItem> dates = new ArrayList<>();

        // Number of chart slots for dateType, starting at startTime; zero hides the chart below.
        int monthsCount = ReportsCenterUtils.getDaysInPeriod(dateType, startTime);
        ListAdapter adapter = getAdapter();
        int count = adapter.getCount();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        // Rewind to the first month of the year for dateType 3, or to the first day of the month
        // for dateType 2, so slots start where the period begins; other dateTypes start at
        // startTime itself.
        if (dateType == 3) {
            // set to january
            calendar.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
        }
        else if (dateType == 2) {
            // set to first day of month
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        }

        // One slot per step, stepping by month when periodType is 1 and by day otherwise. For
        // example, a calendar on March 1 with three daily slots yields 3/1, 3/2 and 3/3.
        for (int i = 0; i < monthsCount; i++) {
            ReportsLineChart.DateValueItem item = new ReportsLineChart.DateValueItem(this);
            item.setType(periodType);
            // Calendar months are 0-based, while slots store 1-based months.
            int m = calendar.get(Calendar.MONTH) + 1;
            int d = calendar.get(Calendar.DATE);
            item.setMonth(m);
            item.setDay(d);
            dates.add(item);
            if (periodType == 1) {
                calendar.add(Calendar.MONTH, 1);
            }
            else {
                calendar.add(Calendar.DATE, 1);
            }
        }

        // update chart values

        for (int i = 0; i < count; i++) {
            // Each item goes on the first slot with the same month (periodType 1) or the same
            // month and day. The year is not compared, and an item with no matching slot is
            // dropped.
            Object entry = adapter.getItem(i);
            long timestamp = getTimestamp(entry);
            calendar.setTimeInMillis(timestamp * 1000);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            for (ReportsLineChart.DateValueItem item : dates) {
                if (periodType == 1) {
                    if (item.getMonth() == month) {
                        item.setValue(getValue(entry));
                        break;
                    }
                }
                else {
                    if (item.getMonth() == month
                            && item.getDay() == day) {
                        item.setValue(getValue(entry));
                        break;
                    }
                }
            }
        }
        // With no slots the chart and separator line are hidden; otherwise they are shown again,
        // since the views keep their visibility between calls.
        if (monthsCount == 0) {
            chart.setVisibility(View.GONE);
            separatorLine.setVisibility(View.GONE);
        }
        else {
            chart.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
        }
        return dates;
    }

    @Override
    protected void loadArguments() {
        // super.loadArguments runs first, then truckId and carNum come from the same extras that
        // buildArguments fills.
        super.loadArguments();
        Bundle data = getIntent().getExtras();
        truckId = data.getString("truckId");
        carNum = data.getString("carNum");
    }

    /**
     * Value plotted on the chart for an item.
     */
    protected abstract float getValue(Object entry);

    @Override
    protected void onRefreshStart() {

    }

    /**
     * 按周期补全数据，缺失的周期用占位项补充
     */
    @SuppressWarnings("unchecked")
    protected final ArrayList buildDailyList(List entityList, long startTime, long endTime, int reportType) {

        // Items keyed by the start of their period in milliseconds; null items are skipped, and a
        // later item in the same period replaces an earlier one.
        ArrayList newArrayList = new ArrayList();
        Map entityMap = new HashMap();
        for (Object o : entityList) {
            if (o != null) {
                long dateTime = ReportsCenterUtils.getPeriodStart(getTimestamp(o) * 1000, reportType);
                entityMap.put(dateTime, o);
            }
        }

        // Now minus one day at the same time of day, used as the latest allowed end.
        Calendar yesterdayCalendar = Calendar.getInstance();
        yesterdayCalendar.add(Calendar.DATE, -1);

        // Align the start to a period boundary so it matches the map keys. These parameters shadow
        // the inherited startTime and endTime, which stay unchanged.
        startTime = ReportsCenterUtils.getPeriodStart(startTime, reportType);
        // This lower bound applies to every reportType except 0.
        if (reportType != 0) {
            // 最小日期为2015-05-01 00:00 (UTC+8)
            startTime = (startTime < 1430409600000L) ? 1430409600000L : startTime;
        }

        if (endTime > yesterdayCalendar.getTimeInMillis()) {
            // 最大日期为昨天
            endTime = yesterdayCalendar.getTimeInMillis();
        }
        // One row per period in [startTime, endTime): the real item if present, a placeholder
        // otherwise. Daily periods from day 1 00:00 to day 3 12:00 give day 1, day 2 and day 3,
        // and an end at or before the start gives an empty list.
        while (startTime < endTime) {
            Object singleEntity = entityMap.get(startTime);
            if (singleEntity != null) {
                newArrayList.add(singleEntity);
            }
            else {
                Object nullEntity = createPlaceholderItem(startTime);
                newArrayList.add(nullEntity);
            }
            startTime = ReportsCenterUtils.addPeriod(startTime, reportType);
        }
        return newArrayList;
    }

}
