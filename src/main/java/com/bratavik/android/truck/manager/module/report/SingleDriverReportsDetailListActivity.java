/*
 * Shows one driver's report metric as a dated list with a line chart above it, and lets the user
 * drill into a shorter period. requestData fetches the driver's series for the screen's range,
 * period type and result type. handleResponse pads the gaps with placeholder rows, puts them in
 * the adapter and then rebuilds the chart from whatever the adapter holds. Row taps go through
 * openEntryDetail, which either reopens this screen over a narrower range or opens a single-day
 * detail. driverId and driverName come from the launch extras and are forwarded unchanged to every
 * drill-down.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SingleDriverReportsListResponse;
import com.bratavik.android.truck.manager.module.report.entity.SingleDriverReportsListEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart.DateValueItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个司机报表明细列表
 *
 */
public class SingleDriverReportsDetailListActivity extends ReportChartListActivity {

    /**
     * Driver whose data is requested; set in loadArguments from the "driverId" extra and put into
     * every drill-down bundle.
     */
    private String driverId;
    /**
     * Shown as the header's top-right text and forwarded to drill-downs; set from the "driverName"
     * extra.
     */
    private String driverName;

    @Override
    protected View createHeaderView() {
        final View header = super.createHeaderView();
        topRightText.setText(driverName);
        return header;
    }

    @Override
    protected View createItemView(int position, View convertView) {
        // A recycled row passed in by the list is reused; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(ReportResources.LayoutRes.base_reports_list_item, null, false);
        }
        SingleDriverReportsListEntity entity = (SingleDriverReportsListEntity)getAdapter().getItem(position);
        TextView leftText = (TextView) ViewUtils.findView(convertView, ReportResources.IdRes.left_text);
        TextView centerText = (TextView) ViewUtils.findView(convertView, ReportResources.IdRes.center_text);
        TextView rightText =  (TextView) ViewUtils.findView(convertView, ReportResources.IdRes.right_text);
        // Entity times are in seconds; the left column formats them according to the current
        // period type.
        leftText.setText(ReportsCenterUtils.formatReportDate(this, periodType, entity.getDateTime()));
        rightText.setText(formatValue(this, resultType, entity));

        // Only the first and last rows carry a date label, marking the two ends of the range.
        // Every other row is cleared explicitly because a recycled view still holds its old text.
        // getDateLabel takes milliseconds, hence the multiplication by 1000.
        if (position == 0 || position == getAdapter().getCount() - 1) {
            centerText.setText(getDateLabel(entity.getDateTime() * 1000));
        } else {
            centerText.setText("");
        }
        // The arrow icon appears under the same condition that lets onItemSelected open a detail,
        // so only tappable rows show it. The else branch strips it from recycled rows.
        if (isValidResultType()) {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, ReportResources.ReportDrawables.icn_more_list, 0);
        } else {
            rightText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    @Override
    protected void onItemSelected(Object item, int position) {
        if (isValidResultType()) {
            SingleDriverReportsListEntity entity = (SingleDriverReportsListEntity) item;
            openEntryDetail(entity);
        }
    }

    @Override
    protected void requestData(final int pageNumber, int pageSize, final boolean isRefresh) {
        // pageNumber and pageSize are not sent, so the whole range comes back in one response.
        // Both callback paths end by replacing the adapter contents; the error path empties it so
        // rows from an earlier request do not linger.
        ReportApi.getDriverTotalDetail(this, startTime, endTime, periodType, resultType, driverId,
                new BaseApi.ResponseCallback<SingleDriverReportsListResponse>() {

                    @Override
                    public void onError2(int code, Throwable error) {
                        if (isActive()) {
                            return;
                        }
                        beginLoading();
                        ToastUtils.showErrorByCode(SingleDriverReportsDetailListActivity.this, code);
                        getAdapter().replaceItems(null);
                    }

                    @Override
                    public void onResult(int code, SingleDriverReportsListResponse response) {
                        if (isActive()) {
                            return;
                        }
                        beginLoading();
                        handleResponse(response, isRefresh);
                    }

                });

    }

    @Override
    protected void onRefreshStart() {
        // DO NOTHING.
    }

    @Override
    protected String getPageTitle() {
        return getString(ReportResources.StringRes.umeng_label_driver_reports_detail);
    }

    @Override
    protected List<DateValueItem> getChartEntries() {
        // One entry is built per chart slot first, and values are filled in afterwards by matching
        // dates. Slots without a matching entity keep the value a new DateValueItem starts with.
        final List<DateValueItem> entries = new ArrayList<DateValueItem>();
        // days is the number of chart slots in the period. When the adapter holds no items the
        // chart is hidden further down.
        final int days = ReportsCenterUtils.getDaysInPeriod(dateType, startTime);
        final ListAdapter adapter = getAdapter();
        final int count =adapter.getCount();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // dateType picks the first slot. For 3 the calendar moves to the first month of
        // startTime's year, and for 2 to the first day of startTime's month. Any other type starts
        // at startTime itself.
        if (dateType == 3) {
            calendar.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
        } else if (dateType == 2) {
            calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        }

        // 为区间内每个时间点创建图表项
        for (int i = 0; i < days; i++) {
            final DateValueItem entry = new DateValueItem(this);
            entry.setType(periodType);

            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            entry.setMonth(month);
            entry.setDay(day);
            entries.add(entry);
            // Slots advance by one month when periodType is 1 and by one day otherwise. So the
            // origin comes from dateType while the step comes from periodType, and the two
            // together decide which dates the slots carry.
            if (periodType == 1) {
                calendar.add(Calendar.MONTH, 1);
            } else {
                calendar.add(Calendar.DATE, 1);
            }
        }

        // 更新每个数据的数值
        for (int i = 0; i < count; i++) {
            final SingleDriverReportsListEntity entity = (SingleDriverReportsListEntity) adapter.getItem(i);
            // Seconds are converted to milliseconds here. Matching uses month and day only, so the
            // year is ignored: an entity on 5 March fills the first slot labelled month 3, day 5,
            // and the break stops at that first hit. An entity with no matching slot is left off
            // the chart but stays in the list.
            calendar.setTimeInMillis(entity.getDateTime() * 1000);

            final int month = calendar.get(Calendar.MONTH) + 1;
            final int day = calendar.get(Calendar.DAY_OF_MONTH);

            for (DateValueItem dateValueItem : entries) {

                if (dateValueItem.getMonth() == month && dateValueItem.getDay() == day) {
                    dateValueItem.setValue(getChartValue(entity));
                    break;
                }
            }
        }
        // 填充所有数据后没有数据控件隐藏处理
        if (count == 0) {
            chart.setVisibility(View.GONE);
            separatorLine.setVisibility(View.GONE);
        } else {
            chart.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);
        }

        return entries;
    }

    @Override
    protected void loadArguments() {
        // The superclass reads its arguments first; this adds the two driver extras that
        // buildArguments writes.
        super.loadArguments();
        Bundle args = getIntent().getExtras();
        driverId = args.getString("driverId");
        driverName = args.getString("driverName");
    }

    /**
     * The row's period is computed from its timestamp and then clipped to this screen's own range.
     * For example, a month row whose month begins before startTime starts at startTime instead, so
     * a drill-down never leaves the parent's range.
     */
    private void openEntryDetail(SingleDriverReportsListEntity entity) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(entity.getDateTime() * 1000);
        long timeInMillis = calendar.getTimeInMillis();
        long paramStarttime = ReportsCenterUtils.getPeriodStart(timeInMillis, periodType);
        long paramEndTime = ReportsCenterUtils.getPeriodEnd(timeInMillis, periodType);
        paramStarttime = paramStarttime < startTime ? startTime : paramStarttime;
        paramEndTime = paramEndTime > endTime ? endTime : paramEndTime;
        // value becomes the drill-down's "center_text". Only result types 0, 1 and 2 supply one;
        // any other type passes null to formatChartValue.
        String value = null;
        if (resultType == 0) {
            value = entity.getAllMileage();
        } else if (resultType == 2) {
            value = entity.getAvgOilConsumption();
        } else if (resultType == 1) {
            value = String.valueOf(entity.getWorkingTime());
        }
        value = ReportsCenterUtils.formatChartValue(this, value, resultType);
        // Rows of period type 0 or 1 reopen this same screen over the narrower range. For type 1,
        // a dateType of 3 is lowered to 2 and any other dateType is kept.
        if (periodType == 0) {
            final Bundle args = buildArguments(paramStarttime, paramEndTime, dateType, resultType, driverId, driverName, value);
            ReportNavigator.startSingleDriverDetailList(this, args);
        } else if (periodType == 1) {
            int type = dateType == 3 ? 2 : dateType;
            final Bundle args = buildArguments(paramStarttime, paramEndTime, type, resultType, driverId, driverName, value);
            ReportNavigator.startSingleDriverDetailList(this, args);
        } else {
            // Any other period type opens the single-day detail, and only for mileage (0) or
            // working time (1). Other result types do nothing on tap.
            if (resultType == 0) {
                DriverSingleDaySignDetailActivity.startByMileage(this, driverId, driverName, timeInMillis, entity.getAllMileage());
            } else if (resultType == 1) {
                DriverSingleDaySignDetailActivity.startByWorkTime(this, driverId, driverName, timeInMillis, entity.getWorkingTime());
            }
        }
    }

    /**
     * Check the response data then update data view.
     * 
     */
    private void handleResponse(SingleDriverReportsListResponse response, boolean isRefresh) {
        // replaceItems must run before getChartEntries, because the chart is built from the
        // adapter's items and not from the response list.
        if (response != null) {
            if (response.isSuccess()) {
                List<SingleDriverReportsListEntity> list = response.getData();
                // Placeholders are added only when the server returned at least one entry. A null
                // or empty list goes to the adapter as is, so the screen shows no rows instead of
                // a range of blank ones.
                if (list != null && list.size() != 0) {
                    list = fillEmptyEntries(list, startTime, endTime, periodType);
                }
                onDataLoaded(isRefresh, list);
                getAdapter().replaceItems(list);
                final List<DateValueItem> entries = getChartEntries();
                chart.setChartData(entries, resultType, dateType);
            } else {
                // A failed response and a null response both clear the adapter after the error is
                // reported.
                showErrorToast(response.getMessage(), response.getCode());
                getAdapter().replaceItems(null);
            }
        } else {
            showNetworkError();
            getAdapter().replaceItems(null);
        }
    }

    /**
     * Builds the launch extras for a drill-down. "driverId" and "driverName" are the keys
     * loadArguments reads back, and "center_text" carries the parent row's formatted value.
     */
    public static Bundle buildArguments(final long startTime, final long endTime, final int dateType, final int resultType, final String driverId, final String driverName,
            final String value) {
        final Bundle args = new Bundle();
        args.putLong("startTime", startTime);
        args.putLong("endTime", endTime);
        args.putInt("dateType", dateType);
        args.putInt("resultType", resultType);
        args.putString("driverId", driverId);
        args.putString("driverName", driverName);
        args.putString("center_text", value);

        return args;
    }

    /**
     * 创建占位实体，并填充到列表中，由真实返回数据与占位实体一起组成列表
     * 
     */
    private List<SingleDriverReportsListEntity> fillEmptyEntries(final List<SingleDriverReportsListEntity> list, final long startTime, final long endTime,
            final int periodType) {
        // Returns one row per period, from the period start of startTime up to but not including
        // lastTime. Each row is the server entity sharing that period start when there is one, and
        // a placeholder otherwise.
        final List<SingleDriverReportsListEntity> newList = new ArrayList<>();
        final Map<Long, SingleDriverReportsListEntity> map = new HashMap<>();

        // Fill real data map.
        for (SingleDriverReportsListEntity entity : list) {
            if (entity != null) {
                // Keys are period starts in milliseconds, the same values the walk below produces,
                // so a lookup hits only when the server time falls in that period. When two
                // entities share a period, the later one overwrites the earlier.
                final long time = ReportsCenterUtils.getPeriodStart(entity.getDateTime() * 1000, periodType);
                map.put(time, entity);
            }
        }

        // Fill all items with map data and empty entity.
        final Calendar end = Calendar.getInstance();
        end.add(Calendar.DATE, -1);
        long time = ReportsCenterUtils.getPeriodStart(startTime, periodType);
        long lastTime = endTime;
        // For period types other than 0, start no earlier than 2016年6月1日 00:00 (UTC+8)
        if (periodType != 0 && time < 1464710400000L) {
            time = 1464710400000L;
        }
        // Limit last time to current time - 1 day.
        if (lastTime > end.getTimeInMillis()) {
            lastTime = end.getTimeInMillis();
        }
        // If lastTime is not after the first period start, the result is empty even though the
        // server sent data. Server entities whose period the walk never visits are left out.
        while (time < lastTime) {
            SingleDriverReportsListEntity entity = map.get(time);
            if (entity != null) {
                newList.add(entity);
            } else {
                entity = new SingleDriverReportsListEntity();
                // The walk runs in milliseconds, but entities store seconds.
                entity.setDateTime(time / 1000);
                // Placeholder rows carry -1 as both mileage and working time. getChartValue clamps
                // these to 0 on the chart.
                entity.setAllMileage("-1");
                entity.setWorkingTime(-1);
                newList.add(entity);
            }
            time = ReportsCenterUtils.addPeriod(time, periodType);
        }

        return newList;
    }

    /**
     * Each result type reads its own entity field: 0 mileage, 2 average oil consumption, 1 working
     * time, 7 parking-not-off duration, 6, 5 and 4 the speeding, rapid-acceleration and
     * rapid-deceleration counts, and 3 oil lost while parked. Any other type yields an empty
     * string.
     */
    private String formatValue(Context context, int type, SingleDriverReportsListEntity entity) {
        String value = "";
        switch (type) {
        case 0:
            value = ReportsCenterUtils.formatValueOrUnknown(this, entity.getAllMileage(), type);
            break;
        case 2:
            value = ReportsCenterUtils.formatByType(context, entity.getAvgOilConsumption(), type);
            break;
        case 1:
            value = ReportsCenterUtils.formatDurationOrUnknown(context, entity.getWorkingTime());
            break;
        case 7:
            value = ReportsCenterUtils.formatDuration(context, entity.getParkingNotOffDuring());
            break;
        case 6:
            value = getString(
                    ReportResources.StringRes.label_reports_event_count_formatter,
                    String.valueOf(entity.getSpeedingEventCnt()));
            break;
        case 5:
            value = getString(
                    ReportResources.StringRes.label_reports_event_count_formatter,
                    String.valueOf(entity.getRapidAcceleratedEventCnt()));
            break;
        case 4:
            value = getString(
                    ReportResources.StringRes.label_reports_event_count_formatter,
                    String.valueOf(entity.getRapidDeceleratedEventCount()));
            break;
        case 3:
            value = getString(ReportResources.StringRes.label_reports_oil_volume_formatter, String.valueOf(entity.getParkingLostOil()));
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Returns the chart value for the current resultType, read from the same field formatValue
     * shows. Types 0, 2 and 1 are clamped at 0, so the -1 placeholders plot as zero. The other
     * types are returned unclamped, and unknown types plot 0.
     */
    private float getChartValue(SingleDriverReportsListEntity entity) {
        switch (resultType) {
        case 0:
            return Math.max(0f, ReportsCenterUtils.parseFloatOrZero(entity.getAllMileage()));

        case 2:
            return Math.max(0f, ReportsCenterUtils.parseFloatOrZero(entity.getAvgOilConsumption()));

        case 1:
            return Math.max(0f, entity.getWorkingTime());

        case 3:
            return entity.getParkingLostOil();

        case 4:
            return entity.getRapidDeceleratedEventCount();

        case 5:
            return entity.getRapidAcceleratedEventCnt();

        case 6:
            return entity.getSpeedingEventCnt();

        case 7:
            return entity.getParkingNotOffDuring();

        default:
            return 0;
        }
    }
}
