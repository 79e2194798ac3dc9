/*
 * Shows a truck's average fuel consumption as a dated list with a chart. requestData fetches the
 * series for truckId over the current range and period. handleResponse pads the series with
 * buildDailyList, loads the adapter and rebuilds the chart from the adapter's items. The remaining
 * overrides are per-entity hooks for the base class: a placeholder for an empty period, the
 * timestamp in seconds, the raw value as a status string and the plotted value.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckAvgOilDetailListResponse;
import com.bratavik.android.truck.manager.module.report.entity.TruckAvgOilDetailEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart.DateValueItem;

import java.util.List;

public class SingleTruckReportsAvgOilDetailListActivity extends BaseReportsListFragment {

    @Override
    protected Object createPlaceholderItem(long dateTime) {
        // dateTime arrives in milliseconds and is stored in seconds, the unit getTimestamp
        // returns. "-1" marks a period with no data.
        final TruckAvgOilDetailEntity entity = new TruckAvgOilDetailEntity();
        entity.setDateTime(dateTime / 1000);
        entity.setAvgOilConsumption("-1");
        return entity;
    }

    @Override
    protected void startDetailActivity(Bundle args) {
        ReportNavigator.startSingleTruckAvgOilDetailList(this, args);
    }

    @Override
    protected void requestData(int pageNumber, int pageSize, boolean isRefresh) {
        // Only the truck, range and period are sent; resultType is not part of this request.
        ReportApi.getVehicleAvgOilConsumptionDetail(this, truckId, startTime, endTime, periodType, new BaseApi.ResponseCallback<TruckAvgOilDetailListResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                beginLoading();
                ToastUtils.showErrorByCode(SingleTruckReportsAvgOilDetailListActivity.this, code);
                getAdapter().replaceItems(null);
            }

            @Override
            public void onResult(int code, TruckAvgOilDetailListResponse response) {
                if (isActive()) {
                    return;
                }
                beginLoading();
                handleResponse(response, isRefresh);
            }

        });
    }

    @Override
    protected String formatValue(int resultType, Object entry) {
        final TruckAvgOilDetailEntity entity = (TruckAvgOilDetailEntity) entry;
        return ReportsCenterUtils.formatValueOrUnknown(this, entity.getAvgOilConsumption(), resultType);
    }

    /**
     * Check the response data then update data view.
     * 
     */
    private void handleResponse(TruckAvgOilDetailListResponse response, boolean isRefresh) {
        if (response != null) {
            if (response.isSuccess()) {
                List list = response.getData();
                if (list != null && list.size() != 0) {
                    // Padding happens only for a non-empty list; a null or empty list reaches the
                    // adapter unchanged.
                    list = buildDailyList(list, startTime, endTime, periodType);
                }
                onDataLoaded(isRefresh, list);
                // The adapter is filled before getChartEntries runs, since that method reads the
                // adapter's items.
                getAdapter().replaceItems(list);
                final List<DateValueItem> entries = getChartEntries();
                chart.setChartData(entries, resultType, dateType);
            } else {
                showErrorToast(response.getMessage(), response.getCode());
                getAdapter().replaceItems(null);
            }
        } else {
            showNetworkError();
            getAdapter().replaceItems(null);
        }
    }

    @Override
    protected long getTimestamp(Object item) {
        return ((TruckAvgOilDetailEntity) item).getDateTime();
    }

    @Override
    protected String getStatusCode(Object item) {
        // The raw string is returned, including the "-1" placeholder value.
        return ((TruckAvgOilDetailEntity) item).getAvgOilConsumption();
    }

    @Override
    protected float getValue(Object item) {
        // Clamped at 0 so the "-1" placeholder plots as zero.
        return Math.max(0f, ReportsCenterUtils.parseFloatOrZero(((TruckAvgOilDetailEntity) item).getAvgOilConsumption()));
    }
}
