/*
 * Shows the driver sign-in records of one selected truck over the chosen time range, loading pages
 * through requestData into the inherited adapter. A TruckSelectFragment supplies the truck choice.
 * Each condition change maps the car number to truckId and runs checkServiceExpiry before any
 * records are loaded. That check asks OutOfDateServiceLoader about the truck's service. If it has
 * expired, outOfDate blocks canLoad and a renew view replaces the list; otherwise refreshData
 * loads the records. Tapping renew starts the DemoFeature flow and sets renewClicked, so the check
 * runs again in onResume.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckSignPageResponse;
import com.bratavik.android.truck.manager.module.report.entity.TruckSignEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.util.OutOfDateServiceLoader;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class TruckSignDetailFragment extends SignInReportFragment<TruckSignEntity>
		implements EmptyView.ButtonClickListener {
	/**
	 * Set in getDriverFragment; onConditionChanged and reloadData use it, and onConditionChanged
	 * does not null-check it, so it must exist before a condition change arrives.
	 */
	private TruckSelectFragment detailFragment;
	/**
	 * Set by the expiry check; while true, canLoad returns false, so no record pages are
	 * requested.
	 */
	private boolean outOfDate = false;
	/**
	 * Raised when renew is tapped; onResume clears it and re-runs the expiry check once.
	 */
	private boolean renewClicked = false;

	
	@Override
	protected void initViews() {
	    super.initViews();
		// Does nothing while truckId is empty, so on first open only the guide layout set below is
		// visible.
		checkServiceExpiry();
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        emptyView.setCustomLayoutRes(ReportResources.LayoutRes.select_truck_guide_view);
		shareHelper.setSelectedIndex(3);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reapplies the share selection from initViews each time the fragment becomes visible
            // again.
            shareHelper.setSelectedIndex(3);
        }
	}

	@Override
	protected boolean shouldShowEmptyView() {
		return false;
	}

	@Override
	protected boolean isEmptyViewOnlyWhenNoHeader() {
		return false;
	}
	
	@Override
	protected void requestData(int currentPage, int pageSize, boolean loadMore) {
		// pageSize is passed before currentPage; startTime, endTime and truckId come from the
		// inherited condition fields.
		ReportApi.listVehicleDriverSign(getActivity(), pageSize, currentPage, startTime, endTime, truckId, new BaseApi.ResponseCallback<TruckSignPageResponse>() {

			@Override
			public void onResult(int statusCode, TruckSignPageResponse response) {
				// Results arriving after the fragment left the resumed state are dropped without
				// touching the views.
				if (!isResumed()) {
					return;
				}
				
				beginLoading();
				if (response != null) {
					if (response.isSuccess()) {
						handleLoadedData(true, response.getData());
					} else {
						showErrorToast(response.getMessage(), response.getCode());
						// Clears the list so rows from an earlier truck or range are not left on
						// screen after a failed reply.
						getAdapter().replaceItems(null);
					}
			    } else {
			        showNetworkError();
			        getAdapter().replaceItems(null);
			    }
				
				// Passes true even after a failed or null reply, so an empty list keeps the
				// refresh layout visible; only onError2 hides it.
				updateEmptyState(true);
			}
			
			@Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                refreshWithEmptyCheck();
                getAdapter().replaceItems(null);
                updateEmptyState(false);
            }
		});
	}

	/**
	 * With rows present, shows the list and hides the empty view; with none, shows the no-data
	 * view, and isSuccess decides whether the refresh layout stays visible behind it.
	 */
	private void updateEmptyState(boolean isSuccess) {
		if (getAdapter().isEmpty()) {
			showNoDataView(isSuccess);
		} else {
			emptyView.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void bindItemView(View view, TruckSignEntity item, int position) {
		super.bindItemView(view, item, position);
		
		// A null or empty driver name falls back to the unknown-driver string.
		String driverName = TextUtils.isEmpty(item.getDriverName()) ? getString(ReportResources.StringRes.unknow_driver) : item.getDriverName();
		((TextView)view.findViewById(ReportResources.IdRes.text_view_name)).setText(driverName);
	}

	
	@Override
	public Fragment getDriverFragment() {
		// The reference is kept so onConditionChanged can turn car numbers into truck IDs.
		detailFragment = (TruckSelectFragment) Fragment.instantiate(getActivity(), TruckSelectFragment.class.getName(), null);
		return detailFragment;
	}
	
	@Override
	public void onConditionChanged(String carNum, int count) {
		super.onConditionChanged(carNum, count);
        if (TextUtils.isEmpty(this.carNum)) {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.clearCustomView();
		// truckId must be resolved before checkServiceExpiry, which skips both the check and the
		// load when it is empty.
		truckId = detailFragment.getTruckIdByCarNum(carNum);
		this.carNum = carNum;
		
		checkServiceExpiry();
	}
	
    @Override
    public void reloadData() {
        // Refreshes the truck list in the selector rather than the sign records; does nothing
        // before getDriverFragment has run.
        if (detailFragment != null) {
            detailFragment.refreshTrucks();
        }
    }
	
	/**
	 * Clears outOfDate first so a previous truck's expiry does not block loading, shows a progress
	 * dialog, then queries the service state of this single truck. Only the first returned entity
	 * is examined.
	 */
	private void checkServiceExpiry() {
		if (!TextUtils.isEmpty(truckId)) {
			outOfDate = false;
			List<String> truckIdList = new ArrayList<>();
			truckIdList.add(truckId);
			showProgressDialog(getActivity());
			OutOfDateServiceLoader.loadOutOfDateServices(getActivity(), truckIdList, false, new OutOfDateServiceLoader.OutOfDateCallback() {
				
				@Override
				public void onSuccess(List<TruckServiceOutOfDateEntity> entities) {
					// The callback can arrive after the view is destroyed, so views are touched
					// only while it still exists.
					if (!isViewDestroyed()) {
						if (entities != null && entities.size() > 0) {
							TruckServiceOutOfDateEntity entity = entities.get(0);
							// A day count of zero or below counts as expired, e.g. 0 or -3; a
							// count of 1 or more goes on to load records.
							outOfDate = OutOfDateServiceLoader.isZeroOrLess(entity.getDays());
							if (outOfDate) {
								// service expired: show the renew view instead of the list
								refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
								dismissProgressDialog();
								setLoading(true);
								refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
								emptyView.setPositionMode(true, 2);
								emptyView.updateTopPosition(-EmptyView.getScreenHeightRatioPixels(getActivity()), false);
								// Its renew button reaches onButtonClick with id 6.
								emptyView.showViewTypeWithListener(6, TruckSignDetailFragment.this);
								// Clears any rows so no records stay behind the renew view.
								getAdapter().replaceItems(null);
								return;
							}
						}
						// Runs for an empty result or an unexpired service, loading the first
						// page.
						refreshData(false);
					}
				}
				
				@Override
				public void onError(int errorCode) {
					if (!isViewDestroyed()) {
						dismissProgressDialog();
						// false hides the refresh layout, leaving only the no-data view with its
						// label.
						showNoDataView(false);
						ToastUtils.showErrorByCode(getActivity(), errorCode);
					}
				}
			});
		}
	}
	
    private void showNoDataView(boolean isSuccess) {
        if (isSuccess) {
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showViewTypeWithListener(0, TruckSignDetailFragment.this);
        emptyView.setLabel(getString(ReportResources.StringRes.label_no_data_in_select_time));
    }
    
	@Override
	public void onButtonClick(View view, int buttonId) {
		FragmentActivity activity = getActivity();
		// Clicks can arrive after the fragment is detached, when there is no activity to start the
		// flow from.
		if (activity == null) {
			return;
		}
		switch (buttonId) {
		// renew button of the expired-service view
		case 6:
			// Set before starting the renew flow so that returning to this fragment re-checks
			// expiry in onResume.
			renewClicked = true;
			DemoFeature demoFeature = ServiceLocator.get(DemoFeature.class);
			demoFeature.start(activity);
			app.monitor.Analytics.reportClick(view, getString(ReportResources.StringRes.label_renew), null, "button");
			break;
		}
	}
	
	@Override
	protected String getPageName() {
		return getString(ReportResources.StringRes.truck_sign_in_detail);
	}


    @Override
    protected boolean canLoad() {
        // An expired service blocks loading regardless of the inherited conditions.
        return !outOfDate && super.canLoad();
    }
    
    @Override
    protected void onItemTagClick(View childView, TruckSignEntity data) {
        // Only the map child reacts, opening this truck's route between the record's start and end
        // times.
        if (childView.getId() == ReportResources.IdRes.ll_view_map) {
            openRouteMap(truckId, carNum, data.getStartTime(), data.getEndTime());
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Cleared before the check so later resumes do not repeat it.
        if (renewClicked) {
            renewClicked = false;
            checkServiceExpiry();
        }
    }
}
