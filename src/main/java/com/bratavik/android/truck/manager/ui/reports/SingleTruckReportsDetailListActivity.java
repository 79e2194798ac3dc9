/*
 * Shows one truck's general report data as a list and chart, using SingleTruckReportsListEntity
 * rows fetched by DriverSummaryApi.fetchReportList. Unlike the oil-only screens, the request also
 * passes mReportType, and the chart value and item text depend on it: only report type 0 maps to
 * all-mileage, and every other type plots 0. formatItemValue uses the row index to choose which
 * entity field to format, mixing mileage, oil volumes, event counts and durations. Responses
 * follow the same path as the other detail lists: pad missing dates, load into the list and chart,
 * and refresh the header, or clear the chart on failure.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckReportsListResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;

import java.util.List;

public class SingleTruckReportsDetailListActivity extends BaseReportsListActivity {

    @Override
    protected void setupFromBundle(Bundle data) {
        ActivityLauncher.launchReports(this, data);
    }

    @Override
    protected float getItemValue(Object data) {
        final SingleTruckReportsListEntity entity = (SingleTruckReportsListEntity)data;
        // Only case 0 is handled; for any other mReportType the switch falls through to return 0.
        switch (mReportType) {
            case 0:
                return AppUtils.toFloat(entity.getAllMileage());
        }
        return 0;
    }

    @Override
    protected long getEntryTime(Object data) {
        return ((SingleTruckReportsListEntity)data).getDateTime();
    }

    @Override
    protected String getItemText(Object data) {
        // Matches getItemValue: type 0 yields the raw mileage string, and any other type yields
        // the literal "0".
        return mReportType == 0 ?
                ((SingleTruckReportsListEntity)data).getAllMileage() : "0";
    }

    @Override
    protected String formatItemValue(int index, Object data) {
        final SingleTruckReportsListEntity entity = (SingleTruckReportsListEntity)data;
        // Index 0 formats mileage with DurationUtils.formatValue; 3 and 9 use the oil volume
        // resource; 4, 5 and 6 use the event count resource; 7 and 8 format durations. Indices 1,
        // 2 and anything above 9 reach the empty string at the end.
        switch (index) {
            case 0:
                return DurationUtils.formatValue(this, entity.getAllMileage(), index);
            case 3:
                return getString(R.string.label_reports_oil_volume_formatter,
                        String.valueOf(entity.getParkingLostOil()));
            case 4:
                return getString(R.string.label_reports_event_count_formatter,
                        String.valueOf(entity.getRapidDeacceleratedEventCnt()));
            case 5:
                return getString(R.string.label_reports_event_count_formatter,
                        String.valueOf(entity.getRapidAcceleratedEventCnt()));
            case 6:
                return getString(R.string.label_reports_event_count_formatter,
                        String.valueOf(entity.getSpeedingEventCnt()));
            case 7:
                return DurationUtils.formatDuration(this, entity.getParkingNotOffDuring());
            case 8:
                return DurationUtils.formatDuration(this, entity.getParkingDuring());
            case 9:
                return getString(R.string.label_reports_oil_volume_formatter,
                        String.valueOf(entity.getPlusOilVolume()));
        }
        return "";
    }

    @Override
    protected Object createEntity(long time) {
        SingleTruckReportsListEntity entity = new SingleTruckReportsListEntity();
        // The stored time is the argument divided by 1000, so 3,600,000 becomes 3,600, which is
        // the value getEntryTime returns.
        entity.setDateTime(time / 1000);
        return entity;
    }

    @Override
    protected void requestDetails(int page, int pageSize, final boolean loadMore) {
        DriverSummaryApi.fetchReportList(this,
                mTruckId,
                mStartTime,
                mEndTime,
                mReportType,
                mDateType,
                new ApiCallbacks.ResponseCallback<SingleTruckReportsListResponse>() {
                    @Override
                    public void onSuccess(int taskId, SingleTruckReportsListResponse response) {
                        // Loading is dismissed and the response handled only while the page is
                        // still open.
                        if (!isPageClosed()) {
                            dismissLoading();
                            handleReportResponse(response, loadMore);
                        }
                    }

                    @Override
                    public void onFailure(int taskId, Throwable error) {
                        if (!isPageClosed()) {
                            dismissLoading();
                            showNetworkError();
                            getChartView().setData(null);
                        }
                    }
                });
    }

    private void handleReportResponse(SingleTruckReportsListResponse response, boolean loadMore) {
        if (response != null) {
            if (response.isSuccess()) {
                List data = response.getData();
                // Null or empty data skips fillMissingDates and is passed on unchanged.
                if (data != null && data.size() != 0) {
                    data = fillMissingDates(data, mStartTime, mEndTime, mDateType);
                }
                onDataLoaded(loadMore, data);
                getChartView().setData(data);
                TruckPickerFragment.updateHeader(getHeaderView(), mReportType, mSelectedTruck);
            } else {
                // A server-side failure shows the response's message and code, then empties the
                // chart.
                showErrorMessage(response.getMessage(), response.getCode());
                getChartView().setData(null);
            }
        } else {
            // A null response is reported as a network error, like onFailure.
            showNetworkError();
            getChartView().setData(null);
        }
    }
}
