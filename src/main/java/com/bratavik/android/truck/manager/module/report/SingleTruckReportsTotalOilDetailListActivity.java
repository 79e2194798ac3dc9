/*
 * Shows a truck's total fuel consumption as a dated list with a chart. requestData fetches the
 * series for truckId over the current range and period. handleResponse pads the series with
 * buildDailyList, puts it in the adapter and rebuilds the chart from the adapter's items. The
 * other overrides are the per-entity hooks the base class reads: placeholder, timestamp in
 * seconds, raw value string and plotted value.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckTotalOilDetailListResponse;
import com.bratavik.android.truck.manager.module.report.entity.TruckTotalOilDetailEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart.DateValueItem;

import java.util.List;

public class SingleTruckReportsTotalOilDetailListActivity extends BaseReportsListFragment {

    @Override
    protected Object createPlaceholderItem(long dateTime) {
        final TruckTotalOilDetailEntity entity = new TruckTotalOilDetailEntity();
        // dateTime arrives in milliseconds and is stored in seconds. "-1" marks a period with no
        // data.
        entity.setDateTime(dateTime / 1000);
        entity.setTotalOilConsumption("-1");
        return entity;
    }

    @Override
    protected void startDetailActivity(Bundle args) {
        ReportNavigator.startSingleTruckTotalOilDetailList(this, args);
    }

    @Override
    protected void requestData(int pageNumber, int pageSize, boolean isRefresh) {
        // Only the truck, range and period are sent; resultType is not part of this request.
        ReportApi.getVehicleOilConsumptionDetail(this, truckId, startTime, endTime, periodType, new BaseApi.ResponseCallback<TruckTotalOilDetailListResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                beginLoading();
                ToastUtils.showErrorByCode(SingleTruckReportsTotalOilDetailListActivity.this, code);
                getAdapter().replaceItems(null);
            }

            @Override
            public void onResult(int code, TruckTotalOilDetailListResponse response) {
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
        final TruckTotalOilDetailEntity entity = (TruckTotalOilDetailEntity) entry;
        return ReportsCenterUtils.formatValueOrUnknown(this, entity.getTotalOilConsumption(), resultType);
    }

    /**
     * Check the response data then update data view.
     * 
     */
    private void handleResponse(TruckTotalOilDetailListResponse response, boolean isRefresh) {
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
        return ((TruckTotalOilDetailEntity) item).getDateTime();
    }

    @Override
    protected String getStatusCode(Object item) {
        // The raw total is returned, including the "-1" placeholder value.
        return ((TruckTotalOilDetailEntity) item).getTotalOilConsumption();
    }

    @Override
    protected float getValue(Object item) {
        // Clamped at 0 so the "-1" placeholder plots as zero.
        return Math.max(0f, ReportsCenterUtils.parseFloatOrZero(((TruckTotalOilDetailEntity) item).getTotalOilConsumption()));
    }
}
