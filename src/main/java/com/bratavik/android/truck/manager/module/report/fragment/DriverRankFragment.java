/*
 * Shows a paged ranking of drivers for one metric, chosen by rankType, over a selected date range,
 * plus an "unknown driver" row holding the total that no driver has claimed. Resume, unhide,
 * time-range and condition changes all go through loadRankData. It resets paging to page 1,
 * reloads the list when the edition flags allow it, refreshes those flags from SessionStore and
 * then requests the unclaimed total. That total is cached in notSignEntity and drawn in two
 * places. updateHeadView fills the list header, and updateExternalHead fills a separate header
 * that shows only while the adapter holds no items. The ranking callback redraws the external
 * header, so whichever response arrives last sets its visibility.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.ReportResources.DrawableRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.IdRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.module.report.api.DriverRankNotSignResponse;
import com.bratavik.android.truck.manager.module.report.api.DriverRankingPageResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.DriverRankNotSignEntity;
import com.bratavik.android.truck.manager.module.report.entity.DriverReportsRankingEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportMenuController;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils.ReportItem;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.List;

public class DriverRankFragment extends ReportListFragment<DriverReportsRankingEntity>{

	private TextView headNameView;
	private TextView headValueView;
	private TextView headAddSignView;
	private View headView;
	private ReportMenuController reportsPopupHelper;
	private List<DriverReportsRankingEntity> driverRankList;
	private DriverRankNotSignEntity notSignEntity;
	/**
	 * Fallback shown before the first response and after a failed one, so both headers always have
	 * an entity to draw from.
	 */
	private DriverRankNotSignEntity defaultNotSignEntity = new DriverRankNotSignEntity();

	// code of the selected ReportItem
	private int rankType = 0;
	private ReportItem[] rankTypes = ReportItem.values();
	LinearLayout externalHeadLayout;
	TextView externalHeadNameView;
	TextView externalHeadValueView;
	TextView externalHeadAddSignView;
	private boolean professionalEdition = true;
	private boolean hasProductAccess = true;
	LinearLayout updateProductView;

	/**
	 * Picks the entity field that matches the current rankType and formats it. Codes 3–6 put the
	 * raw number into a string resource, so a rapid-deceleration count of 3 (code 4) becomes the
	 * event-count formatter applied to "3". Any code without a case, such as 8 or 9, yields an
	 * empty string.
	 */
	private String formatRankValue(DriverReportsRankingEntity entity) {
		switch (rankType) {
		case 0: // total mileage
			return ReportsCenterUtils.formatMileage(getActivity(), entity.getAllMileage());
		case 1: // working time
			return ReportsCenterUtils.formatDuration(getActivity(), entity.getWorkingTime());
		case 2: // average oil consumption
			return ReportsCenterUtils.formatOilConsumption(getActivity(), entity.getAvgOilConsumption());
		case 3: // oil lost while parking
			return getString(ReportResources.StringRes.label_reports_oil_volume_formatter, String.valueOf(entity.getParkingLostOil()));
		case 4: // rapid deceleration events
			return getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(entity.getRapidDeceleratedEventCount()));
		case 5: // rapid acceleration events
			return getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(entity.getRapidAcceleratedEventCnt()));
		case 6: // speeding events
			return getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(entity.getSpeedingEventCnt()));
		case 7: // parked with engine running
			return ReportsCenterUtils.formatDuration(getActivity(), entity.getParkingNotOffDuring());
		default:
			return "";
		}
	}

	@Override
	public Fragment getTruckFragment() {
		// The fixed timestamp is the same one pushed through onDateSelected in setupConditionBar,
		// so both date pickers share one lower bound; the current dateType, startTime and endTime
		// seed the picker.
		Bundle args = DateRangeFragment.createArguments(1464710400000L, dateType, startTime, endTime);
		return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), args);
	}

	@Override
	public Fragment getDriverFragment() {
		// The option list offered here supplies the labels that onConditionChanged matches against
		// ReportItem labels, with index 0 preselected.
		Bundle args = ReportOptionFragment.createArguments(ReportsCenterUtils.getMileageAndWorkTimeOptions(), 0);
		return Fragment.instantiate(getActivity(), ReportOptionFragment.class.getName(), args);
	}

	@Override
	protected View createContentView() {
		return LayoutInflater.from(getActivity()).inflate(LayoutRes.activity_driver_rank, null);
	}

	@Override
	protected EmptyView findEmptyView() {
		// The empty view sits inside the base class's headerView, not in the separately inflated
		// headView.
		EmptyView emptyView = (EmptyView) (ViewUtils.findView(headerView, IdRes.driver_rank_empty_view));
		emptyView.setLabel(getString(StringRes.driver_rank_no_recorder));
		return emptyView;
	}

	@Override
	public void onConditionChanged(String truckOrDriverName, int position) {
		super.onConditionChanged(truckOrDriverName, position);
		for (ReportItem item : rankTypes) {
			if (truckOrDriverName.equals(item.getLabel())) {
				rankType = item.getCode();
			}
		}
		loadRankData(true);
	}

	@Override
	protected View createHeaderView() {
		// Inflated once and cached, so repeated calls return the same view and the three header
		// TextViews stay bound to it.
		if (headView == null) {
			headView = LayoutInflater.from(getActivity()).inflate(LayoutRes.driver_rank_head_view, null);
			headNameView = (TextView) ViewUtils.findView(headView, IdRes.driver_rank_head_name);
			headValueView = (TextView) ViewUtils.findView(headView, IdRes.driver_rank_head_value);
			headAddSignView = (TextView) (ViewUtils.findView(headView, IdRes.driver_rank_head_add_sign));
		}
		return headView;
	}

	/**
	 * Fetches the unclaimed-driver total for the current range and rankType. Outside the
	 * professional edition nothing is requested and the headers are left as they were.
	 */
	public void requestNotSignData() {
		boolean shouldLoad = professionalEdition;
		// only mileage and working time rankings have unsigned totals
		if (shouldLoad && rankType != 0 && rankType != 1) {
			externalHeadLayout.setVisibility(View.GONE);
			setHeaderVisible(false);
			shouldLoad = false;
		}
		if (shouldLoad) {
			ReportApi.getUnknownDriverTotal(getActivity(), startTime, endTime, dateType, rankType, new ResponseCallback<DriverRankNotSignResponse>() {
				@Override
				public void onError2(int code, Throwable throwable) {
					// Falls back to the empty default so later redraws of the external header have
					// an entity to read.
					notSignEntity = defaultNotSignEntity;
					updateHeadView(defaultNotSignEntity);
					// updateHeadView checks isAdded itself, but updateExternalHead does not, so
					// the check is made here before it touches views.
					if (isAdded()) {
						updateExternalHead(defaultNotSignEntity);
					}
				}

				@Override
				public void onResult(int status, DriverRankNotSignResponse result) {
					// A response that arrives while the fragment is not resumed is dropped, and
					// notSignEntity keeps its previous value.
					if (!isResumed()){
						return;
					}
					if (result != null && result.isSuccess()) {
						// Kept so updateExternalHead can reuse it when the ranking page arrives;
						// both headers show this period's total.
						notSignEntity = result.getData();
						updateHeadView(notSignEntity);
						updateExternalHead(notSignEntity);
					} else {
						notSignEntity = defaultNotSignEntity;
						updateHeadView(defaultNotSignEntity);
						updateExternalHead(defaultNotSignEntity);
					}
				}
			});
		}
	}

	@Override
	protected View createItemView(int position, View convertView) {
		// Views are recycled, so each branch below sets both the text and the image visibility
		// rather than relying on the inflated defaults.
		View itemView = convertView;
		if (itemView == null) {
			itemView = View.inflate(getActivity(), LayoutRes.driver_rank_list_item, null);
		}
		DriverReportsRankingEntity model = (DriverReportsRankingEntity) getAdapter().getItem(position);

		TextView rankItemText = (TextView) itemView.findViewById(IdRes.driver_rank_rank_item_text);
		ImageView rankItemImage = (ImageView) itemView.findViewById(IdRes.driver_rank_rank_item_image);

		// The first three rows get medal icons. Rank type 3 uses the separate ic_last set; the
		// other listed codes use ic_ranking.
		if (rankType == 0 || rankType == 1 || rankType == 2 || rankType == 5
				|| rankType == 4 || rankType == 6 || rankType == 7) {
			if (position == 0) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_ranking_1);
			} else if (position == 1) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_ranking_2);
			} else if (position == 2) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_ranking_3);
			}
		} else if (rankType == 3) {
			if (position == 0) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_last_1);
			} else if (position == 1) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_last_2);
			} else if (position == 2) {
				rankItemText.setVisibility(View.GONE);
				rankItemImage.setVisibility(View.VISIBLE);
				rankItemImage.setImageResource(DrawableRes.ic_last_3);
			}
		}
		// From the fourth row on, and for codes 8 and 9 at any position, the numeric rank from the
		// server is shown instead of an icon.
		if (position > 2 || rankType == 8 || rankType == 9) {
			rankItemText.setVisibility(View.VISIBLE);
			rankItemImage.setVisibility(View.GONE);
			rankItemText.setText(String.valueOf(model.getRank()));
		}

		String text = model.getDriverName();
		// Rows with no driver name are labelled as the unknown driver, which matches the header
		// row's label.
		if (TextUtils.isEmpty(text)) {
			text = getString(StringRes.unknow_driver);
		}

		TextView driverName = (TextView) ViewUtils.findView(itemView, IdRes.driver_rank_name_item);
		driverName.setText(text);
		TextView driverRankValue = (TextView) ViewUtils.findView(itemView, IdRes.driver_rank_value_item);
		driverRankValue.setText(formatRankValue(model));
		return itemView;
	}

	@Override
	protected int getListViewId() {
		return IdRes.driver_rank_list_view;
	}

	@Override
	public boolean isSameItem(DriverReportsRankingEntity oldItem, DriverReportsRankingEntity newItem) {
		// Rows are matched by driver id. An empty or null id never matches, so two anonymous rows
		// are always treated as different items.
		if (oldItem == null || newItem == null) {
			return false;
		}
		String oldDriverId = oldItem.getDriverId();
		if (!TextUtils.isEmpty(oldDriverId) && oldDriverId.equals(newItem.getDriverId())) {
			return true;
		}
		return false;
	}

	@Override
	protected int getRefreshLayoutId() {
		return IdRes.refresh_layout;
	}

	@Override
	protected void initViews() {
		// These external-header views live in headerView, the base class's view, and are only
		// valid after it is created.
		externalHeadLayout = (LinearLayout) headerView.findViewById(IdRes.external_head_layout);
		externalHeadNameView = (TextView) headerView.findViewById(IdRes.external_head_name);
		externalHeadValueView = (TextView) headerView.findViewById(IdRes.external_head_value);
		externalHeadAddSignView = (TextView) headerView.findViewById(IdRes.external_head_add_sign);
		updateProductView = (LinearLayout) headerView.findViewById(IdRes.driver_rank_update_product_view);

		// Index 0 marks this report as the selected entry in the report switcher menu.
		// onHiddenChanged sets it again when the fragment is shown.
		reportsPopupHelper = new ReportMenuController((ReportActivity) getActivity());
		reportsPopupHelper.setSelectedIndex(0);
		setupTitleBar();

		updateProductView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Analytics.onViewClicked(view);
				// Navigates to the demo or upgrade feature only while attached, because
				// getActivity() and getString need a host.
				if (isAdded()) {
					ServiceLocator.getNavigator(DemoFeature.class).open(getActivity());
					Analytics.reportClick(view, getString(StringRes.label_driver_need_upgrade_product), null, "button");
				}
			}
		});
		setupConditionBar();
		// Draws the header from the default entity so it starts in a defined state before any
		// response arrives.
		updateHeadView(defaultNotSignEntity);
	}

	@Override
	public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean isNew) {
		super.onTimeRangeChanged(dateType, startTime, endTime, isNew);
		// A new time range invalidates every loaded page, so the list restarts from page 1.
		loadRankData(true);
	}

	private void setupConditionBar() {
		// Time arguments must be read first, because the values pushed to the condition bar below
		// come from dateType, startTime and endTime.
		readTimeArguments();
		ReportsConditionBar.ConditionCallback cb = getConditionBar();
		if (cb != null) {
			cb.onTimeRangeChanged(dateType, startTime, endTime, true);
			String label = null;
			// Finds the label for the current rankType so the bar shows the active metric. If no
			// code matches, null is passed on.
			for (ReportItem item : rankTypes) {
				if (item.getCode() == rankType) {
					label = item.getLabel();
				}
			}
			cb.onConditionChanged(label, 0);

			cb.onDateSelected(1464710400000L);
		}
	}

	private void setupTitleBar() {
		// Registers two tabs and rebinds both title-bar buttons. onHiddenChanged calls this again
		// each time the fragment becomes visible.
		final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
		titleBar.addTab(getString(StringRes.driver_rank), 1);
		titleBar.addTab(getString(StringRes.other_report_form), 2);
		titleBar.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				// Other fragments are hidden before the popup opens, and the popup receives the
				// current range so the next report can reuse it.
				hideAllFragments(true);
				reportsPopupHelper.show(titleBar.getRightView(), startTime, endTime, dateType);
			}
		});
		titleBar.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics.onViewClicked(v);
				// Back finishes the activity only when isRefreshable() is false; otherwise the
				// click does nothing here.
				if (!isRefreshable()) {
					getActivity().finish();
				}
			}
		});
	}

	@Override
	protected String getPageName() {
		return getString(StringRes.driver_rank);
	}

	@Override
	protected void onBeginLoading() {
		// Called by the base class when a load begins, so the unclaimed total is refreshed
		// alongside each list load.
		requestNotSignData();
	}

	@Override
	protected boolean isEmptyViewOnlyWhenNoHeader() {
		return true;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			reportsPopupHelper.setSelectedIndex(0);
			setupTitleBar();
			setupConditionBar();
			// Coming back into view rebuilds the title bar and condition bar, then reloads from
			// page 1, because another report may have changed the range.
			loadRankData(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		loadRankData(true);
	}

	@Override
	public void reloadData() {};

	private void loadRankData(boolean isRefresh) {
		// Every call restarts paging at page 1; this method never appends pages.
		setPageIndex(1);
		// shouldLoad reads the flags as the previous updateProductVisibility call left them. Both
		// start as true, so the first load always proceeds.
		boolean shouldLoad = professionalEdition;
		// the oil consumption ranking also needs product access
		if (shouldLoad && rankType == 2) {
			shouldLoad = hasProductAccess;
		}
		if (shouldLoad) {
			// isRefresh only decides whether the progress dialog appears; the reload happens
			// either way.
			if (isRefresh) {
				showProgressDialog(getActivity());
			}
			reloadList();
		}
		updateProductVisibility();
		requestNotSignData();
	}

	private void updateProductVisibility() {
		LoginDataEntity loginDataEntity = SessionStore.getLoginData();
		// Demo accounts get full access and skip every visibility change below.
		if (loginDataEntity != null && loginDataEntity.isDemoAccount()) {
			professionalEdition = true;
			hasProductAccess = true;
		} else {
			// When no product type is stored, the flags and visibilities keep their current
			// values.
			ProductTypeEntity productType = SessionStore.getProductType();
			if (productType != null) {
				professionalEdition = productType.isProfessionalEdition();
				// Access to the oil ranking is tied to SessionStore.isGuideShown().
				hasProductAccess = SessionStore.isGuideShown();
				if (professionalEdition) {
					// Professional edition without access while the oil ranking is active hides
					// the list and the upgrade prompt. Non-professional accounts see the upgrade
					// prompt in place of the list.
					if (rankType == 2 && !hasProductAccess) {
						refreshLayout.setVisibility(View.GONE);
						updateProductView.setVisibility(View.GONE);
					} else {
						refreshLayout.setVisibility(View.VISIBLE);
						updateProductView.setVisibility(View.GONE);
					}
				} else {
					refreshLayout.setVisibility(View.GONE);
					updateProductView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void requestData(int pageIndex, int count, final boolean isPullRefresh) {
		if (!professionalEdition) {
			return;
		}
		// count and pageIndex come from the paging base class; rankType picks which metric the
		// server ranks by.
		ReportApi.getDriverRanking(getActivity(), count, pageIndex, startTime, endTime, rankType, new ResponseCallback<DriverRankingPageResponse>() {
			@Override
			public void onError2(int code, Throwable error) {
				ToastUtils.showErrorByCode(getActivity(), code);
				refreshWithEmptyCheck();
				// Clearing the adapter also makes updateExternalHead treat the list as empty on
				// its next call.
				getAdapter().replaceItems(null);
			}

			@Override
			public void onResult(int status, DriverRankingPageResponse result) {
				// Results that arrive after the fragment is paused are dropped, so views are never
				// touched off-screen.
				if (!isResumed()){
					return;
				}
				beginLoading();
				if (result != null) {
					if (result.isSuccess()) {
						driverRankList = result.getData();
						if (driverRankList != null) {
							// A successful response with a null list is skipped, which leaves the
							// adapter's current items in place.
							handleLoadedData(isPullRefresh, driverRankList);
						}
						// The adapter now holds the new page, so the external header is redrawn
						// from the cached total to decide whether it should appear.
						updateExternalHead(notSignEntity);
					} else {
						showErrorToast(result.getMessage(), result.getCode());
						getAdapter().replaceItems(null);
					}
				} else {
					getAdapter().replaceItems(null);
				}
			}
		});
	}

	private void updateHeadView(DriverRankNotSignEntity entity) {
		// Callbacks can fire after detach, and getString needs a host, so nothing is drawn then.
		if (!isAdded()) {
			return;
		}
		headNameView.setText(getString(StringRes.unknow_driver));
		if (entity != null) {
			if (rankType == 0) {
				// Mileage arrives as a string. For example, "0.0" parses to 0 and hides the
				// header, while "12.5" shows the formatted mileage. Unparsable text also counts as
				// 0.
				float unsignMileage = ReportsCenterUtils.parseFloatOrZero(entity.getAllMileUnchecked());
				if (unsignMileage != 0) {
					setHeaderVisible(true);
					headValueView.setText(ReportsCenterUtils.formatMileage(getActivity(), entity.getAllMileUnchecked()));
				} else {
					setHeaderVisible(false);
				}
			} else if (rankType == 1) {
				// Working time is numeric, so any non-zero value shows the header.
				if (entity.getAllWorkTimeUnchecked() != 0) {
					setHeaderVisible(true);
					headValueView.setText(ReportsCenterUtils.formatDuration(getActivity(), entity.getAllWorkTimeUnchecked()));
				} else {
					setHeaderVisible(false);
				}
			} else {
				setHeaderVisible(false);
			}

			// The listener is set even when the header is hidden, and it opens the single-truck
			// oil report for the same range.
			headAddSignView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Analytics.onViewClicked(v);
					ReportNavigator.startSingleTruckOil(getActivity(), startTime, endTime, dateType);
				}
			});
		}
	}

	private void updateExternalHead(DriverRankNotSignEntity entity) {
		// The external header appears only when the list is null or empty. Otherwise the in-list
		// header shows the same total.
		if (getAdapter().getItems() != null && getAdapter().getItems().size() != 0) {
			externalHeadLayout.setVisibility(View.GONE);
		} else {
			// A null entity leaves the external header's visibility and text unchanged.
			if (entity != null) {
				externalHeadNameView.setText(getString(StringRes.unknow_driver));
				if (rankType == 0) {
					float unsignMileage = ReportsCenterUtils.parseFloatOrZero(entity.getAllMileUnchecked());
					if (unsignMileage != 0) {
						externalHeadLayout.setVisibility(View.VISIBLE);
						externalHeadValueView.setText(ReportsCenterUtils.formatMileage(getActivity(), entity.getAllMileUnchecked()));
					} else {
						externalHeadLayout.setVisibility(View.GONE);
					}
				} else if (rankType == 1) {
					if (entity.getAllWorkTimeUnchecked() != 0) {
						externalHeadLayout.setVisibility(View.VISIBLE);
						externalHeadValueView.setText(ReportsCenterUtils.formatDuration(getActivity(), entity.getAllWorkTimeUnchecked()));
					} else {
						externalHeadLayout.setVisibility(View.GONE);
					}
				} else {
					externalHeadLayout.setVisibility(View.GONE);
				}
				externalHeadAddSignView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Analytics.onViewClicked(v);
						ReportNavigator.startSingleTruckOil(getActivity(), startTime, endTime, dateType);
					}
				});
			}
		}
	}
}
