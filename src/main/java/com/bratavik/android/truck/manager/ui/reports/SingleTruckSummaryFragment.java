/*
 * Shows a summary of one truck's mileage, fuel use and driving events for a chosen time range, and
 * gates the fuel items on the truck's edition and installed hardware. A chosen truck starts a
 * chain: product-type lookup, then device lookup, then three summary requests at once. Each
 * summary callback sets its loaded flag and calls updateHardwareView, which redraws only once all
 * three flags are true: it fills the items, then overlays hardware hints. The shared
 * HardwareStatus and SummaryData objects carry results between callbacks and are reset on a truck
 * or range change.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.DateRangeFragment;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks.ResponseCallback;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckAvgOilSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckTotalOilSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckReportsSummaryEntity;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.ReportModeHelper;
import com.bratavik.android.truck.manager.utils.StatisticsTracker;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.ReportsSummaryItemView;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SingleTruckSummaryFragment extends BaseReportFragment {

    /**
     * Hardware and edition facts for the current truck. The initial values (professional edition,
     * no trial, oil sensor and CAN bus present) are the ones resetHardwareStatus restores, so
     * until the lookups answer, and for demo accounts that skip them, no fuel item is gated.
     */
    private static class HardwareStatus {
        public boolean isBasicEdition = false;
        public int trialDaysLeft = 0;
        public boolean hasOilSensor = true;
        public boolean hasCanBus = true;

        /**
         * A trial counts as running only for a positive day count; a countdown of zero or below
         * means no trial.
         */
        public boolean isInTrial() {
            return trialDaysLeft > 0;
        }
    }

    /**
     * Latest summary values, kept as the strings the server returned. Each starts as "0" and the
     * summary callbacks turn a null into "0", so fillSummaryItems never formats a null; "-1" is
     * shown there as unknown.
     */
    private static class SummaryData {
        private String mileage = "0";
        private String totalOil = "0";
        private String avgOil = "0";
        private long startTime;
        private long endTime;
    }

    /**
     * Set only by getDriverFragment; onConditionChanged uses it to turn the selected truck name
     * into an id, so that method must have run before any selection arrives.
     */
    private TruckPickerFragment truckPicker;

    /**
     * Empty or null means no truck is chosen; every load path checks this first and does nothing
     * without it.
     */
    private String truckId;

    private String truckName;

    private boolean isDemoAccount;

    private HardwareStatus hardwareStatus = new HardwareStatus();
    
    private SummaryData summaryData = new SummaryData();

    /**
     * Read from the "enter_mode" argument, with 101 as the default; 102 hides the second title-bar
     * item and turns off editing and toggling of the condition bar.
     */
    private int enterMode = 101;

    @InjectView(R.id.no_car_layout)
    EmptyView mNoCarLayout;

    @InjectView(R.id.car_content_layout)
    LinearLayout mCarContentLayout;

    @InjectView(R.id.install_hard_ware_layout)
    LinearLayout mInstallHardWareLayout;
    
    @InjectView(R.id.upgrade_product_layout)
    LinearLayout mUpdateProductLayout;

    /**
     * The three flags start true so that updateHardwareView can draw the default state when a
     * hardware lookup fails before any summary load; loadSummaryData clears all three before it
     * sends its requests.
     */
    private boolean mileageLoaded = true;

    private boolean avgOilLoaded = true;

    private boolean totalOilLoaded = true;

    @InjectView(R.id.hard_ware_type)
    ImageView mImageViewHardwareType;

    @InjectView(R.id.hard_ware_desc)
    TextView mTextViewHardwareDesc;

    private ReportModeHelper pageHelper;
    
    /**
     * Mileage is never gated by hardware; of the items below, only the two oil consumption items
     * get gating text from updateOilItems.
     */
    @InjectView(R.id.mileage)
    ReportsSummaryItemView mCarMileage;

    // 总油耗
    @InjectView(R.id.total_oil_consumption)
    ReportsSummaryItemView mTotalOilConsumption;
    
    // 平均油耗
    @InjectView(R.id.average_oil_consumption)
    ReportsSummaryItemView mAverageOilConsumption;
    
    
    /**
     * This item and the six after it get a coming-soon text from updateOilItems on every redraw,
     * replacing the placeholder values fillSummaryItems sets.
     */
    @InjectView(R.id.refuel_volume)
    ReportsSummaryItemView mRefuelVolume;
    
    @InjectView(R.id.parking_lost_oil_volume)
    ReportsSummaryItemView mParkingLostOilVolume;
    
    @InjectView(R.id.parking_during_time)
    ReportsSummaryItemView mParkingDuringTime;
    
    @InjectView(R.id.rapid_deceleration_event_count)
    ReportsSummaryItemView mRapidDecelerationEventCount;
    
    @InjectView(R.id.rapid_acceleration_event_count)
    ReportsSummaryItemView mRapidAccelerationEventCount;
    
    @InjectView(R.id.speeding_event_count)
    ReportsSummaryItemView mSpeedingEventCount;
    
    @InjectView(R.id.parking_not_flame_out_during_time)
    ReportsSummaryItemView mParkingNotFlameOut;
    
    /**
     * Views are injected first because updateConditionBar, through readTimeArguments, may hide
     * mNoCarLayout. updateConditionBar also runs before setupActionBar, since it loads enterMode
     * from the arguments and setupActionBar reads it. The demo flag stays false when no login data
     * is stored.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_single_truck_reports_summary, null);
        ButterKnife.inject(this, rootView);
        pageHelper = new ReportModeHelper((ReportActivity) getActivity());
        pageHelper.setCurrentPage(1);
        LoginDataEntity userData = AccountUtils.getLoginData(getActivity());
        if(userData != null) {
            isDemoAccount = userData.isDemoAccount();
        }
        updateConditionBar();
        setupActionBar();
        mNoCarLayout.setGuideLayout(R.layout.select_truck_guide_view);
        mNoCarLayout.setIconRes(R.drawable.img_placeholder_emptygray);
        return rootView;
    }

    /**
     * Starts the first load for a truck passed in the arguments. Regular accounts go through the
     * hardware lookups, which end in loadSummaryData; demo accounts load the summary straight away
     * with the reset hardware status, so nothing is gated for them.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && !TextUtils.isEmpty(truckId)) {
            resetHardwareStatus();
            if (!isDemoAccount) {
                showLoading(getActivity());
                loadHardwareInfo(truckId);
            } else {
                loadSummaryData();
            }

        }
    }

    /**
     * Sets the title texts and both click handlers. The right button calls hideAllFragments(true)
     * and then opens the report menu with the current range and duration mode; the left button
     * finishes the activity only when handleBackPressed returns false.
     */
    private void setupActionBar() {
        final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.setItemText(getString(R.string.single_car_statistics), 1);
        if (enterMode == 102) {
            titleBar.setItemVisibility(8, 2);
        } else {
            titleBar.setItemVisibility(0, 2);
        }
        titleBar.setItemText(getString(R.string.other_report_form), 2);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideAllFragments(true);
                pageHelper.showReportMenu(titleBar.getRightView(), mStartTime, mEndTime, mDurationMode);
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * When shown again, the page takes page 1 in the helper, redraws the title and condition bar
     * and reloads the summary for the current truck. The hardware status from earlier lookups is
     * kept, not fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hide) {
        super.onHiddenChanged(hide);
        if (!hide) {
            pageHelper.setCurrentPage(1);
            setupActionBar();
            updateConditionBar();
            if (!TextUtils.isEmpty(truckId)) {
                loadSummaryData();
            }
        } else {
            // When the fragment is hidden, the current truck id and name are written back into the
            // arguments. parseArguments then restores them when the fragment is shown again, since
            // it reads truckId and truckName from there.
            Bundle args = getArguments();
            if (args != null) {
                args.putString("extra_truck_id", truckId);
                args.putString("extra_truck_name", truckName);
            }
        }
    }

    /**
     * First step of the hardware chain. The truck id is sent as a one-element filter list, and
     * only the first returned entry is read. Any success callback moves on to loadDeviceInfo, even
     * for a failed or empty reply. A network failure ends the chain: no summary request is made,
     * and updateHardwareView draws with the loaded flags as they stand.
     */
    private void loadHardwareInfo(String groupName) {
        List<String> filterGroup = new ArrayList<String>();
        filterGroup.add(groupName);
        
        TruckApi.getProductTypes(getActivity(), filterGroup, new ResponseCallback<GSPTruckProduceTypeResponse>() {

            @Override
            public void onSuccess(int statusCode, GSPTruckProduceTypeResponse response) {
                if (isAdded()) {
                    if (response != null && response.isSuccess()) {
                        List<GSPTruckProductTypeEntity> types = response.getData();
                        if (types != null && types.size() > 0) {
                            GSPTruckProductTypeEntity entity = types.get(0);
                            // An entry that is not professional counts as the basic edition, and
                            // its trial countdown then decides whether the oil items stay usable.
                            hardwareStatus.isBasicEdition = !entity.isProfessionalEdition();
                            hardwareStatus.trialDaysLeft = entity.getTrailCountDown();
                        }
                    }
                    loadDeviceInfo(truckId);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                showNetworkError();
                dismissLoading();
                updateHardwareView();
            }
        });
    }

    /**
     * Second step: reads the oil-sensor and CAN-bus flags from the first device, then starts the
     * summary load. An empty or unsuccessful reply keeps the reset values, true for both, so
     * nothing is gated. A failure closes the loading indicator without a network-error message,
     * and no summary is requested.
     */
    private void loadDeviceInfo(String truckId) {

        TruckApi.getTruckDevices(getActivity(), truckId, new ResponseCallback<TruckDeviceResponse>() {

            @Override
            public void onSuccess(int statusCode, TruckDeviceResponse response) {
                if (isAdded()) {
                    if (response != null && response.isSuccess()) {
                        List<TruckDeviceInfoEntity> devices = response.getData();
                        if (devices != null && devices.size() > 0) {
                            TruckDeviceInfoEntity entity = devices.get(0);
                            hardwareStatus.hasOilSensor = entity.hasOilTemperature();
                            hardwareStatus.hasCanBus = entity.getHasCanBus();
                        }
                    }
                    loadSummaryData();
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                dismissLoading();
                updateHardwareView();
            }
        });
    }

    /**
     * Overlays gating text on the oil items after fillSummaryItems has set their values. Basic
     * edition without a trial: no CAN bus gives the no-hardware text, a CAN bus gives the upgrade
     * text. In a trial, or on the professional edition, only a missing CAN bus gets text. Example:
     * basic, trialDaysLeft 0, hasCanBus true gives the upgrade text in C1. Gated items stay
     * enabled but hide the arrow, so a tap still reaches canQueryOilData.
     */
    private void updateOilItems() {
        String desc = null;
        int textColor = 0;
        // C5 is the default value color; it changes to C1 only when a gating text replaces the
        // values.
        textColor = getResources().getColor(R.color.C5);
        if (hardwareStatus.isBasicEdition) {
            if (!hardwareStatus.isInTrial()) {
                if (!hardwareStatus.hasCanBus) {
                    desc = getString(R.string.no_hardware_installed);
                } else {
                    desc = getString(R.string.need_upgrade_to_professional_edition);
                }
            } else {
                if (!hardwareStatus.hasCanBus) {
                    desc = getString(R.string.no_hardware_installed);
                }
            }
            if (desc != null) {
                textColor = getResources().getColor(R.color.C1);
                
                setItemState(mTotalOilConsumption, desc, false, true);
                setItemState(mAverageOilConsumption, desc, false, true);
            }
        } else {
            if (!hardwareStatus.hasCanBus) {
                desc = getString(R.string.no_hardware_installed);
                textColor = getResources().getColor(R.color.C1);
                
                setItemState(mTotalOilConsumption, desc, false, true);
                setItemState(mAverageOilConsumption, desc, false, true);
            }
        }
        // The color is set on both items in every case, so a truck without gating text gets C5
        // back after a gated one.
        mTotalOilConsumption.setItemTextColor(textColor);
        mAverageOilConsumption.setItemTextColor(textColor);

        // The seven remaining items are always overwritten with this text, disabled and without an
        // arrow, whatever fillSummaryItems put there.
        desc = getString(R.string.label_coming_soon);

        bindPendingItem(mRefuelVolume, desc, false);

        bindPendingItem(mParkingLostOilVolume, desc, false);

        bindPendingItem(mParkingDuringTime, desc, false);

        bindPendingItem(mRapidDecelerationEventCount, desc, false);

        bindPendingItem(mRapidAccelerationEventCount, desc, false);

        bindPendingItem(mSpeedingEventCount, desc, false);

        bindPendingItem(mParkingNotFlameOut, desc, false);
        
    }

    /**
     * Reads the arguments, then pushes their state to the condition bar if getConditionBar returns
     * one. The same fixed timestamp is passed here and to DateRangeFragment in getTruckFragment.
     */
    private void updateConditionBar() {
        readTimeArguments();
        ReportsConditionBar.ConditionCallback controller = getConditionBar();
        if (controller != null) {
            controller.onModifyChanged(false);
            controller.onDateSelected(1430409600000L);
            controller.onTimeRangeChanged(mDurationMode, mStartTime, mEndTime, true);
            if (enterMode == 102) {
                controller.onEditEnabledChanged(false);
                controller.onConditionToggled(false);
            } else {
                controller.onEditEnabledChanged(true);
                controller.onConditionToggled(true);
            }
            // With no truck name, the bar shows the select-truck prompt.
            if (TextUtils.isEmpty(truckName)) {
                controller.onConditionChanged(getString(R.string.label_select_truck), 0);
            } else {
                controller.onConditionChanged(truckName, 0);
            }
        }
    }

    /**
     * Adds the truck id, name and entry mode to the base class's time arguments. Values are only
     * overwritten when arguments exist, and the no-truck layout is only ever hidden here, never
     * shown again.
     */
    @Override
    protected void readTimeArguments() {
        super.readTimeArguments();
        Bundle args = getArguments();
        if (args != null) {
            truckId = args.getString("extra_truck_id");
            truckName = args.getString("extra_truck_name");
            enterMode = args.getInt("enter_mode", 101);
        }
        if (!TextUtils.isEmpty(truckId)) {
            mNoCarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新硬件提示界面
     */
    private void updateHardwareView() {
        // Returns at once until all three summary callbacks have finished, so a load draws only
        // once, on whichever reply comes last. Then one hint panel is picked. Basic edition in a
        // trial: the install panel with a day count, using the upgrade text with a CAN bus and the
        // buy-computer text without. Basic without a trial: the upgrade panel with a CAN bus, the
        // install panel without. Professional: the install panel only without a CAN bus.
        if (mileageLoaded && avgOilLoaded && totalOilLoaded) {
            mNoCarLayout.setVisibility(View.GONE);
            mCarContentLayout.setVisibility(View.VISIBLE);
            // Default image; only the trial case below replaces it.
            mImageViewHardwareType.setImageResource(R.drawable.img_buy_oil_device);
            if (hardwareStatus.isBasicEdition) {
                if (hardwareStatus.isInTrial()) { // 有试用时间
                    mUpdateProductLayout.setVisibility(View.GONE);
                    mInstallHardWareLayout.setVisibility(View.VISIBLE);
                    String desc = null;
                    if (hardwareStatus.hasCanBus) {
                        desc = getString(R.string.label_need_upgrade_product_in_trail_time, hardwareStatus.trialDaysLeft);
                    } else {
                        desc = getString(R.string.label_need_buy_computer_in_trail_time, hardwareStatus.trialDaysLeft);
                    }
                    
                    mImageViewHardwareType.setImageResource(R.drawable.img_timer);
                    mTextViewHardwareDesc.setText(desc);
                } else { // 无试用时间
                    if (hardwareStatus.hasCanBus) {
                        mUpdateProductLayout.setVisibility(View.VISIBLE);
                        mInstallHardWareLayout.setVisibility(View.GONE);
                    } else {
                        mUpdateProductLayout.setVisibility(View.GONE);
                        mInstallHardWareLayout.setVisibility(View.VISIBLE);
                        mTextViewHardwareDesc.setText(R.string.label_need_buy_computer);
                    }
                }
            } else {
                mUpdateProductLayout.setVisibility(View.GONE);
                if (!hardwareStatus.hasCanBus) {
                    mInstallHardWareLayout.setVisibility(View.VISIBLE);
                    mTextViewHardwareDesc.setText(R.string.label_need_buy_computer);
                } else {
                    mInstallHardWareLayout.setVisibility(View.GONE);
                }
            }
            
            // Order matters: updateOilItems must come after fillSummaryItems, since it overwrites
            // values that method sets.
            fillSummaryItems(summaryData);
            updateOilItems();
        }
    }
    
    /**
     * A range within one day opens the daily report, with start and end turned from milliseconds
     * into seconds (1,700,000,000,000 ms becomes 1,700,000,000 s). Longer ranges open a list
     * report. Its header value is the matching summary string for stat types 0, 2 and 10, and "0"
     * for any other type. Types 2 and 10 have their own screens.
     */
    private void openDetailReport(int statType) {
         if(DurationUtils.isSameDay(mStartTime, mEndTime)) {
             long startTime = mStartTime / 1000L;
             long endTime = mEndTime / 1000L;
             ActivityLauncher.startTruckDailyReport(getActivity(), truckId, truckName, startTime, endTime);
         } else {
             String value = null;
             if(statType == 0) {
                 value = summaryData.mileage;
             } else if(statType == 2) {
                 value = summaryData.avgOil;
             } else if(statType == 10) {
                 value = summaryData.totalOil;
             } else {
                 value = "0";
             }
             value = DurationUtils.formatReportValue(getActivity(), value, statType);
             Bundle args = BaseReportsListActivity.createArguments(mStartTime, mEndTime, mDurationMode, statType,
                     truckId, truckName, value);
             if(statType == 2) {
                 ActivityLauncher.startAvgOilReport(getActivity(), args);
             } else if(statType == 10) {
                 ActivityLauncher.startTotalOilReport(getActivity(), args);
             } else {
                 ActivityLauncher.startReportsList(getActivity(), args);
             }
         }
    }

    /**
     * Maps each item to a stat type: mileage 0, average oil 2, parking lost oil 3, rapid
     * deceleration 4, rapid acceleration 5, speeding 6, parking not flamed out 7, parking time 8,
     * refuel 9, total oil 10. The same code goes to openDetailReport and to the tracked event
     * label. canQueryOilData gates the oil consumption items and canQueryOilVolume the oil volume
     * items. Both hardware panels open the hint page.
     */
    @OnClick({
            R.id.parking_lost_oil_volume, R.id.rapid_deceleration_event_count, R.id.rapid_acceleration_event_count,
            R.id.speeding_event_count, R.id.parking_not_flame_out_during_time, R.id.upgrade_product_layout,
            R.id.mileage, R.id.total_oil_consumption, R.id.average_oil_consumption, R.id.refuel_volume,
            R.id.parking_during_time, R.id.install_hard_ware_layout})
    public void onCarItemViewClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_product_layout:
                showUpgradeHint();
                break;
            case R.id.mileage:
                openDetailReport(0);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(0),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;
            case R.id.total_oil_consumption:
                if (canQueryOilData()) {
                    openDetailReport(10);
                    // Tracking happens only when the gate passes, so a blocked tap records no
                    // event.
                    StatisticsTracker.onEvent(getActivity(), "stat_truck",
                            StatisticsTracker.getStatTypeLabel(10),
                            StatisticsTracker.getDurationLabel(mDurationMode));
                }
                break;
            case R.id.average_oil_consumption:
                if (canQueryOilData()) {
                    openDetailReport(2);
                    StatisticsTracker.onEvent(getActivity(), "stat_truck",
                            StatisticsTracker.getStatTypeLabel(2),
                            StatisticsTracker.getDurationLabel(mDurationMode));
                }
                break;
                
            case R.id.refuel_volume:
                if (canQueryOilVolume()) {
                    openDetailReport(9);
                    StatisticsTracker.onEvent(getActivity(), "stat_truck",
                            StatisticsTracker.getStatTypeLabel(9),
                            StatisticsTracker.getDurationLabel(mDurationMode));
                }
                break;
            case R.id.parking_lost_oil_volume:
                if (canQueryOilVolume()) {
                    openDetailReport(3);
                    StatisticsTracker.onEvent(getActivity(), "stat_truck",
                            StatisticsTracker.getStatTypeLabel(3),
                            StatisticsTracker.getDurationLabel(mDurationMode));
                }
                break;
            case R.id.parking_during_time:
                openDetailReport(8);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(8),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;

            case R.id.rapid_deceleration_event_count:
                openDetailReport(4);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(4),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;

            case R.id.rapid_acceleration_event_count:
                openDetailReport(5);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(5),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;

            case R.id.speeding_event_count:
                openDetailReport(6);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(6),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;

            case R.id.parking_not_flame_out_during_time:
                openDetailReport(7);
                StatisticsTracker.onEvent(getActivity(), "stat_truck",
                        StatisticsTracker.getStatTypeLabel(7),
                        StatisticsTracker.getDurationLabel(mDurationMode));
                break;
            case R.id.install_hard_ware_layout:
                showUpgradeHint();
                break;
        }
    }

    /**
     * Returns true when total and average oil may be opened. For the basic edition the test
     * reduces to "no running trial or no CAN bus", which opens the hardware intro with code 7. The
     * professional edition is blocked only without a CAN bus, with code 8. Example: basic,
     * trialDaysLeft 3, hasCanBus true passes.
     */
    private boolean canQueryOilData() {
        if (hardwareStatus.isBasicEdition) {
            if (!hardwareStatus.isInTrial() || (hardwareStatus.isInTrial() && !hardwareStatus.hasCanBus)) {
                ActivityLauncher.startHardwareIntro(getActivity(), 7,
                        getString(R.string.label_etc_summary_report));
                return false;
            }
        } else {
            if (!hardwareStatus.hasCanBus) {
                ActivityLauncher.startHardwareIntro(getActivity(), 8,
                        getString(R.string.label_etc_summary_report));
                return false;
            }
        }
        return true;
    }

    /**
     * Same shape as canQueryOilData but keyed on the oil sensor, with intro codes 2 and 4. The
     * basic edition is blocked whenever no trial runs, even when a sensor is present.
     */
    private boolean canQueryOilVolume() {
        if (hardwareStatus.isBasicEdition) {
            if (!hardwareStatus.isInTrial() || (hardwareStatus.isInTrial() && !hardwareStatus.hasOilSensor)) {
                ActivityLauncher.startHardwareIntro(getActivity(), 2,
                        getString(R.string.label_etc_summary_report));
                return false;
            }
        } else {
            if (!hardwareStatus.hasOilSensor) {
                ActivityLauncher.startHardwareIntro(getActivity(), 4,
                        getString(R.string.label_etc_summary_report));
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the intro page for a tap on either hardware panel. The basic edition always gets code
     * 7. The professional edition gets 8 without a CAN bus, otherwise 4 without an oil sensor, and
     * nothing when both are present.
     */
    private void showUpgradeHint() {
        if (hardwareStatus.isBasicEdition) {
            ActivityLauncher.startHardwareIntro(getActivity(), 7,
                    getString(R.string.label_etc_summary_report));
        } else {
            if (!hardwareStatus.hasCanBus) {
                ActivityLauncher.startHardwareIntro(getActivity(), 8,
                        getString(R.string.label_etc_summary_report));
            } else {
                if (!hardwareStatus.hasOilSensor) {
                    ActivityLauncher.startHardwareIntro(getActivity(), 4,
                            getString(R.string.label_etc_summary_report));
                }
            }
        }
    }

    /**
     * 检查数据是否加载完成
     */
    private void checkAllLoaded() {
        // Closes the loading indicator only when the last of the three summary replies has
        // arrived, whatever order they come in.
        if (mileageLoaded && avgOilLoaded && totalOilLoaded) {
            dismissLoading();
        }
    }

    /**
     * Sends the three summary requests together for the current truck and range. The loading
     * indicator is shown only if the hardware chain has not shown it already. The flags are
     * cleared before any request goes out, so an early reply cannot trigger a redraw while the
     * other two are still pending.
     */
    private void loadSummaryData() {
        if (!TextUtils.isEmpty(truckId)) {
            if (!isLoadingShown()) {
                showLoading(getActivity());
            }
            mileageLoaded = false;
            totalOilLoaded = false;
            avgOilLoaded = false;
            DriverSummaryApi.getMileageSummary(getActivity(), truckId, mStartTime, mEndTime,
                    new ResponseCallback<SingleTruckSummaryResponse>() {

                        @Override
                        public void onSuccess(int statusCode, SingleTruckSummaryResponse response) {
                            if (isAdded()) {
                                // An unsuccessful reply goes to handleErrorResponse, and a
                                // successful one without data shows a data error. In both cases
                                // the earlier mileage stays, which is "0" after a reset.
                                if (response != null) {
                                    if (response.isSuccess()) {
                                        TruckReportsSummaryEntity entity = response.getData();
                                        if (entity != null) {
                                            summaryData.mileage = entity.getAllMileage();
                                        } else {
                                            AppUtils.showDataError(getActivity());
                                        }
                                    } else {
                                        final String message = response.getMessage();
                                        handleErrorResponse(message, response.getCode());
                                    }
                                }
                                // A null from the server becomes "0", so formatting never sees
                                // null.
                                if(summaryData.mileage == null) {
                                    summaryData.mileage = "0";
                                }
                                mileageLoaded = true;
                                checkAllLoaded();
                                updateHardwareView();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            // A network failure, unlike a bad reply, always replaces the value
                            // with "0".
                            showNetworkError();
                            summaryData.mileage = "0";
                            mileageLoaded = true;
                            checkAllLoaded();
                            updateHardwareView();

                        }

                    });

            DriverSummaryApi.getTotalOilSummary(getActivity(), truckId, mStartTime, mEndTime,
                    new ResponseCallback<SingleTruckTotalOilSummaryResponse>() {

                        @Override
                        public void onSuccess(int statusCode, SingleTruckTotalOilSummaryResponse response) {
                            // Unlike the mileage callback, this one does not report
                            // errors. A failed or empty reply leaves the earlier totalOil value in
                            // place, which is the reset "0" after a truck or duration change.
                            if (!isAdded()) {
                                return;
                            }
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                summaryData.totalOil = response.getData().getTotalOilConsumption();
                            }
                            if(summaryData.totalOil == null) {
                                summaryData.totalOil = "0";
                            }
                            totalOilLoaded = true;
                            checkAllLoaded();
                            updateHardwareView();

                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            // A network failure forces "0" even over a value loaded earlier, and
                            // still marks the request done so the redraw is not held back.
                            summaryData.totalOil = "0";
                            totalOilLoaded = true;
                            checkAllLoaded();
                            updateHardwareView();

                        }
                    });

            DriverSummaryApi.getAvgOilSummary(getActivity(), truckId, mStartTime, mEndTime,
                    new ResponseCallback<SingleTruckAvgOilSummaryResponse>() {

                        @Override
                        public void onSuccess(int statusCode, SingleTruckAvgOilSummaryResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            // Only a successful reply with data replaces the value, and a null
                            // becomes "0", as for total oil.
                            if (response != null && response.isSuccess() && response.getData() != null) {
                                summaryData.avgOil = response.getData().getAvgOilConsumption();
                            }
                            if(summaryData.avgOil == null) {
                                summaryData.avgOil = "0";
                            }
                            avgOilLoaded = true;
                            checkAllLoaded();
                            updateHardwareView();
                        }

                        @Override
                        public void onFailure(int statusCode, Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            // A failure sets "0" and still marks the request done, so the last
                            // reply can still trigger the redraw.
                            summaryData.avgOil = "0";
                            avgOilLoaded = true;
                            checkAllLoaded();
                            updateHardwareView();
                        }
                    });
        }
    }
    
    /**
     * Formats the three loaded values with stat codes 0, 10 and 2, the same codes openDetailReport
     * uses. A "-1" shows the unknown text and disables that item. The remaining items get zero
     * placeholders, which updateOilItems then replaces.
     */
    private void fillSummaryItems(SummaryData data) {
        String value = DurationUtils.formatSummaryValue(getActivity(), data.mileage, 0);
        bindItem(mCarMileage, R.string.mileage, value, true);
        if("-1".equals(data.totalOil)) {
            bindItem(mTotalOilConsumption, R.string.total_oil_consumption, getString(R.string.unknow_value), false);
        } else {
            String totalOil = DurationUtils.formatSummaryValue(getActivity(), data.totalOil, 10);
            bindItem(mTotalOilConsumption, R.string.total_oil_consumption, totalOil, true);
        }
        if("-1".equals(data.avgOil)) {
            bindItem(mAverageOilConsumption, R.string.average_oil_consumption, getString(R.string.unknow_value), false);
        }else {
            String avgOil = DurationUtils.formatSummaryValue(getActivity(), data.avgOil, 2);
            bindItem(mAverageOilConsumption, R.string.average_oil_consumption, avgOil, true);
        }
        
        String tmpValue = getString(R.string.label_reports_oil_volume_formatter, "0");
        bindItem(mRefuelVolume, R.string.add_oil, tmpValue, true);
        
        tmpValue = getString(R.string.label_reports_oil_volume_formatter, "0");
        bindItem(mParkingLostOilVolume, R.string.falme_out_oil_less, tmpValue, true);
        
        tmpValue = DurationUtils.formatDuration(getActivity(), data.startTime);
        bindItem(mParkingDuringTime, R.string.stay_time, tmpValue, true);

        tmpValue = getString(R.string.label_reports_event_count_formatter, "0");
        bindItem(mRapidDecelerationEventCount, R.string.rapid_deceleration, tmpValue, true);

        tmpValue = getString(R.string.label_reports_event_count_formatter, "0");
        bindItem(mRapidAccelerationEventCount, R.string.rapid_acceleration, tmpValue, true);

        tmpValue = getString(R.string.label_reports_event_count_formatter, "0");
        bindItem(mSpeedingEventCount, R.string.speeding, tmpValue, true);        

        tmpValue = DurationUtils.formatDuration(getActivity(), data.endTime);
        bindItem(mParkingNotFlameOut, R.string.parking_not_flame_out, tmpValue, true);
    }

    /**
     * The last flag switches both the arrow and the enabled state: true shows the arrow and
     * enables the item, false hides the arrow and disables it.
     */
    private void bindItem(ReportsSummaryItemView view, int textId, String value, boolean resetColor) {
        view.setItemLabel(textId);
        view.setItemValue(value);
        if(resetColor) {
            view.setItemMoreVisible(View.VISIBLE);
            view.setEnabled(true);
        } else {
            view.setItemMoreVisible(View.INVISIBLE);
            view.setEnabled(false);
        }
    }

    /**
     * One flag drives both the arrow and the enabled state; the label is left as bindItem set it.
     */
    private void bindPendingItem(ReportsSummaryItemView view, String pendingText, boolean enabled) {
        setItemState(view, pendingText, enabled, enabled);
    }

    /**
     * Changes the value, enabled state and arrow but never the label, so the label set by bindItem
     * stays.
     */
    private void setItemState(ReportsSummaryItemView view, String value, boolean showMore, boolean enabled) {
        view.setItemValue(value);
        view.setEnabled(enabled);
        view.setItemMoreVisible(showMore ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same string as the title set in setupActionBar.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.single_car_statistics);
    }

    /**
     * Restores the values under which no item is gated. It runs before each new hardware chain, so
     * a previous truck's status does not carry over when the next truck's lookups fail or return
     * nothing.
     */
    private void resetHardwareStatus() {
        hardwareStatus.isBasicEdition = false;
        hardwareStatus.trialDaysLeft = 0;
        hardwareStatus.hasCanBus = true;
        hardwareStatus.hasOilSensor = true;
    }

    /**
     * Clears only the three loaded values. After a truck or range change, a total or average reply
     * without data then shows "0" instead of the previous result.
     */
    private void resetSummaryData() {
        summaryData.mileage = "0";
        summaryData.totalOil = "0";
        summaryData.avgOil = "0";
    }
    
    /**
     * After the base class takes the new range, reloads the summary for the current truck; the
     * hardware status is kept, since the truck has not changed.
     */
    @Override
    public void onTimeRangeChanged(int mode, long startTime, long endTime, boolean updateTitle) {
        super.onTimeRangeChanged(mode, startTime, endTime, updateTitle);
        if(!TextUtils.isEmpty(truckId)) {
            resetSummaryData();
            loadSummaryData();            
        }
    }

    /**
     * The selected item is a truck name, and truckPicker maps it to an id. An empty id stores the
     * new name and id but reloads nothing. A valid id resets both shared states and starts the
     * same way as onActivityCreated.
     */
    @Override
    public void onConditionChanged(String item, int index) {
        super.onConditionChanged(item, index);
        mNoCarLayout.dismissGuide();
        truckName = item;
        truckId = truckPicker.getTruckId(truckName);
        if (!TextUtils.isEmpty(truckId)) {
            resetHardwareStatus();
            resetSummaryData();
            if (!isDemoAccount) {
                showLoading(getActivity());
                loadHardwareInfo(truckId);
            } else {
                loadSummaryData();
            }
        }
    }

    /**
     * Supplies the date-range picker, seeded with the current duration mode and range.
     */
    @Override
    public Fragment getTruckFragment() {
        Bundle args = DateRangeFragment.createArguments(1430409600000L, mDurationMode, mStartTime, mEndTime);
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), args);
    }

    /**
     * Refreshes the truck list only once getDriverFragment has created the picker.
     */
    @Override
    public void reloadData() {
        if(truckPicker != null) {
            truckPicker.refresh();
        }
    }

    /**
     * Creates a new picker on each call and keeps it in truckPicker, replacing any earlier one.
     */
    @Override
    public Fragment getDriverFragment() {
        truckPicker = (TruckPickerFragment) Fragment.instantiate(getActivity(), TruckPickerFragment.class.getName(), null);
        return truckPicker;
    }
}
