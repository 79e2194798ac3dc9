/*
 * Shows one driver's report summary for a chosen date range: eight metric rows, a guide before any
 * driver is picked, and an upgrade prompt for non-professional accounts. onCreateView binds the
 * views, reads account state from SessionStore, sets up the title and condition bars, then renders
 * a null summary. Picking a driver, changing the range, pulling to refresh or unhiding the page
 * all lead to loadSummary. Its callback stores the result in summaryEntity and re-renders through
 * showSummary, which binds values and then overrides several rows with placeholder labels. Row
 * taps read summaryEntity to open a single-day or multi-day detail screen.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.DriverSingleDaySignDetailActivity;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.SingleDriverReportsDetailListActivity;
import com.bratavik.android.truck.manager.module.report.api.DriverReportsSummaryResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.DriverReportsSummaryEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportMenuController;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.ReportsSummaryItemView;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.monitor.Analytics;

public class DriverReportsSummaryFragment extends ReportFilterFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh container; refresh stays off until the first loadSummary enables it.
     */
    private com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout refreshLayout;

    /**
     * Guide shown instead of the content while a professional account has no summary;
     * onConditionChanged clears its custom layout once a driver is picked.
     */
    private EmptyView emptyView;

    private LinearLayout driverContentLayout;

    /**
     * Rows for the eight metrics; each is a click target wired in onCreateView and enabled or
     * disabled by setSummaryItem and setSimpleItem.
     */
    private ReportsSummaryItemView mileageItem;
    private ReportsSummaryItemView workTimeItem;
    private ReportsSummaryItemView oilConsumptionItem;
    private ReportsSummaryItemView parkingLostOilItem;
    private ReportsSummaryItemView rapidDecelerationItem;
    private ReportsSummaryItemView rapidAccelerationItem;
    private ReportsSummaryItemView speedingItem;
    private ReportsSummaryItemView parkingNotFlameOutItem;
    /**
     * Upgrade prompt, made visible only for non-professional accounts; tapping it opens
     * DemoFeature.
     */
    private LinearLayout upgradeProductLayout;

    /**
     * Menu behind the title bar's right button; index 1 is selected whenever this page is created
     * or shown again.
     */
    private ReportMenuController reportPresenter;
    /**
     * Set only by getDriverFragment; onConditionChanged uses it to turn the chosen name into an
     * id, and reloadData uses it to refetch the list.
     */
    private ReportDriverFragment driverSelectFragment;

    /**
     * Holds the id returned by driverSelectFragment.getDriverId for the selected name; while it is
     * empty or null no driver is chosen and loadSummary returns at once.
     */
    private String truckId;

    /**
     * Starts true; initDisplayState overwrites it from the stored product type unless the account
     * is a demo, and leaves it true when no product type is stored.
     */
    private boolean professionalEdition = true;
    private boolean isDemoAccount = false;
    /**
     * Set by updateOilTempDeviceFlag, which runs only for professional accounts; otherwise it
     * keeps its default of true.
     */
    private boolean hasOilTempDevice = true;

    /**
     * Display name of the chosen driver, shown in the condition bar and passed to the detail
     * screens.
     */
    private String selectedDriverName;

    /**
     * Last data carried by a successful response; null before any load and after a failed one, and
     * onSummaryItemClicked ignores taps while it is null.
     */
    private DriverReportsSummaryEntity summaryEntity;
    /**
     * Bound on failure or error responses so every row shows zero values instead of stale data;
     * summaryEntity is cleared then, so tapping a row after a failed load does nothing.
     */
    private DriverReportsSummaryEntity emptySummary = new DriverReportsSummaryEntity();

    /**
     * Runs after bindSummary in showSummary, so its values win: the six rows other than mileage
     * and work time end up with a placeholder label and disabled, whatever the response held.
     */
    private void showComingSoonItems() {
        if (!hasOilTempDevice) {
            String noOilTemperatureDevice = getString(ReportResources.StringRes.label_no_oil_temperature_device);
            setSimpleItem(parkingLostOilItem, noOilTemperatureDevice, false);
        }

        String comingSoon = getString(ReportResources.StringRes.label_coming_soon);
        setSimpleItem(parkingLostOilItem, comingSoon, false);
        setSimpleItem(rapidDecelerationItem, comingSoon, false);
        setSimpleItem(rapidAccelerationItem, comingSoon, false);
        setSimpleItem(speedingItem, comingSoon, false);
        setSimpleItem(parkingNotFlameOutItem, comingSoon, false);
        setSimpleItem(oilConsumptionItem, comingSoon, false);
    }

    /**
     * summaryType follows the row order in onClick (0 mileage, 1 work time, 2 oil consumption, 3
     * to 7 the event rows). For a single-day range only types 0 and 1 open a screen; for a longer
     * range every type opens the detail list, with a prepared value only for 0, 1 and 2.
     */
    private void onSummaryItemClicked(int summaryType) {
        if (summaryEntity != null) {
            // Example: with start and end on the same day, a work-time tap (1) opens the
            // single-day sign detail with the raw working time; for a week-long range the same tap
            // sends type 1 with the formatted working time to the list screen instead.
            if (ReportsCenterUtils.isSameDay(startTime, endTime)) {
                if (summaryType == 0) {
                    DriverSingleDaySignDetailActivity.startByMileage(getActivity(), truckId, selectedDriverName,
                            startTime, summaryEntity.getAllMileage());
                } else if (summaryType == 1) {
                    DriverSingleDaySignDetailActivity.startByWorkTime(getActivity(), truckId, selectedDriverName,
                            startTime, summaryEntity.getWorkingTime());
                }
            } else {
                // Types 3 to 7 leave this null, so formatChartValue receives null for them.
                String summaryValue = null;

                if (summaryType == 0) {
                    summaryValue = summaryEntity.getAllMileage();
                } else if (summaryType == 2) {
                    summaryValue = summaryEntity.getAvgOilConsumption();
                } else if (summaryType == 1) {
                    // Working time is not a string, so it is converted before formatting with the
                    // same type code.
                    summaryValue = String.valueOf(summaryEntity.getWorkingTime());
                }

                summaryValue = ReportsCenterUtils.formatChartValue(getActivity(), summaryValue, summaryType);

                Bundle arguments = SingleDriverReportsDetailListActivity.buildArguments(startTime, endTime, dateType,
                        summaryType, truckId, selectedDriverName, summaryValue);

                ReportNavigator.startSingleDriverDetailList(getActivity(), arguments);
            }
        }
    }

    /**
     * readTimeArguments runs first so dateType, startTime and endTime are current before they are
     * pushed to the bar.
     */
    private void setupConditionBar() {
        readTimeArguments();
        ReportsConditionBar.ConditionCallback conditionBar = getConditionBar();
        if (conditionBar != null) {
            // The same fixed timestamp is passed to DateRangeFragment in getTruckFragment.
            conditionBar.onDateSelected(1464710400000L);
            conditionBar.onTimeRangeChanged(dateType, startTime, endTime, true);

            // With no driver chosen yet the condition slot shows the select-driver prompt rather
            // than an empty name.
            if (TextUtils.isEmpty(selectedDriverName)) {
                conditionBar.onConditionChanged(getString(ReportResources.StringRes.label_select_driver), 0);
            } else {
                conditionBar.onConditionChanged(selectedDriverName, 0);
            }
        }
    }

    /**
     * Demo accounts are always treated as having the device; others take the value from
     * SessionStore.isGuideShown().
     */
    private void updateOilTempDeviceFlag() {
        if (isDemoAccount) {
            hasOilTempDevice = true;
        } else {
            hasOilTempDevice = SessionStore.isGuideShown();
        }
    }

    /**
     * Formats each metric of the given entity into its row label and value; a null entity is
     * swapped for a new empty one so every row still gets a label and a value.
     */
    private void bindSummary(DriverReportsSummaryEntity summaryEntity) {

        if (summaryEntity == null) {
            summaryEntity = new DriverReportsSummaryEntity();
        }

        String mileage = ReportsCenterUtils.formatByType(getActivity(), summaryEntity.getAllMileage(), 0);
        // Mileage and work time are clickable only on professional accounts; the later rows are
        // passed true here, but showComingSoonItems disables them afterwards.
        setSummaryItem(mileageItem, ReportResources.StringRes.mileage, mileage, professionalEdition);

        String workTime = ReportsCenterUtils.formatDuration(getActivity(), summaryEntity.getWorkingTime());
        setSummaryItem(workTimeItem, ReportResources.StringRes.work_time, workTime, professionalEdition);

        String oilConsumption = ReportsCenterUtils.formatByType(getActivity(), summaryEntity.getAvgOilConsumption(), 2);
        // 油耗仅在非同一天查询有，其他情况不展示
        boolean isOilItemEnabled = !ReportsCenterUtils.isSameDay(startTime, endTime) && professionalEdition;
        setSummaryItem(oilConsumptionItem, ReportResources.StringRes.oil_wear, oilConsumption, isOilItemEnabled);

        String parkingLostOil = getString(ReportResources.StringRes.label_reports_oil_volume_formatter, String.valueOf(summaryEntity.getParkingLostOil()));
        setSummaryItem(parkingLostOilItem, ReportResources.StringRes.falme_out_oil_less, parkingLostOil, true);

        String rapidDecelerationEvent = getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(summaryEntity.getRapidDeceleratedEventCount()));
        setSummaryItem(rapidDecelerationItem, ReportResources.StringRes.rapid_deceleration, rapidDecelerationEvent, true);

        String rapidAccelerationEvent = getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(summaryEntity.getRapidAcceleratedEventCnt()));
        setSummaryItem(rapidAccelerationItem, ReportResources.StringRes.rapid_acceleration, rapidAccelerationEvent, true);

        String speedingEvent = getString(ReportResources.StringRes.label_reports_event_count_formatter, String.valueOf(summaryEntity.getSpeedingEventCnt()));
        setSummaryItem(speedingItem, ReportResources.StringRes.speeding, speedingEvent, true);

        String parkingNotFlameOutDuring = ReportsCenterUtils.formatDuration(getActivity(), summaryEntity.getParkingNotOffDuring());
        setSummaryItem(parkingNotFlameOutItem, ReportResources.StringRes.parking_not_flame_out, parkingNotFlameOutDuring, true);
    }

    @NonNull
    private void setupTitleBar() {
        // The cast requires the host to be ReportActivity; any other host throws
        // ClassCastException.
        final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.addTab(getString(ReportResources.StringRes.single_driver_statistics), 1);
        titleBar.addTab(getString(ReportResources.StringRes.other_report_form), 2);

        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);

                // Other fragments are hidden before the menu opens, and the menu is given the
                // current date type and range.
                hideAllFragments(true);
                reportPresenter.show(titleBar.getRightAnchor(), startTime, endTime, dateType);
            }
        });

        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The activity is finished only when isRefreshable() returns false; otherwise the
                // tap does nothing here.
                if (!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Decides the edition before rendering: demo accounts count as professional, others take it
     * from the stored product type when one exists. Called once from onCreateView while
     * summaryEntity is still null, so a professional account first sees the select-driver guide.
     */
    private void initDisplayState() {
        if (isDemoAccount) {
            professionalEdition = true;
        } else {
            ProductTypeEntity productTypeEntity = SessionStore.getProductType();
            if (productTypeEntity != null) {
                professionalEdition = productTypeEntity.isProfessionalEdition();
            }
        }

        if (professionalEdition) {
            updateOilTempDeviceFlag();
        }

        showSummary(summaryEntity);
    }

    /**
     * Chooses between guide and content, then binds rows. Professional accounts see the guide only
     * for a null entity; failure paths pass emptySummary, which is non-null, so they show the
     * content instead. Non-professional accounts always see content plus the upgrade prompt.
     */
    private void showSummary(DriverReportsSummaryEntity summaryEntity) {
        // The guide layout is set on every call, though the empty view is visible only in the null
        // case.
        emptyView.setCustomLayoutRes(ReportResources.LayoutRes.select_driver_guide_view);

        if (professionalEdition) {
            if (summaryEntity == null) {
                driverContentLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                driverContentLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        } else {
            emptyView.setVisibility(View.GONE);
            driverContentLayout.setVisibility(View.VISIBLE);
            upgradeProductLayout.setVisibility(View.VISIBLE);
        }

        bindSummary(summaryEntity);
        showComingSoonItems();
    }

    /**
     * Fetches the totals for truckId from startTime to endTime. Every callback path dismisses the
     * dialog and ends any pending pull-refresh; state and screen updates happen only while the
     * fragment is resumed.
     */
    private void loadSummary(boolean showProgressDialog) {

        if (TextUtils.isEmpty(truckId)) {
            return;
        }

        if (showProgressDialog) {
            showProgressDialog(getActivity());
        }

        // Turns pull-to-refresh on from the first real load onward, keeping load-more off.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, false);

        ReportApi.getDriverTotal(getActivity(), startTime, endTime, truckId,
                new BaseApi.ResponseCallback<DriverReportsSummaryResponse>() {
                    @Override
                    public void onError2(int statusCode, Throwable error) {
                        // On an error callback the rows are rebound from emptySummary and taps
                        // stay blocked until a later load succeeds.
                        dismissProgressDialog();
                        if (!isResumed()) {
                            refreshLayout.finishPendingRefresh();
                            return;
                        }
                        ToastUtils.showErrorByCode(getActivity(), statusCode);
                        summaryEntity = null;
                        showSummary(emptySummary);
                        refreshLayout.finishPendingRefresh();
                    }

                    @Override
                    public void onResult(int statusCode, DriverReportsSummaryResponse response) {
                        // A result that arrives after the fragment pauses is dropped, after the
                        // progress dialog and the refresh spinner are cleared.
                        dismissProgressDialog();
                        if (!isResumed()) {
                            refreshLayout.finishPendingRefresh();
                            return;
                        }

                        if (response != null) {
                            if (response.isSuccess()) {
                                summaryEntity = response.getData();
                                if (summaryEntity != null) {
                                    showSummary(summaryEntity);
                                } else {
                                    // Success without data shows a toast and leaves the previous
                                    // rows on screen, yet summaryEntity is now null, so row taps
                                    // do nothing until the next good load.
                                    ToastUtils.showNoDataError(getActivity());
                                }
                            } else {
                                // Failure reported by the server: its message and code go to the
                                // toast, and the rows are rebound from emptySummary.
                                showErrorToast(response.getMessage(), response.getCode());
                                summaryEntity = null;
                                showSummary(emptySummary);
                            }
                        } else {
                            // A null response resets the rows the same way, but without a toast.
                            summaryEntity = null;
                            showSummary(emptySummary);
                        }

                        refreshLayout.finishPendingRefresh();
                    }
                });
    }

    /**
     * Sets only the value and keeps the row's label; enabled rows show the more-indicator and
     * accept clicks, disabled ones keep the indicator's space but hide it.
     */
    private void setSimpleItem(ReportsSummaryItemView itemView, String value, boolean enabled) {
        itemView.setItemValue(value);
        if (enabled) {
            itemView.setItemMoreVisible(View.VISIBLE);
            itemView.setEnabled(true);
        } else {
            itemView.setItemMoreVisible(View.INVISIBLE);
            itemView.setEnabled(false);
        }
    }

    /**
     * Like setSimpleItem, but it also sets the label, and an empty or null value is shown as "0".
     */
    private void setSummaryItem(ReportsSummaryItemView itemView, int nameRes, String value, boolean enabled) {
        itemView.setItemLabel(nameRes);
        itemView.setItemValue(TextUtils.isEmpty(value) ? "0" : value);
        if (enabled) {
            itemView.setItemMoreVisible(View.VISIBLE);
            itemView.setEnabled(true);
        } else {
            itemView.setItemMoreVisible(View.INVISIBLE);
            itemView.setEnabled(false);
        }
    }

    @Override
    public Fragment getTruckFragment() {
        // Time picker for the condition bar, seeded with the fixed timestamp from
        // setupConditionBar plus the current date type and range.
        Bundle arguments = DateRangeFragment.createArguments(1464710400000L, dateType, startTime, endTime);

        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), arguments);
    }

    @Override
    public Fragment getDriverFragment() {
        // Each call builds a new driver list and keeps it; onConditionChanged dereferences this
        // field without a null check, so it must run after this method.
        driverSelectFragment = (ReportDriverFragment) Fragment.instantiate(getActivity(), ReportDriverFragment.class.getName(), null);
        return driverSelectFragment;
    }

    @Override
    public void onConditionChanged(String content, int type) {
        super.onConditionChanged(content, type);
        // The guide is hidden outright only on the first choice, while no name is stored yet; its
        // custom layout is cleared on every change.
        if (TextUtils.isEmpty(selectedDriverName)) {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.clearCustomView();
        // If the chosen name yields an empty id, no load starts below.
        truckId = driverSelectFragment.getDriverId(content);
        selectedDriverName = content;

        if (!TextUtils.isEmpty(truckId)) {
            loadSummary(true);
        }
    }

    @Override
    public void onTimeRangeChanged(int dateType, long start, long end, boolean validDateSelected) {
        super.onTimeRangeChanged(dateType, start, end, validDateSelected);
        // A range change reloads only once a driver is chosen.
        if (!TextUtils.isEmpty(truckId)) {
            loadSummary(true);
        }
    }

    @Override
    protected String getPageName() {
        return getString(ReportResources.StringRes.single_driver_statistics);
    }

    @Override
    public void reloadData() {
        // Refreshes the driver list, not the summary, and does nothing before getDriverFragment
        // has created it.
        if (driverSelectFragment != null) {
            driverSelectFragment.loadDrivers();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pull-to-refresh stays disabled until loadSummary turns it on, so no pull can start
        // before a driver is chosen; a pull reloads without the progress dialog.
        refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadSummary(false);
            }
        });
    }

    /**
     * Maps each row id to the summary type used by onSummaryItemClicked, 0 to 7 in row order; taps
     * after the fragment has detached are ignored.
     */
    @Override
    public void onClick(View view) {
        Analytics.onViewClicked(view);
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        int id = view.getId();
        if (id == ReportResources.IdRes.driver_mileage) {
            onSummaryItemClicked(0);
        } else if (id == ReportResources.IdRes.single_driver_work_time) {
            onSummaryItemClicked(1);
        } else if (id == ReportResources.IdRes.oil_consumption) {
            onSummaryItemClicked(2);
        } else if (id == ReportResources.IdRes.parking_lost_oil_volume) {
            onSummaryItemClicked(3);
        } else if (id == ReportResources.IdRes.rapid_deceleration_event_count) {
            onSummaryItemClicked(4);
        } else if (id == ReportResources.IdRes.rapid_acceleration_event_count) {
            onSummaryItemClicked(5);
        } else if (id == ReportResources.IdRes.speeding_event_count) {
            onSummaryItemClicked(6);
        } else if (id == ReportResources.IdRes.parking_not_flame_out_during_time) {
            onSummaryItemClicked(7);
        } else if (id == ReportResources.IdRes.upgrade_product_layout) {
            // The upgrade prompt opens DemoFeature and records the click with its label as a
            // button event.
            ServiceLocator.get(DemoFeature.class).open(activity);
            Analytics.reportClick(view, getString(ReportResources.StringRes.label_driver_need_upgrade_product),
                    null, "button");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout parameters from the container are applied to the
        // root.
        View view = inflater.inflate(ReportResources.LayoutRes.activity_single_driver_reports_summary, null);

        refreshLayout = (PullRefreshLayout) view.findViewById(ReportResources.IdRes.refresh_layout);
        emptyView = (EmptyView) view.findViewById(ReportResources.IdRes.no_driver_view);
        driverContentLayout = (LinearLayout) view.findViewById(ReportResources.IdRes.driver_content_layout);

        mileageItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.driver_mileage);
        workTimeItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.single_driver_work_time);
        oilConsumptionItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.oil_consumption);
        parkingLostOilItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.parking_lost_oil_volume);
        rapidDecelerationItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.rapid_deceleration_event_count);
        rapidAccelerationItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.rapid_acceleration_event_count);
        speedingItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.speeding_event_count);
        parkingNotFlameOutItem = (ReportsSummaryItemView) view.findViewById(ReportResources.IdRes.parking_not_flame_out_during_time);
        upgradeProductLayout = (LinearLayout) view.findViewById(ReportResources.IdRes.upgrade_product_layout);
        ReportsCenterUtils.setViewClickListeners(view, new int[]{ReportResources.IdRes.driver_mileage,
                ReportResources.IdRes.single_driver_work_time, ReportResources.IdRes.oil_consumption,
                ReportResources.IdRes.parking_lost_oil_volume, ReportResources.IdRes.rapid_deceleration_event_count,
                ReportResources.IdRes.rapid_acceleration_event_count, ReportResources.IdRes.speeding_event_count,
                ReportResources.IdRes.parking_not_flame_out_during_time, ReportResources.IdRes.upgrade_product_layout}, this);

        // Built before setupTitleBar, whose right-button listener uses it.
        reportPresenter = new ReportMenuController((ReportActivity) getActivity());
        reportPresenter.setSelectedIndex(1);

        // Demo status must be known before initDisplayState, which uses it to decide the edition;
        // without login data it stays false.
        LoginDataEntity loginData = SessionStore.getLoginData();
        if (loginData != null) {
            isDemoAccount = loginData.isDemoAccount();
        }

        // Views are bound first because initDisplayState renders into them.
        setupTitleBar();
        setupConditionBar();

        initDisplayState();

        return view;
    }

    /**
     * When the page is shown again, the menu index, title tabs, time arguments and condition bar
     * are restored, and the summary reloads with a dialog if a driver is chosen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reportPresenter.setSelectedIndex(1);
            setupTitleBar();
            readTimeArguments();
            setupConditionBar();

            if (!TextUtils.isEmpty(truckId)) {
                loadSummary(true);
            }
        }
    }
}
