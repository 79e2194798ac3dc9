/*
 * Shows one truck's total oil consumption as a list and chart. It follows the same pattern as the
 * average-oil screen but reads TruckTotalOilDetailEntity.getTotalOilConsumption. It fetches
 * through DriverSummaryApi.fetchTotalOilList with the shared truck id, time range and date type
 * fields. On success the list is padded by fillMissingDates, loaded into the list and chart, and
 * the truck header is redrawn; a failed or null response shows an error and clears the chart.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;

import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckTotalOilDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckTotalOilDetailEntity;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;

import java.util.List;

public class SingleTruckReportsTotalOilDetailListActivity extends BaseReportsListActivity {

    @Override
    protected void setupFromBundle(Bundle data) {
        ActivityLauncher.launchTotalOil(this, data);
    }

    @Override
    protected float getItemValue(Object data) {
        // Negative parsed values are clamped to 0 for plotting, so "-1" becomes 0, while
        // getItemText keeps the raw string.
        return Math.max(0, AppUtils.toFloat(((TruckTotalOilDetailEntity)data).getTotalOilConsumption()));
    }

    @Override
    protected long getEntryTime(Object data) {
        return ((TruckTotalOilDetailEntity)data).getDateTime();
    }

    @Override
    protected String getItemText(Object data) {
        return ((TruckTotalOilDetailEntity)data).getTotalOilConsumption();
    }

    @Override
    protected String formatItemValue(int index, Object data) {
        // Every index formats the same total-oil string; only the index passed to
        // DurationUtils.formatValue changes.
        return DurationUtils.formatValue(this, ((TruckTotalOilDetailEntity)data).getTotalOilConsumption(), index);
    }

    @Override
    protected Object createEntity(long time) {
        TruckTotalOilDetailEntity entity = new TruckTotalOilDetailEntity();
        // The argument is divided by 1000 before it is stored, so 7,200,000 becomes 7,200, which
        // getEntryTime reads back.
        entity.setDateTime(time / 1000);
        return entity;
    }

    @Override
    protected void requestDetails(int page, int pageSize, final boolean loadMore) {
        DriverSummaryApi.fetchTotalOilList(this,
                mTruckId,
                mStartTime,
                mEndTime,
                mDateType,
                new ApiCallbacks.ResponseCallback<SingleTruckTotalOilDetailListResponse>() {
                    @Override
                    public void onSuccess(int taskId, SingleTruckTotalOilDetailListResponse response) {
                        // Nothing is updated once isPageClosed() reports that the page is closed.
                        if (!isPageClosed()) {
                            dismissLoading();
                            handleTotalOilResponse(response, loadMore);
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

    private void handleTotalOilResponse(SingleTruckTotalOilDetailListResponse response, boolean loadMore) {
        if (response != null) {
            if (response.isSuccess()) {
                List data = response.getData();
                // Padding is skipped for null or empty lists.
                if (data != null && data.size() != 0) {
                    data = fillMissingDates(data, mStartTime, mEndTime, mDateType);
                }
                onDataLoaded(loadMore, data);
                getChartView().setData(data);
                TruckPickerFragment.updateHeader(getHeaderView(), mReportType, mSelectedTruck);
            } else {
                // A server-side failure shows the response's message and code and empties the
                // chart.
                showErrorMessage(response.getMessage(), response.getCode());
                getChartView().setData(null);
            }
        } else {
            showNetworkError();
            getChartView().setData(null);
        }
    }
}
