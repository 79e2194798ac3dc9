/*
 * Lists the sign-in records of one chosen driver over a time range, built on the shared sign-in
 * report list. Until a driver is picked, the condition bar shows a "select driver" prompt and the
 * empty view uses a guide layout. canLoad blocks requests until driverId is set. Picking a name in
 * ReportDriverFragment passes through onConditionChanged, which resolves the driver id, refreshes
 * and updates the refresh state. requestData then fetches pages from ReportApi.listDriverSign.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.module.report.ReportResources.IdRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.module.report.api.DriverSignPageResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.DriverSignEntity;
import com.bratavik.android.truck.manager.util.ToastUtils;

public class DriverSignFragment extends SignInReportFragment<DriverSignEntity> {
    
    /**
     * Set only in getDriverFragment. onConditionChanged and reloadData depend on it for id lookup
     * and reloads.
     */
    private ReportDriverFragment driverSelectFragment;
    private String selectedDriverName;
    
    @Override
    protected void setupConditionBar() {
        super.setupConditionBar();
        // An empty name means no driver has been chosen yet, so the prompt label is shown in place
        // of a name.
        if (TextUtils.isEmpty(selectedDriverName)) {
            getConditionBar().onConditionChanged(getString(StringRes.label_select_driver), 0);
        } else {
            getConditionBar().onConditionChanged(selectedDriverName, 0);
        }
    }
    
    @Override
    protected boolean canLoad() {
        // No request goes out without both a network and a resolved driver id.
        return networkAvailable && !TextUtils.isEmpty(driverId);
    }
    
    @Override
    public Fragment getDriverFragment() {
        driverSelectFragment = (ReportDriverFragment) Fragment.instantiate(getActivity(), ReportDriverFragment.class.getName(), null);
        return driverSelectFragment;
    }
    
    @Override
    public void onConditionChanged(String truckOrDriverName, int position) {
        super.onConditionChanged(truckOrDriverName, position);
        // Only the first selection, while no name is stored yet, hides the empty view that held
        // the selection guide.
        if (TextUtils.isEmpty(selectedDriverName)) {
            emptyView.setVisibility(View.GONE);
        }
        // 清除自定义布局
        emptyView.clearCustomView();
        selectedDriverName = truckOrDriverName;
        // Assumes getDriverFragment already ran; otherwise driverSelectFragment is null. The name
        // is resolved to an id through the selector's own list.
        driverId = driverSelectFragment.getDriverId(truckOrDriverName);
        refreshData(true);
        updateRefreshState();
    }

    @Override
    protected void onItemTagClick(View v, DriverSignEntity data) {
        // Only the map button reacts. It opens the route for that record's truck and time window.
        if (v.getId() == IdRes.ll_view_map) {
            openRouteMap(data.getTruckId(), data.getCarNum(), data.getStartTime(), data.getEndTime());
        }
    }
    
    @Override
    protected void bindItemView(View itemView, DriverSignEntity data, int itemPosition) {
        super.bindItemView(itemView, data, itemPosition);
        final TextView textViewName = (TextView) itemView.findViewById(IdRes.text_view_name);
        // Rows without a plate number fall back to the unknown-truck label.
        textViewName.setText(TextUtils.isEmpty(data.getCarNum()) ? getString(StringRes.unknow_truck) : data.getCarNum());
    }
    
    @Override
    protected void initViews() {
        super.initViews();
        // The guide layout set below is what the empty view shows while canLoad is false because
        // no driver is chosen.
        refreshData(true);
        emptyView.setCustomLayoutRes(LayoutRes.select_driver_guide_view);
        // Index 2 marks this report in the shared menu, and it is set again whenever the fragment
        // is shown.
        shareHelper.setSelectedIndex(2);
    }
    
    @Override
    protected String getPageName() {
        return getString(StringRes.driver_sign_in_detail);
    }
    
    @Override
    public void reloadData() {
        // A retry reloads the driver list in the selector, if it has been created.
        if (driverSelectFragment != null) {
            driverSelectFragment.loadDrivers();
        }
    }
    
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			shareHelper.setSelectedIndex(2);
		}
	}

    @Override
    protected void requestData(int pageIndex, int pageSize, final boolean isPullRefresh) {
        ReportApi.listDriverSign(getActivity(), pageSize, pageIndex, startTime, endTime, driverId,
                new ResponseCallback<DriverSignPageResponse>() {
                    @Override
                    public void onError2(int code, Throwable error) {
                        ToastUtils.showErrorByCode(getActivity(), code);
                        refreshWithEmptyCheck();
                        getAdapter().replaceItems(null);
                    }

                    @Override
                    public void onResult(int status, DriverSignPageResponse result) {
                        if (!isResumed()){
                            return;
                        }
                        beginLoading();
                        if (result != null) {
                            if (result.isSuccess()) {
                                // handleLoadedData is always told this is a refresh, regardless of
                                // isPullRefresh.
                                handleLoadedData(true, result.getData());
                            } else {
                                showErrorToast(result.getMessage(), result.getCode());
                                getAdapter().replaceItems(null);
                            }
                        } else {
                            // A null result is reported as a network error and clears the list.
                            showNetworkError();
                            getAdapter().replaceItems(null);
                        }
                    }
                });
    }
    
    @Override
    protected boolean isEmptyViewOnlyWhenNoHeader() {
        return true;
    }
    
}
