/*
 * Shows one driver's sign-in records for a single day as list rows, fetched with
 * ReportApi.listDriverSign and bound by createItemView. Tapping a row's map area opens a trail
 * replay for that record's truck and time span. Both starters pass the driver id, date and name.
 * One adds a mileage string with resultType 0, the other a work time with resultType 1. Loading
 * state, the adapter and onDataLoaded come from the SingleDayReportActivity base.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.ReportResources.IdRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.module.report.api.DriverSignPageResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.DriverSignEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;

import app.monitor.Analytics;

public class DriverSingleDaySignDetailActivity extends SingleDayReportActivity<DriverSignEntity>
        implements View.OnClickListener {

    /**
     * Starts the screen with a mileage string and resultType 0.
     */
    public static void startByMileage(Context context, String driverId, String personName, long time, String mileage) {
        Intent starter = new Intent(context, DriverSingleDaySignDetailActivity.class);
        starter.putExtra("driverId", driverId);
        starter.putExtra("date", time);
        starter.putExtra("name", personName);
        starter.putExtra("mileage", mileage);
        starter.putExtra("resultType", 0);
        context.startActivity(starter);
    }

    /**
     * Starts the screen with a work time and resultType 1; otherwise the extras match
     * startByMileage.
     */
    public static void startByWorkTime(Context context, String driverId, String personName, long time, long workTime) {
        Intent starter = new Intent(context, DriverSingleDaySignDetailActivity.class);
        starter.putExtra("driverId", driverId);
        starter.putExtra("date", time);
        starter.putExtra("name", personName);
        starter.putExtra("workTime", workTime);
        starter.putExtra("resultType", 1);
        context.startActivity(starter);
    }

    /**
     * Fills one row. The per-row header is hidden, and the car number falls back to the
     * unknown-truck string when it is empty. Start and end times are treated as Unix seconds and
     * shown as hours and minutes.
     */
    private void bindItemView(View convertView, DriverSignEntity data, int position) {
        View llHead = convertView.findViewById(IdRes.llHead);
        TextView textViewDate = (TextView) convertView.findViewById(IdRes.text_view_date);
        String time = DateTimeUtils.formatUnixSeconds(data.getStartTime(), "yyyy年MM月dd日");
        setViewVisible(llHead, false);
        TextView textViewName = (TextView) convertView.findViewById(IdRes.text_view_name);
        TextView textViewValue = (TextView) convertView.findViewById(IdRes.text_view_value);
        TextView textViewStartAddr = (TextView) convertView.findViewById(IdRes.text_view_start_addr);
        TextView textViewStartTime = (TextView) convertView.findViewById(IdRes.text_view_start_time);
        TextView textViewStopAddr = (TextView) convertView.findViewById(IdRes.text_view_stop_addr);
        TextView textViewStopTime = (TextView) convertView.findViewById(IdRes.text_view_stop_time);

        textViewName.setText(TextUtils.isEmpty(data.getCarNum()) ? getString(StringRes
                .unknow_truck) : data.getCarNum());
        textViewDate.setText(time);
        // Duration and mileage are joined into one value string through a format resource.
        String duration = ReportsCenterUtils.formatDuration(this, data.getDuration());
        String mileage = ReportsCenterUtils.formatByType(this, data.getTripMile(), 0);
        textViewValue.setText(getString(StringRes.join_duration_and_miles, duration, mileage));
        textViewStartAddr.setText(data.getStartAddress());
        textViewStartTime.setText(DateTimeUtils.formatUnixSeconds(data.getStartTime(), "HH:mm"));
        textViewStopAddr.setText(data.getEndAddress());
        textViewStopTime.setText(DateTimeUtils.formatUnixSeconds(data.getEndTime(), "HH:mm"));
    }

    /**
     * Reuses convertView when one is given. Listeners and tags are set on every call, because a
     * recycled view still carries the previous row's item.
     */
    @Override
    protected View createItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(this, LayoutRes.sign_in_report_item, null);
        }
        View llMap = convertView.findViewById(IdRes.ll_view_map);
        View textViewSelectDriver = convertView.findViewById(IdRes.text_view_select_driver);
        llMap.setOnClickListener(this);
        // onClick acts only on the map view's id.
        textViewSelectDriver.setOnClickListener(this);
        Object item = getAdapter().getItem(position);
        // The tag stores the row's record so onClick can recover it from the clicked view.
        llMap.setTag(item);
        textViewSelectDriver.setTag(item);

        this.bindItemView(convertView, (DriverSignEntity) item, position);

        return convertView;
    }

    @Override
    protected void requestData(int vehicleId, int driverId, boolean isRefresh) {
        ReportApi.listDriverSign(this, driverId, vehicleId, date, endOfDay, this.driverId, new BaseApi.ResponseCallback<DriverSignPageResponse>() {

            // On failure the loading indicator is hidden, an error toast is shown for the status
            // code, reload() is called and the list is emptied.
            @Override
            public void onError2(int statusCode, Throwable cause) {
                hideLoading();
                ToastUtils.showErrorByCode(DriverSingleDaySignDetailActivity.this, statusCode);
                reload();
                getAdapter().replaceItems(null);
            }

            // A successful response goes to onDataLoaded with the refresh flag. A failed or
            // missing response shows an error and empties the list.
            @Override
            public void onResult(int statusCode, DriverSignPageResponse response) {
                hideLoading();
                beginLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        onDataLoaded(isRefresh, response.getData());
                    } else {
                        showErrorToast(response.getMessage(), response.getCode());
                        getAdapter().replaceItems(null);
                    }
                } else {
                    showNetworkError();
                    getAdapter().replaceItems(null);
                }

            }
        });
    }

    @Override
    protected void onItemSelected(Object item, int position) {

    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        if (v.getId() == IdRes.ll_view_map) {
            // The tag set in createItemView holds the record for this row.
            DriverSignEntity signEntity = (DriverSignEntity) v.getTag();
            NavigationService navigatior = ServiceLocator.get(NavigationService.class);
            navigatior.openEventReplayTrail(this, signEntity.getTruckId(), signEntity.getCarNum(), signEntity
                    .getStartTime(), signEntity.getEndTime());
        }
    }

}
