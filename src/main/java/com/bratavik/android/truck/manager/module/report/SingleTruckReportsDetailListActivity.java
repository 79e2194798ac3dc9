/*
 * Shows one truck's report for the selected metric as a dated list with a chart. requestData sends
 * truckId, range, result type and period type. handleResponse pads the returned series with
 * buildDailyList, loads the adapter and then rebuilds the chart from the adapter's items. The
 * other overrides feed the base class per-entity data (placeholder, timestamp, status string,
 * plotted value) and format each row by result type. useDemoLayout returns true for enterprise
 * accounts, and onMallClicked opens the mall through DemoFeature.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;
import android.view.View;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SingleTruckReportsListResponse;
import com.bratavik.android.truck.manager.module.report.entity.SingleTruckReportsListEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart.DateValueItem;

import app.monitor.Analytics;

import java.util.List;

/**
 * 车辆明细列表
 *
 */
public class SingleTruckReportsDetailListActivity extends BaseReportsListFragment {

    @Override
    protected Object createPlaceholderItem(long dateTime) {
        final SingleTruckReportsListEntity entity = new SingleTruckReportsListEntity();
        // Milliseconds become seconds to match getTimestamp. Only mileage is set to the "-1"
        // marker.
        entity.setDateTime(dateTime / 1000);
        entity.setAllMileage("-1");
        return entity;
    }

    @Override
    protected void startDetailActivity(Bundle args) {
        ReportNavigator.startSingleTruckDetailList(this, args);
    }

    @Override
    protected void requestData(int pageNumber, int pageSize, boolean isRefresh) {
        // Unlike the fuel screens, this request includes resultType, so the server returns the
        // selected metric.
        ReportApi.getVehicleTotalDetail(this, truckId, startTime, endTime, resultType, periodType, new BaseApi.ResponseCallback<SingleTruckReportsListResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                beginLoading();
                ToastUtils.showErrorByCode(SingleTruckReportsDetailListActivity.this, code);
                getAdapter().replaceItems(null);
            }

            @Override
            public void onResult(int code, SingleTruckReportsListResponse response) {
                if (isActive()) {
                    return;
                }
                beginLoading();
                handleResponse(response, isRefresh);
            }

        });
    }

    @Override
    protected void onMallClicked(View view) {
        // DemoFeature is looked up in the service locator. After the mall opens, the click is sent
        // to Analytics with the demo hint string as its label and "button" as its kind.
        final DemoFeature demoFeature = ServiceLocator.get(DemoFeature.class);
        demoFeature.openMall(this);
        Analytics.reportClick(view, getResources().getString(ReportResources.StringRes.hint_demo_to_mall), null, "button");
    }

    @Override
    protected String formatValue(int resultType, Object entry) {
        final SingleTruckReportsListEntity entity = (SingleTruckReportsListEntity) entry;
        String value = "";
        // Result types 1 and 2 have no case here, so like any unknown type they give an empty
        // cell.
        switch (resultType) {
        case 0:
            value = ReportsCenterUtils.formatValueOrUnknown(this, entity.getAllMileage(), resultType);
            break;
        case 7:
            value = ReportsCenterUtils.formatDuration(this, entity.getParkingNotOffDuring());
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
        case 8:
            value = ReportsCenterUtils.formatDuration(this, entity.getParkingDuring());
            break;
        case 9:
            value = getString(ReportResources.StringRes.label_reports_oil_volume_formatter, String.valueOf(entity.getPlusOilVolume()));
            break;
        default:
            break;
        }
        return value;
    }

    /**
     * Check the response data then update data view.
     * 
     */
    private void handleResponse(SingleTruckReportsListResponse response, boolean isRefresh) {
        if (response != null) {
            if (response.isSuccess()) {
                List list = response.getData();
                if (list != null && list.size() != 0) {
                    // Padding happens only for a non-empty list; a null or empty list reaches the
                    // adapter unchanged.
                    list = buildDailyList(list, startTime, endTime, periodType);
                }
                onDataLoaded(isRefresh, list);
                // The adapter is filled before getChartEntries runs, since the chart is built from
                // its items.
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
        return ((SingleTruckReportsListEntity) item).getDateTime();
    }

    @Override
    protected String getStatusCode(Object item) {
        // Only mileage supplies a status string from the entity; every other result type reports
        // the constant "0".
        return resultType == 0 ? ((SingleTruckReportsListEntity) item).getAllMileage() : "0";
    }

    @Override
    protected float getValue(Object item) {
        final SingleTruckReportsListEntity entity = (SingleTruckReportsListEntity) item;
        // Each type charts the same field that its list row shows; unknown types plot 0.
        switch (resultType) {
        case 0:
            // Mileage is clamped at 0 so the "-1" placeholder plots as zero; the other fields are
            // returned as stored.
            return Math.max(0f, ReportsCenterUtils.parseFloatOrZero(entity.getAllMileage()));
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
        case 8:
            return entity.getParkingDuring();
        case 9:
            return entity.getPlusOilVolume();

        default:
            return 0;
        }
    }

    @Override
    protected boolean useDemoLayout() {
        return isEnterpriseAccount();
    }
}
