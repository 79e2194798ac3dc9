/*
 * Shows one truck's average oil consumption as a list and chart. It fills in the per-row hooks of
 * BaseReportsListActivity for TruckAvgOilDetailEntity rows: the chart value, the entry time, the
 * raw text and the formatted label. It fetches the rows with DriverSummaryApi.fetchAvgOilList,
 * passing the shared mTruckId, mStartTime, mEndTime and mDateType fields. A successful response is
 * padded by fillMissingDates, passed to onDataLoaded and the chart, and the truck header is
 * redrawn; any failure shows an error and clears the chart.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;

import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckAvgOilDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckAvgOilDetailEntity;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;

import java.util.List;

public class SingleTruckReportsAvgOilDetailListActivity extends BaseReportsListActivity {

    @Override
    protected void setupFromBundle(Bundle data) {
        ActivityLauncher.launchAvgOil(this, data);
    }

    @Override
    protected float getItemValue(Object data) {
        // The consumption arrives as a string, and any negative result of AppUtils.toFloat is
        // clamped to 0, so "-2.5" plots as 0 while getItemText still returns "-2.5".
        return Math.max(0, AppUtils.toFloat(((TruckAvgOilDetailEntity)data).getAvgOilConsumption()));
    }

    @Override
    protected long getEntryTime(Object data) {
        return ((TruckAvgOilDetailEntity)data).getDateTime();
    }

    @Override
    protected String getItemText(Object data) {
        return ((TruckAvgOilDetailEntity)data).getAvgOilConsumption();
    }

    @Override
    protected String formatItemValue(int index, Object data) {
        return DurationUtils.formatValue(this, ((TruckAvgOilDetailEntity)data).getAvgOilConsumption(), index);
    }

    @Override
    protected Object createEntity(long time) {
        TruckAvgOilDetailEntity entity = new TruckAvgOilDetailEntity();
        // The incoming time is divided by 1000 before it is stored, so 86,400,000 becomes 86,400;
        // getEntryTime reads this stored value back.
        entity.setDateTime(time / 1000);
        return entity;
    }

    @Override
    protected void requestDetails(int page, int pageSize, final boolean loadMore) {
        DriverSummaryApi.fetchAvgOilList(this,
                mTruckId,
                mStartTime,
                mEndTime,
                mDateType,
                new ApiCallbacks.ResponseCallback<SingleTruckAvgOilDetailListResponse>() {
                    @Override
                    public void onSuccess(int taskId, SingleTruckAvgOilDetailListResponse response) {
                        // The callback touches views only while isPageClosed() is false, so a
                        // response that arrives after the page closes does nothing.
                        if (!isPageClosed()) {
                            dismissLoading();
                            handleAvgOilResponse(response, loadMore);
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

    private void handleAvgOilResponse(SingleTruckAvgOilDetailListResponse response, boolean loadMore) {
        if (response != null) {
            if (response.isSuccess()) {
                List data = response.getData();
                // fillMissingDates runs only for a non-empty list; null or empty data goes
                // straight to onDataLoaded and the chart.
                if (data != null && data.size() != 0) {
                    data = fillMissingDates(data, mStartTime, mEndTime, mDateType);
                }
                onDataLoaded(loadMore, data);
                getChartView().setData(data);
                TruckPickerFragment.updateHeader(getHeaderView(), mReportType, mSelectedTruck);
            } else {
                showErrorMessage(response.getMessage(), response.getCode());
                getChartView().setData(null);
            }
        } else {
            // A null response is handled the same way as a transport failure in onFailure.
            showNetworkError();
            getChartView().setData(null);
        }
    }
}
