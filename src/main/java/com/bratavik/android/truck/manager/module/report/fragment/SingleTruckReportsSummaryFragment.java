/*
 * Shows one truck's mileage, oil and driving figures for a chosen date range, and routes taps to
 * detail lists or to hardware and upgrade prompts. Loading runs as a chain: loadTruckServiceStatus
 * checks whether the service has expired, then for non-demo accounts loadProductType and
 * loadDeviceInfo fill hardwareState, and loadReports sends three report requests in parallel. Each
 * reply writes into the shared summaryData and sets its own loaded flag. The progress dialog
 * closes and refreshView draws the screen only once all three flags are true. The truck and range
 * come from the arguments and the condition bar; a truck change restarts the whole chain, while a
 * range change reloads only the reports.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.module.report.BaseReportsListFragment;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckAvgOilSummaryResponse;
import com.bratavik.android.truck.manager.module.report.api.TruckReportsSummaryResponse;
import com.bratavik.android.truck.manager.module.report.api.TruckTotalOilSummaryResponse;
import com.bratavik.android.truck.manager.module.report.entity.TruckReportsSummaryEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.helper.TruckReportMenuController;
import com.bratavik.android.truck.manager.module.report.view.ReportsSummaryItemView;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.util.OutOfDateServiceLoader;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the empty view's button listener for the renew action and as the click listener for
 * every summary item and both hardware layouts.
 */
public class SingleTruckReportsSummaryFragment extends ReportFilterFragment implements EmptyView.ButtonClickListener, android.view.View.OnClickListener {
    /**
     * Argument keys for the preselected truck; onHiddenChanged writes the current truck back under
     * the same keys.
     */
    public static final String EXTRA_TRUCK_ID="extra_truck_id";
    public static final String EXTRA_TRUCK_NAME="extra_truck_name";
    private TruckReportMenuController reportModeController;

    private TruckSelectFragment truckSelectFragment;
    private String truckId;
    private String truckName;
    /**
     * In simple mode the other-report title item is hidden and the condition bar is locked. Any
     * other stored value behaves like normal mode.
     */
    public static final int ENTER_MODE_SIMPLE=102;
    public static final int ENTER_MODE_NORMAL=101;
    public static final String ENTER_MODE="enter_mode";
    private int enterMode=ENTER_MODE_NORMAL;
    /**
     * Shared by the three report callbacks and by bindSummaryData. Values are kept as strings, and
     * "-1" marks an oil figure that failed to load.
     */
    private SummaryData summaryData=new SummaryData();
    /**
     * Filled by loadProductType and loadDeviceInfo. It is read by refreshView,
     * refreshHardwareState and the access checks to choose prompts and item text.
     */
    private HardwareState hardwareState=new HardwareState();
    private boolean isDemoAccount;
    /**
     * Called by every report callback, so the dialog closes only after the last of the three
     * replies, in whatever order they arrive.
     */
    private void finishLoadingIfReady(){
        if(mileageLoaded&&avgOilLoaded&&totalOilLoaded){
            dismissProgressDialog();
        }
    }
    /**
     * Set when the user taps renew; onResume clears it and checks the service status again, so the
     * screen picks up a renewal made elsewhere.
     */
    private boolean renewPending=false;
    /**
     * The two oil figures are shown or hidden together. For example, avg "5.2" with total "-1"
     * leaves both as "-1", so no average appears next to a missing total.
     */
    private void clearInvalidValues(SummaryData data){
        if("-1".equals(data.avgOilConsumption)||"-1".equals(data.totalOilConsumption)){
            data.avgOilConsumption="-1";
            data.totalOilConsumption="-1";
        }
    }
    /**
     * Overrides the oil items with a hardware message when the edition and CAN bus state call for
     * one, colours them, then marks the seven event and parking items as coming soon. It must run
     * after bindSummaryData, because it replaces values and enabled states that bindSummaryData
     * has just set.
     */
    private void refreshHardwareState(){
        String itemValue=null;
        int vColor= getResources().getColor(R.color.C5);
        if(hardwareState.isBasicEdition){
            
            // A basic edition still in its trial shows a message only when there is no CAN bus.
            // Once the trial has ended, it always shows one: no hardware without CAN bus, upgrade
            // with it.
            if (hardwareState.hasTrialTimeLeft()){
                if(!hardwareState.hasCanBus){
                    itemValue=getString(R.string.no_hardware_installed);
                }
            }else {
                if(!hardwareState.hasCanBus){
                   itemValue=getString(R.string.no_hardware_installed); 
                }else {
                   itemValue =getString(R.string.need_upgrade_to_professional_edition);  
                }
                
            }
            // A null itemValue means the oil figures stay as bound, and the colour stays C5.
            if(itemValue!=null){
                setItemValueState(totalOilItem,itemValue,false,true);
                setItemValueState(avgOilItem,itemValue,false,true);
                vColor=getResources().getColor(R.color.C1);
            }
        }else {
            // The professional edition shows the no-hardware message only when the CAN bus is
            // missing.
            if(!hardwareState.hasCanBus){
                itemValue=getString(R.string.no_hardware_installed);
                setItemValueState(totalOilItem,itemValue,false,true);
                setItemValueState(avgOilItem,itemValue,false,true);
                vColor=getResources().getColor(R.color.C1);
            }
        }
        totalOilItem.setItemTextColor(vColor);
        // An average oil item whose value equals the mileage_short string always gets C1, whatever
        // the hardware state.
        CharSequence avgOilValue= avgOilItem.getItemValue();
        if(getString(R.string.mileage_short).equals(avgOilValue)){
            avgOilItem.setItemTextColor(getResources().getColor(R.color.C1));
        }else {
            avgOilItem.setItemTextColor(vColor);
        }
        // Passing false as the more flag also disables each of these items through
        // setComingSoonItem, so they stay disabled even though bindSummaryData enabled them.
        final String comingSoonLabel=getString(R.string.label_coming_soon);
        setComingSoonItem(refuelItem,comingSoonLabel,false);
        setComingSoonItem(parkingLostOilItem,comingSoonLabel,false);
        setComingSoonItem(parkingTimeItem,comingSoonLabel,false);
        setComingSoonItem(rapidDecelItem,comingSoonLabel,false);
        setComingSoonItem(rapidAccelItem,comingSoonLabel,false);
        setComingSoonItem(speedingItem,comingSoonLabel,false);
        setComingSoonItem(parkingNotFlameOutItem,comingSoonLabel,false);
    }

    /**
     * Gates the total and average oil details. A basic edition needs both trial time and a CAN
     * bus, and a professional edition needs only the CAN bus. On refusal a request goes through
     * NavigationService, and false stops openReportDetail.
     */
    private boolean checkOilReportAccess(){
      if(hardwareState.isBasicEdition){
          if (!hardwareState.hasTrialTimeLeft()||!hardwareState.hasCanBus) {
              ServiceLocator.get(NavigationService.class).sendOilRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
              return false;
          }
      }else {
          if(!hardwareState.hasCanBus) {
              ServiceLocator.get(NavigationService.class).sendAlarmRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
              return false;
          }
      }
      return true;
    }
    /**
     * Same shape as checkOilReportAccess, but it tests the oil temperature flag. It gates the
     * refuel and parking lost oil details.
     */
    private boolean checkRefuelReportAccess(){
        if(hardwareState.isBasicEdition){
            if (!hardwareState.hasTrialTimeLeft()||!hardwareState.hasOilTemperature) {
               ServiceLocator.get(NavigationService.class).sendAlarmRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
                return false;
            }
        }else {
            if(!hardwareState.hasOilTemperature) {
               ServiceLocator.get(NavigationService.class).sendOilRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
                return false;
            }
        }
        return true;
    }
    /**
     * These start true so that refreshView and finishLoadingIfReady are not blocked before the
     * first loadReports call. loadReports sets them false.
     */
    private boolean mileageLoaded=true;
    private boolean avgOilLoaded=true;
    private boolean totalOilLoaded=true;
    /**
     * First step of the load chain; callers show the progress dialog before calling it.
     */
    private void loadTruckServiceStatus(final String truckId){
        final List<String> truckIdList=new ArrayList<>();
        truckIdList.add(truckId);
        OutOfDateServiceLoader.loadOutOfDateServices(getActivity(), truckIdList, false, new OutOfDateServiceLoader.OutOfDateCallback() {
            @Override
            public void onSuccess(List<TruckServiceOutOfDateEntity> entities) {
               // The reply can arrive after the view is gone; the empty view and item views must
               // not be touched then.
               if(isViewDestroyed()){
                   return ;
               }
                if(entities!=null&&entities.size()>0){
                    TruckServiceOutOfDateEntity truckServiceOutOfDateEntity= entities.get(0);
                    // serviceOutOfDate takes the isZeroOrLess result for the first entity's days,
                    // and stays unchanged when the list is empty. When it is true, the empty view
                    // shows view type 6 with this fragment as button listener, and no reports are
                    // loaded.
                    serviceOutOfDate = OutOfDateServiceLoader.isZeroOrLess(truckServiceOutOfDateEntity.getDays());
                    if(serviceOutOfDate){
                        dismissProgressDialog();
                        emptyView.setPositionMode(true, 2);
                        emptyView.updateTopPosition(-EmptyView.getScreenHeightRatioPixels(getActivity()),false);
                        emptyView.showViewTypeWithListener(6,SingleTruckReportsSummaryFragment.this);
                        return ;   
                    }
                }

                // Demo accounts skip the edition and device lookups, so the default hardwareState
                // applies.
                if(isDemoAccount){
                    loadReports();
                }else {
                    loadProductType(truckId);
                }

            }

            @Override
            public void onError(int errorCode) {
                // Because the loaded flags are true outside a report load, refreshView here still
                // draws with the current summaryData and hardwareState.
                ToastUtils.showErrorByCode(getActivity(),errorCode);
                dismissProgressDialog();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
        });
    }
    /**
     * Shared by the two oil callbacks, so a failed pair of oil replies shows a single toast.
     * loadReports resets it on each run.
     */
    private boolean errorShown;
    private boolean serviceOutOfDate=false;//服务已过期
    /**
     * The range check comes first. A range inside one day opens the trail replay instead of a
     * detail list, whatever the report type.
     */
    private void openReportDetail(int reportType){
        if(ReportsCenterUtils.isSameDay(startTime,endTime)){
            final long timeStamp=1000;
            // The replay takes seconds, so the millisecond times are divided by 1000; for example,
            // 1700000000000 becomes 1700000000.
            long start_time=startTime/timeStamp;
            long end_time=endTime/timeStamp;
            ServiceLocator.get(NavigationService.class).openEventReplayTrail(getActivity(),truckId,truckName,start_time,end_time);
            return;
        }
        String filterValue;
        // Only types 0, 2 and 10 have a summary figure; every other type passes "0" as the filter
        // value.
        if(reportType== 0){
            filterValue=summaryData.mileage;
        }else  if(reportType==2){
            filterValue=summaryData.avgOilConsumption;
        }else if(reportType==10) {
            filterValue=summaryData.totalOilConsumption;
        }else {
            filterValue="0";  
        } 
        filterValue=ReportsCenterUtils.formatChartValue(getActivity(),filterValue,reportType);
        Bundle args= BaseReportsListFragment.buildArguments(startTime,endTime,dateType,reportType, truckId,truckName,filterValue);
        // Types 2 and 10 have their own list screens; every other type shares the generic
        // single-truck list.
        if(reportType==2){
            ReportNavigator.startSingleTruckAvgOilDetailList(getActivity(), args);
        }else if(reportType==10){
            ReportNavigator.startSingleTruckTotalOilDetailList(getActivity(),args);
        }else {
            ReportNavigator.startSingleTruckDetailList(getActivity(),args);
        }
    }
    /**
     * Basic editions always get the oil request. Professional editions get the alarm request when
     * the CAN bus is missing, otherwise the oil request when oil temperature is missing, and
     * nothing when both are present.
     */
    private void showHardwareTip(){
        
       if (hardwareState.isBasicEdition){
           ServiceLocator.get(NavigationService.class).sendOilRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
       }else {
           if (!hardwareState.hasCanBus){
               ServiceLocator.get(NavigationService.class).sendAlarmRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
           }else if (!hardwareState.hasOilTemperature) {
               ServiceLocator.get(NavigationService.class).sendOilRequest(getActivity(),203,getString(R.string.label_etc_summary_report));
           }
       }
    }
    private void setupConditionBar(){
        // Reads the arguments first, so truckId, truckName and enterMode are current before the
        // bar is configured.
        readTimeArguments();
        final ReportsConditionBar.ConditionCallback conditionCallback=getConditionBar();
        if(conditionCallback!=null){
            conditionCallback.onModifyChanged(false);
            conditionCallback.onDateSelected(ReportsConditionBar.LOWER_DATE_LIMIT);
            conditionCallback.onTimeRangeChanged(dateType,startTime,endTime,true);
            // Simple mode turns off both editing and the condition toggle, so the truck cannot be
            // changed from the bar.
            if(enterMode==ENTER_MODE_SIMPLE){
                conditionCallback.onEditEnabledChanged(false);
                conditionCallback.onConditionToggled(false);
            }else {
                conditionCallback.onEditEnabledChanged(true);
               conditionCallback.onConditionToggled(true);
            }
            // With no truck chosen, the condition slot shows the select-truck prompt instead of a
            // name.
            if(TextUtils.isEmpty(truckName)){
                conditionCallback.onConditionChanged(getString(R.string.label_select_truck),0);
            }else {
                conditionCallback.onConditionChanged(truckName,0);
            }
        }
    }
    /**
     * Third step of the chain, which fills the CAN bus and oil temperature flags from the first
     * device of the truck.
     */
    private void loadDeviceInfo(String truckId){
        TruckRequests.getDeviceByTruck(getActivity(), truckId, new BaseApi.ResponseCallback<TruckDeviceResponse>() {
            @Override
            public void onError2(int resultCode, Throwable error) {
                dismissProgressDialog();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }

            @Override
            public void onResult(int requestCode, TruckDeviceResponse response) {
                // A reply that arrives while the fragment is not resumed is dropped, and
                // loadReports is not called for it.
                if(!isResumed()){    
                    return;
                }
                if(response!=null&&response.isSuccess()){
                    List<TruckDeviceInfoEntity> list=  response.getData();
                    // With no device data the flags keep their previous values, which are true
                    // after resetHardwareState.
                    if(list!=null&&list.size()>0){
                        TruckDeviceInfoEntity entity=list.get(0);
                        hardwareState.hasOilTemperature=entity.hasOilTemperature();
                        hardwareState.hasCanBus=entity.getHasCanBus();
                    }
                }
                // Reports load whether or not the device lookup succeeded.
                loadReports();
            }
        });
    }
    /**
     * Writes all ten items. Mileage and oil come from the data; refuel, parking lost oil and the
     * three event counts are bound with a fixed "0". bindItem passes true for every item here, so
     * all of them start enabled.
     */
    private void bindSummaryData(SummaryData summaryData){
        // Must run before the oil values are formatted, so both oil items are formatted from the
        // same valid or "-1" state.
        clearInvalidValues(summaryData);
        String itemValue=ReportsCenterUtils.formatByType(getActivity(),summaryData.mileage,0);
        bindItem(mileageItem,R.string.mileage,itemValue,true);
        itemValue=ReportsCenterUtils.formatValueOrUnknown(getActivity(),summaryData.totalOilConsumption,10);
        bindItem(totalOilItem,R.string.total_oil_consumption,itemValue,true);
        itemValue=ReportsCenterUtils.formatValueOrUnknown(getActivity(),summaryData.avgOilConsumption,2);
        bindItem(avgOilItem,R.string.average_oil_consumption,itemValue,true);
        itemValue=getString(R.string.label_reports_oil_volume_formatter,"0");
        bindItem(refuelItem,R.string.add_oil,itemValue,true);

        itemValue=getString(R.string.label_reports_oil_volume_formatter,"0");
        bindItem(parkingLostOilItem,R.string.falme_out_oil_less,itemValue,true);

        itemValue=ReportsCenterUtils.formatDuration(getActivity(),summaryData.stayTime);
        bindItem(parkingTimeItem,R.string.stay_time,itemValue,true);

        itemValue=getString(R.string.label_reports_event_count_formatter,"0");
        bindItem(rapidDecelItem,R.string.rapid_deceleration,itemValue,true);

        itemValue=getString(R.string.label_reports_event_count_formatter,"0");
        bindItem(rapidAccelItem,R.string.rapid_acceleration,itemValue,true);

        itemValue=getString(R.string.label_reports_event_count_formatter,"0");
        bindItem(speedingItem,R.string.speeding,itemValue,true);

        itemValue=ReportsCenterUtils.formatDuration(getActivity(),summaryData.parkingNotFlameOutTime);
        bindItem(parkingNotFlameOutItem,R.string.parking_not_flame_out,itemValue,true);

    }
    /**
     * Called again from onHiddenChanged, so the title items and listeners are set up each time the
     * fragment is shown.
     */
    private void setupTitleBar(){
        final TitleBar titleBar=((ReportActivity)getActivity()).getTitleBar();
        titleBar.addItem(getString(R.string.single_car_statistics),1);
        if(enterMode==ENTER_MODE_SIMPLE){
            titleBar.setItemVisibility(View.GONE,2);
        }else {
            titleBar.setItemVisibility(View.VISIBLE,2);
        }

        titleBar.addItem(getString(R.string.other_report_form),2);
        // Hides the child fragments before the report menu opens, and passes the current range to
        // the menu.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                hideAllFragments(true);
                reportModeController.show(titleBar.getRightView(),startTime,endTime,dateType);

            }
        });
        // The left button finishes the activity only when isRefreshable() is false.
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if(!isRefreshable()){
                    getActivity().finish();
                }
            }
        });
    }
    /**
     * Second step of the chain, for non-demo accounts only. It reads the edition and trial
     * countdown of the truck.
     */
    private void loadProductType(String id){
        List<String> truckIds=new ArrayList<>();
        truckIds.add(id);
        TruckRequests.getGspTrialEndtime(getActivity(), truckIds, new BaseApi.ResponseCallback<GSPTruckProduceTypeResponse>() {
            @Override
            public void onError2(int resultCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(),resultCode);
                dismissProgressDialog();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
            @Override
            public void onResult(int requestCode, GSPTruckProduceTypeResponse response) {
                if(!isResumed()){    
                    return;
                }
                if(response!=null&&response.isSuccess()){
                    List<GSPTruckProductTypeEntity> list= response.getData();
                    if(list!=null&&list.size()>0){
                        GSPTruckProductTypeEntity gspTruckProductTypeEntity=list.get(0);
                        // The basic flag is the inverse of the professional flag, so an entity
                        // without a professional edition counts as basic.
                        hardwareState.isBasicEdition=! gspTruckProductTypeEntity.isProfessionalEdition();
                        hardwareState.trialCountDown=gspTruckProductTypeEntity.getTrailCountDown();
                    }
                }
                // Goes on to the device lookup even when the response failed or was empty, using
                // the truckId field rather than the id parameter.
                loadDeviceInfo(truckId);
            }
        });
    }
    /**
     * Mutable holder shared by the report callbacks; resetSummaryData restores the three string
     * fields to "0".
     */
    private static class SummaryData{
        private String mileage="0";
        private String totalOilConsumption="0";
        private String avgOilConsumption="0";
        private long stayTime;
        private long parkingNotFlameOutTime;
    }
    /**
     * The defaults (professional, CAN bus and oil temperature present, no trial) produce no
     * hardware message and no install or upgrade layout.
     */
    private static class HardwareState{
        public boolean isBasicEdition=false;
        public int trialCountDown=0;
        public boolean hasOilTemperature=true;
        public boolean hasCanBus=true;
        /**
         * Only a strictly positive count counts as trial time left: 0 gives false, 3 gives true.
         */
        public boolean hasTrialTimeLeft(){
            return trialCountDown>0;
        }
    }
    private TextView hardWareDesc;
    private LinearLayout upgradeLayout;
    private LinearLayout installLayout;
    private ImageView hardWareTypeImage;

    /**
     * Each of these is bound in onCreateView, and its view id is also the id that onClick
     * dispatches on.
     */
    private ReportsSummaryItemView mileageItem;
    private ReportsSummaryItemView totalOilItem;
    private ReportsSummaryItemView avgOilItem;
    private ReportsSummaryItemView refuelItem;
    private ReportsSummaryItemView parkingLostOilItem;
    private ReportsSummaryItemView parkingTimeItem;
    private ReportsSummaryItemView rapidDecelItem;
    private ReportsSummaryItemView rapidAccelItem;
    private ReportsSummaryItemView speedingItem;
    private ReportsSummaryItemView parkingNotFlameOutItem;

    private EmptyView emptyView;
    private LinearLayout contentLayout;

    private void refreshView(){
        // Each report callback calls this, but the view is rebuilt only once all three flags are
        // true again, so a partly loaded summary is never shown, and only while the fragment is
        // attached, so a late reply cannot redraw a detached fragment.
        if(mileageLoaded==false||avgOilLoaded==false||totalOilLoaded==false||!isAdded()){
            return;
        }
        // From here on the content replaces the empty view. The image is reset first, so the timer
        // image appears only in the trial branch.
        emptyView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        hardWareTypeImage.setImageResource(R.drawable.img_buy_oil_device);
        if(hardwareState.isBasicEdition){
            if(hardwareState.hasTrialTimeLeft()){//基础版试用期间
                upgradeLayout.setVisibility(View.GONE);
                installLayout.setVisibility(View.VISIBLE);
                // The trial text takes trialCountDown as its format argument. With a CAN bus it is
                // an upgrade message, and without one it is a buy-hardware message.
                final String txt = hardwareState.hasCanBus ? getString(R.string.label_need_upgrade_product_in_trail_time, hardwareState.trialCountDown)
                        : getString(R.string.label_need_buy_computer_in_trail_time, hardwareState.trialCountDown);
               
                hardWareTypeImage.setImageResource(R.drawable.img_timer);
                hardWareDesc.setText(txt);
            }else {
                // After the trial has ended, a CAN bus leads to the upgrade layout, and its
                // absence to the install layout with the buy text.
                if(hardwareState.hasCanBus){
                    upgradeLayout.setVisibility(View.VISIBLE);
                    installLayout.setVisibility(View.GONE);
                }else {
                    upgradeLayout.setVisibility(View.GONE);
                    installLayout.setVisibility(View.VISIBLE);
                    hardWareDesc.setText(R.string.label_need_buy_computer);
                }
            }
        }else {
            // A professional edition never shows the upgrade layout; the install layout appears
            // only without a CAN bus.
            upgradeLayout.setVisibility(View.GONE);
            if(!hardwareState.hasCanBus){
                installLayout.setVisibility(View.VISIBLE);
                hardWareDesc.setText(R.string.label_need_buy_computer);
            }else {
               installLayout.setVisibility(View.GONE); 
            }
        }
        // Binding comes before refreshHardwareState, so the hardware messages and coming-soon
        // labels overwrite the bound values.
        bindSummaryData(summaryData);
        refreshHardwareState();
    }

    private void loadReports(){
        // With no truck chosen, nothing is requested and the flags stay as they are.
        if (TextUtils.isEmpty(truckId)) {
            return;
        }
       
        // The status check has usually shown the dialog already; this avoids a second dialog while
        // still covering range changes.
        if (!isProgressShowing()){
            showProgressDialog(getActivity());
        }
        // Clearing all three flags before any request goes out makes refreshView wait for every
        // reply of this run.
        mileageLoaded=false;
        totalOilLoaded=false;
        avgOilLoaded=false;
        errorShown=false;
        ReportApi.getVehicleTotal(getActivity(),truckId, this.startTime, this.endTime, new BaseApi.ResponseCallback<TruckReportsSummaryResponse>() {
            @Override
            public void onError2(int resultCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(),resultCode);
                // A failed mileage request falls back to "0", unlike the oil requests, which fall
                // back to "-1".
                summaryData.mileage="0";
                mileageLoaded = true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }

            @Override
            public void onResult(int resultCode, TruckReportsSummaryResponse response) {
                
                // If not resumed, the reply is ignored and mileageLoaded stays false, so
                // refreshView stays blocked until a later load completes.
                if(!isResumed()){    
                    return;
                }
                if (response != null){
                    if (response.isSuccess()){
                        TruckReportsSummaryEntity entity = response.getData();

                        if (entity != null){
                            summaryData.mileage=entity.getAllMileage();
                        }else {
                            ToastUtils.showNoDataError(getActivity());
                        }
                    }else {
                        showErrorToast(response.getMessage(), response.getCode());
                    }
                    
                }
                // Covers a null response and an entity whose mileage is null, so bindSummaryData
                // always gets a string.
                if(summaryData.mileage==null){
                    summaryData.mileage="0";
                }
                mileageLoaded=true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
        });
        ReportApi.getVehicleOilConsumptionTotal(getActivity(), truckId, this.startTime, this.endTime, new BaseApi.ResponseCallback<TruckTotalOilSummaryResponse>() {
            @Override
            public void onError2(int resultCode, Throwable error) {
                // A failed total oil request stores "-1", which clearInvalidValues then applies to
                // the average as well.
                summaryData.totalOilConsumption="-1";
                totalOilLoaded = true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }

            @Override
            public void onResult(int resultCode, TruckTotalOilSummaryResponse response) {
                // Cleared first so that a value from an earlier range cannot survive a failed or
                // empty reply; null then becomes "-1".
                summaryData.totalOilConsumption=null;
                if(response!=null){
                    if(response.isSuccess()&&response.getData()!=null){
                        summaryData.totalOilConsumption=response.getData().getTotalOilConsumption();
                    }else {
                        // errorShown is shared with the average oil callback, so only the first
                        // failing oil reply shows a toast.
                        if(!errorShown){
                            showErrorToast(response.getMessage(),response.getCode());
                            errorShown=true;  
                        }
                    }
                }
                if(summaryData.totalOilConsumption==null){
                    summaryData.totalOilConsumption="-1";
                }
                totalOilLoaded = true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
        });
        // Mirrors the total oil request for the average figure, with the same "-1" fallback and
        // shared errorShown.
        ReportApi.getVehicleAvgOilConsumptionTotal(getActivity(), truckId, this.startTime, this.endTime, new BaseApi.ResponseCallback<TruckAvgOilSummaryResponse>() {
            @Override
            public void onError2(int resultCode, Throwable error) {
                summaryData.avgOilConsumption="-1";
                avgOilLoaded = true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
            @Override
            public void onResult(int resultCode, TruckAvgOilSummaryResponse response) {
                summaryData.avgOilConsumption=null;

                if(response!=null){
                    if(response.isSuccess()&&(response.getData() !=null)){
                        summaryData.avgOilConsumption=response.getData().getAvgOilConsumption();
                    }else {
                        if(!errorShown){
                            showErrorToast(response.getMessage(),response.getCode());
                            errorShown=true;    
                        }
                    }
                }
                if(summaryData.avgOilConsumption==null){
                    summaryData.avgOilConsumption="-1";
                }
                avgOilLoaded = true;
                finishLoadingIfReady();
                SingleTruckReportsSummaryFragment.this.refreshView();
            }
        });
    }
    /**
     * Restores the HardwareState defaults before a new truck is loaded, so the previous truck's
     * edition and device flags do not carry over.
     */
    private void resetHardwareState(){
        hardwareState.trialCountDown=0;
        hardwareState.hasCanBus=true;
        hardwareState.hasOilTemperature=true;
        hardwareState.isBasicEdition=false;
    }
    /**
     * Only the three string figures are reset; stayTime and parkingNotFlameOutTime keep their
     * values.
     */
    private void resetSummaryData(){
        summaryData.mileage = "0";
        summaryData.avgOilConsumption = "0";
        summaryData.totalOilConsumption = "0";
    }
    /**
     * The one flag drives both the more indicator and the enabled state, so false leaves the item
     * disabled with its indicator invisible.
     */
    private void setComingSoonItem(ReportsSummaryItemView itemView,String comingSoonValue,boolean itemMoreVisible){
        setItemValueState(itemView,comingSoonValue,itemMoreVisible,itemMoreVisible);
    }
    /**
     * moreVisible hides the indicator with INVISIBLE, not GONE, so the item keeps its layout
     * space.
     */
    private void setItemValueState(ReportsSummaryItemView itemView,String value,boolean moreVisible,boolean enabled){
        itemView.setItemValue(value);
        itemView.setEnabled(enabled);
        itemView.setItemMoreVisible(moreVisible?View.VISIBLE:View.INVISIBLE);  
    }
    private void bindItem(ReportsSummaryItemView itemView, int label, String value, boolean controlOpen){
            itemView.setItemLabel(label);
            itemView.setItemValue(value);
            // A value equal to the mileage_short string becomes a link to the location report; any
            // other value is made not clickable, which drops a listener set by an earlier bind.
            if(getString(R.string.mileage_short).equals(value)){
				itemView.setItemValueClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        ServiceLocator.get(NavigationService.class).openLocationReport(getActivity());
                    }
                });
            }else {
                itemView.setItemValueClickable(false);
               
            }

            // controlOpen sets the indicator and the enabled state together; false hides the
            // indicator and disables the item.
            if(controlOpen){
                itemView.setItemMoreVisible(View.VISIBLE);
                itemView.setEnabled(true);
            }else {
                itemView.setItemMoreVisible(View.INVISIBLE);
                itemView.setEnabled(false);
            }
           
    }

    @Override
    public void onButtonClick(View view, int i) {
        final FragmentActivity activity = getActivity();
        
        if (activity == null) {
            return;
        }
        // Only button 6 is handled; that is the view type shown when the service is out of date.
        // renewPending makes onResume recheck the service status after the renew page.
        if (i == 6) {
            renewPending=true;
            ServiceLocator.get(DemoFeature.class).openRenewPage(activity);
            Analytics.reportClick(view, getString(R.string.label_renew), null, "button");
        }
    }

    @Override
    public Fragment getTruckFragment() {
        // Builds a DateRangeFragment seeded with the lower date limit, the date type and the
        // current range.
        Bundle args=DateRangeFragment.createArguments(ReportsConditionBar.LOWER_DATE_LIMIT,dateType,startTime,endTime);
        return Fragment.instantiate(getActivity(),DateRangeFragment.class.getName(),args);
    }

    @Override
    public Fragment getDriverFragment() {
        // The reference is kept because onConditionChanged maps the chosen name to an id through
        // it, and reloadData refreshes it.
        truckSelectFragment= (TruckSelectFragment) Fragment.instantiate(getActivity(),TruckSelectFragment.class.getName(),null);
        return truckSelectFragment;
    }
    @Override
    protected void readTimeArguments(){
        super.readTimeArguments();
        if(getArguments()!=null){
            truckId=getArguments().getString(EXTRA_TRUCK_ID);
            truckName=getArguments().getString(EXTRA_TRUCK_NAME);
            enterMode=getArguments().getInt(ENTER_MODE,ENTER_MODE_NORMAL);
        }
        if(!TextUtils.isEmpty(truckId)){
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onConditionChanged(String condition, int id) {
        super.onConditionChanged(condition, id);
        if(TextUtils.isEmpty(truckName)){
            emptyView.setVisibility(View.GONE);
        }
        emptyView.clearCustomView();
        truckName=condition;
        // Relies on getDriverFragment having created truckSelectFragment. If the name maps to an
        // empty id, no state is reset and nothing loads.
        truckId=truckSelectFragment.getTruckIdByCarNum(condition);
        if(!TextUtils.isEmpty(truckId)){
            // A new truck gets fresh hardware and summary state and the full chain, starting with
            // the service status check.
            resetHardwareState();
            resetSummaryData();
            showProgressDialog(getActivity());
            loadTruckServiceStatus(truckId);
        }
    }

    @Override
    public void onTimeRangeChanged(int dataType, long startTime, long endTime, boolean isFix) {
        super.onTimeRangeChanged(dataType, startTime, endTime, isFix);
        // An expired service keeps the empty view in place, so a range change reloads nothing in
        // that case.
        if (!TextUtils.isEmpty(truckId)&&!serviceOutOfDate){
            resetSummaryData();
            loadReports();
        } 
    }

    @Override
    protected String getPageName() {
        return getString(R.string.single_car_statistics);
    }

    @Override
    public void reloadData() {
        if(truckSelectFragment!=null){
            truckSelectFragment.refreshTrucks();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getActivity()!=null&&!TextUtils.isEmpty(truckId)){
            resetHardwareState();
            showProgressDialog(getActivity());
            loadTruckServiceStatus(truckId);
        }
       
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        final int id=v.getId();
        if(id== R.id.mileage){
            openReportDetail(0);
        }else  if(id== R.id.total_oil_consumption){
            if(checkOilReportAccess()){
                openReportDetail(10);  
            }
           
        }else  if(id== R.id.parking_during_time){
            openReportDetail(8);
        }else  if(id== R.id.refuel_volume){
            if(checkRefuelReportAccess()){
                openReportDetail(9); 
            }
           
        }else  if(id== R.id.average_oil_consumption){
            if(checkOilReportAccess()){
                openReportDetail(2); 
            }
           
        }else  if(id== R.id.parking_lost_oil_volume){
            if(checkRefuelReportAccess()){
                openReportDetail(3);
            }
           
        }else  if(id== R.id.rapid_deceleration_event_count){
            openReportDetail(4);
        }else  if(id== R.id.rapid_acceleration_event_count){
            openReportDetail(5);
        }else  if(id== R.id.speeding_event_count){
            openReportDetail(6);
        }else  if(id== R.id.parking_not_flame_out_during_time){
            openReportDetail(7);
        }else  if(id==R.id.upgrade_product_layout){
            showHardwareTip();
        }else  if(id==R.id.install_hard_ware_layout){
            showHardwareTip();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       final View root= inflater.inflate(R.layout.activity_single_truck_reports_summary,null);
        emptyView=root.findViewById(R.id.no_car_layout);
        contentLayout=root.findViewById(R.id.car_content_layout);
        mileageItem=root.findViewById(R.id.mileage);
        totalOilItem=root.findViewById(R.id.total_oil_consumption);
        avgOilItem=root.findViewById(R.id.average_oil_consumption);
        refuelItem=root.findViewById(R.id.refuel_volume);
        parkingLostOilItem=root.findViewById(R.id.parking_lost_oil_volume);
        parkingTimeItem=root.findViewById(R.id.parking_during_time);
        rapidDecelItem=root.findViewById(R.id.rapid_deceleration_event_count);
        rapidAccelItem=root.findViewById(R.id.rapid_acceleration_event_count);
        speedingItem=root.findViewById(R.id.speeding_event_count);
        parkingNotFlameOutItem=root.findViewById(R.id.parking_not_flame_out_during_time);
        upgradeLayout=root.findViewById(R.id.upgrade_product_layout);
        installLayout=root.findViewById(R.id.install_hard_ware_layout);
        hardWareTypeImage=root.findViewById(R.id.hard_ware_type);
        hardWareDesc=root.findViewById(R.id.hard_ware_desc);
        // Registers this fragment as the listener for all twelve ids, which onClick then tells
        // apart.
        ReportsCenterUtils.setViewClickListeners(root, new int[]{
                R.id.mileage, R.id.parking_during_time, R.id.refuel_volume, R.id.total_oil_consumption, R.id.average_oil_consumption,
                R.id.parking_lost_oil_volume, R.id.rapid_deceleration_event_count, R.id.rapid_acceleration_event_count, R.id.speeding_event_count,
                R.id.parking_not_flame_out_during_time,R.id.upgrade_product_layout,R.id.install_hard_ware_layout
        }, this);
        // Index 1 in the report menu is also what onHiddenChanged restores when the fragment is
        // shown again.
        reportModeController=new TruckReportMenuController((ReportActivity) getActivity());
        reportModeController.setSelectedIndex(1);
        // Without login data, isDemoAccount stays false, so the non-demo path with edition and
        // device lookups is used.
        final LoginDataEntity loginData=SessionStore.getLoginData();
        if(loginData!=null){
            isDemoAccount=loginData.isDemoAccount();
        }
        // The condition bar is set up before the title bar, and both need the views and controller
        // found above.
        setupConditionBar();
        setupTitleBar();
        // The truck-selection guide sits in the empty view until onConditionChanged clears it on a
        // truck choice.
        emptyView.setCustomView(R.layout.select_truck_guide_view);
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again: the menu index, title bar and condition bar are restored, and the reports
        // reload unless no truck is set or the service is out of date.
        if(!hidden){
            reportModeController.setSelectedIndex(1);
            setupTitleBar();
            setupConditionBar();
            if (!TextUtils.isEmpty(truckId)&&!serviceOutOfDate){
                loadReports();
            }
        }else {
            // Keeps the chosen truck id and name in the arguments, so loadArguments can restore
            // them when the fragment is shown again.
            final Bundle args=getArguments();
            if(args!=null){
                args.putString(EXTRA_TRUCK_ID,truckId);
                args.putString(EXTRA_TRUCK_NAME,truckName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by the renew button; the service status is checked again so an expired truck can
        // load its reports after a renewal.
        if(renewPending){
            renewPending=false;
            loadTruckServiceStatus(truckId); 
        }
        
    }
}
