package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.module.report.BaseReportsListFragment;

import java.util.List;

/**
 * Detail list of one truck's report (chart header, one row per period) under the names the
 * ui.reports screens use: the list, chart, paging and drill-down are those of
 * {@link BaseReportsListFragment}; each of its hooks calls the hook of the same role here.
 */
public abstract class BaseReportsListActivity extends BaseReportsListFragment {

    protected String mTruckId;

    /** Plate number of the truck, shown in the header. */
    protected String mSelectedTruck;

    protected long mStartTime;

    protected long mEndTime;

    /** The report shown (resultType: 0 mileage, 3 parking oil, ...). */
    protected int mReportType;

    /** Period of one row (0 year, 1 month, else day), as sent to the server. */
    protected int mDateType;

    private final ChartView chartView = new ChartView();

    /** Extras of a detail list screen (see buildArguments). */
    public static Bundle createArguments(long startTime, long endTime, int dateType, int resultType,
            String truckId, String carNum, String centerText) {
        return buildArguments(startTime, endTime, dateType, resultType, truckId, carNum, centerText);
    }

    /** Opens the detail list of one row's period with the arguments built for it. */
    protected abstract void setupFromBundle(Bundle data);

    protected abstract float getItemValue(Object data);

    /** Time of the row, in seconds. */
    protected abstract long getEntryTime(Object data);

    /** Value of the row as the server sent it, or "0" when the report has no value. */
    protected abstract String getItemText(Object data);

    protected abstract String formatItemValue(int index, Object data);

    /** Empty row for a period with no data, at the given time in milliseconds. */
    protected abstract Object createEntity(long time);

    protected abstract void requestDetails(int page, int pageSize, boolean loadMore);

    @Override
    protected void loadArguments() {
        super.loadArguments();
        mTruckId = truckId;
        mSelectedTruck = carNum;
        mStartTime = startTime;
        mEndTime = endTime;
        mReportType = resultType;
        mDateType = periodType;
    }

    @Override
    protected final Object createPlaceholderItem(long timestamp) {
        return createEntity(timestamp);
    }

    @Override
    protected final void startDetailActivity(Bundle data) {
        setupFromBundle(data);
    }

    @Override
    protected final String formatValue(int type, Object entry) {
        return formatItemValue(type, entry);
    }

    @Override
    protected final long getTimestamp(Object item) {
        return getEntryTime(item);
    }

    @Override
    protected final String getStatusCode(Object item) {
        return getItemText(item);
    }

    @Override
    protected final float getValue(Object entry) {
        return getItemValue(entry);
    }

    @Override
    protected final void requestData(int pageSize, int page, boolean refresh) {
        requestDetails(pageSize, page, refresh);
    }

    /** Ends the loading state when a reply (or a failure) has come. */
    @Override
    public void dismissLoading() {
        beginLoading();
    }

    /** Fills the missing periods of a list with empty rows (see buildDailyList). */
    protected List fillMissingDates(List data, long startTime, long endTime, int dateType) {
        return buildDailyList(data, startTime, endTime, dateType);
    }

    protected View getHeaderView() {
        return headerView2;
    }

    protected ChartView getChartView() {
        return chartView;
    }

    /**
     * The list with its chart: setData shows the rows and draws the chart from them; null clears
     * both.
     */
    protected class ChartView {

        public void setData(List data) {
            getAdapter().replaceItems(data);
            if (data != null) {
                chart.setChartData(getChartEntries(), resultType, dateType);
            } else {
                chart.clear();
            }
        }
    }
}
