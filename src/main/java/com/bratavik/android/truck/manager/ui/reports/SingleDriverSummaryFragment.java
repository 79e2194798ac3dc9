/*
 * Shows one driver's summary report for the date range held by the base class. onCreateView
 * injects the views, sets up the title bar and condition bar, decides the product edition and
 * oil-sensor flags, then binds an initial empty state. Choosing a driver through the driver
 * fragment or changing the time range calls requestSummary, whose callback stores summaryEntity
 * and calls bindSummary, which fills the items and then overwrites several with coming-soon text.
 * Item clicks read summaryEntity and the range to open a detail page. Most methods share
 * beginTime, endTime and dateSign, which readTimeArguments fills.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.DriverSingleDaySignDetailActivity;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.DateRangeFragment;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.reports.DriverReportsSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.reports.SingleDriverSummaryResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.ReportDataLoader;
import com.bratavik.android.truck.manager.utils.StatisticsTracker;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.ReportsSummaryItemView;
import com.bratavik.android.truck.manager.view.TitleBar;

/**
 * 单个司机汇总报表
 */
public class SingleDriverSummaryFragment extends BaseReportFragment {

    /**
     * Fields set by the generated injector; they are null before onCreateView injects them and
     * after the injector's reset.
     */
    @InjectView(R.id.no_driver_view)
    EmptyView mNoDriverView;

    @InjectView(R.id.driver_content_layout)
    LinearLayout mDriverContentLayout;

    @InjectView(R.id.driver_mileage)
    ReportsSummaryItemView mDriverMileage;

    @InjectView(R.id.single_driver_work_time)
    ReportsSummaryItemView mDriverWorkTime;

    @InjectView(R.id.oil_consumption)
    ReportsSummaryItemView mOilConsumption;

    @InjectView(R.id.parking_lost_oil_volume)
    ReportsSummaryItemView mParkingLostOilVolume;

    @InjectView(R.id.rapid_deceleration_event_count)
    ReportsSummaryItemView mRapidDecelerationEventCount;

    @InjectView(R.id.rapid_acceleration_event_count)
    ReportsSummaryItemView mRapidAccelerationEventCount;

    @InjectView(R.id.speeding_event_count)
    ReportsSummaryItemView mSpeedingEventCount;

    @InjectView(R.id.parking_not_flame_out_during_time)
    ReportsSummaryItemView mParkingNotFlameOut;

    @InjectView(R.id.upgrade_product_layout)
    LinearLayout mUpdateProductLayout;

    @InjectView(R.id.no_oil_hard_ware_layout)
    LinearLayout mNoOilHardWareLayout;

    /**
     * Created in onCreateView; drives the report-switching menu opened from the title bar.
     */
    private ReportDataLoader reportFilterHelper;
    private String driverId;
    private String driverName;
    /**
     * Assigned only in getDriverFragment; onConditionChanged depends on it to map a driver name to
     * an id, so getDriverFragment must have run before a driver is chosen.
     */
    private StatisticsFragment childFragment;

    /**
     * 汇总实体
     */
    private DriverReportsSummaryEntity summaryEntity;

    /**
     * 是否是专业版
     */
    private boolean isProfessionalEdition = true;

    /**
     * 是否有油温传感器
     */
    private boolean hasOilSensor = true;

    /**
     * 是否为演示帐号
     */
    private boolean isDemoAccount;

    /**
     * 用于没有数据时empty显示
     */
    private DriverReportsSummaryEntity emptySummary = new DriverReportsSummaryEntity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against the container.
        View view = inflater.inflate(R.layout.activity_single_driver_reports_summary, null);
        ButterKnife.inject(this,view);

        reportFilterHelper = new ReportDataLoader((ReportActivity) getActivity());
        // Report type 1 marks this report in the shared loader; onHiddenChanged sets it again
        // because the loader is shared with other reports in the activity.
        reportFilterHelper.setReportType(1);

        // Login data can be null, in which case isDemoAccount stays false and the product type
        // decides the edition.
        LoginDataEntity entity = AccountUtils.getLoginData(getActivity());
        if (entity != null) {
            isDemoAccount = entity.isDemoAccount();
        }

        // The order matters: the condition bar needs the time fields that readTimeArguments fills,
        // and loadProductEdition ends by binding views, which inject must already have set.
        initTitleBar();
        initConditionBar();
        loadProductEdition();

        return view;
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar(){
        // The title bar belongs to ReportActivity, so this cast fails if the fragment is hosted
        // anywhere else.
        final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.setText(getString(R.string.single_driver_statistics), 1);
        titleBar.setText(getString(R.string.other_report_form), 2);
        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Child fragments are hidden before the menu opens, so the menu is not shown over
                // an open picker.
                hideAllFragments(true);
                reportFilterHelper.showReportMenu(titleBar.getAnchorView(), beginTime, endTime, dateSign);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back button first lets the fragment close whatever handleBackPressed deals
                // with; only when that returns false does the activity finish.
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * The framework passes the hidden flag here, so the block runs when the fragment is shown
     * again; it then reclaims the shared title bar and report type, rereads the range and
     * refreshes the summary if a driver is already chosen.
     */
    @Override
    public void onHiddenChanged(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        if (!isVisibleToUser) {
            reportFilterHelper.setReportType(1);
            initTitleBar();
            readTimeArguments();
            initConditionBar();
            if (!TextUtils.isEmpty(driverId)) {
                requestSummary();
            }
        }
    }

    /**
     * 初始化顶部条件栏
     */
    private void initConditionBar() {
        // Called again here even when the caller has just read the arguments, so the condition bar
        // always gets the current beginTime, endTime and dateSign.
        readTimeArguments();

        ReportsConditionBar.ConditionCallback conditionController = getConditionBar();
        if (conditionController != null) {
            // Passes the same fixed timestamp that getTruckFragment gives the date-range picker,
            // keeping the bar and the picker in step.
            conditionController.onDateSelected(1464710400000L);
            conditionController.onTimeRangeChanged(dateSign, beginTime, endTime, true);
            // Before any driver is chosen, the bar shows the select-driver prompt at position 0.
            if (TextUtils.isEmpty(driverName)) {
                conditionController.onConditionChanged(getString(R.string.label_select_driver), 0);
            } else {
                conditionController.onConditionChanged(driverName, 0);
            }
        }
    }

    /**
     * 加载产品版本
     */
    private void loadProductEdition() {
        // A demo account is always treated as professional, whatever product type is stored.
        if (isDemoAccount) {
            isProfessionalEdition = true;
        } else {
            ProductTypeEntity typeEntity = AccountUtils.getProductType(getActivity());
            if (typeEntity != null) {
                isProfessionalEdition = typeEntity.isProfessionalEdition();
            }
        }

        // Outside the professional edition the sensor check is skipped, so hasOilSensor keeps its
        // default of true.
        if (isProfessionalEdition) {
            loadOilSensorAccess();
        }

        // summaryEntity is still null on first creation, so in the professional edition this shows
        // the select-driver empty view; otherwise the content and upgrade layouts show with
        // default values.
        bindSummary(summaryEntity);
    }

    /**
     * 获取是否有油温传感器
     */
    private void loadOilSensorAccess() {
        if (isDemoAccount) {
            hasOilSensor = true;
        } else {
            hasOilSensor = AccountUtils.hasOilSensor(getActivity());
        }
    }

    /**
     * 显示Comming Soon项
     */
    private void showComingSoonItems() {
        String text;
        if (!hasOilSensor) {
            text = getString(R.string.label_no_oil_temperature_device);
            bindItem(mParkingLostOilVolume,text,false);
        }

        // Each of these six items gets the coming-soon text and is disabled, replacing what
        // fillSummaryItems wrote moments earlier, so only mileage and work time keep real values.
        text = getString(R.string.label_coming_soon);
        bindItem(mParkingLostOilVolume, text,false);
        bindItem(mRapidDecelerationEventCount, text,false);
        bindItem(mRapidAccelerationEventCount, text,false);
        bindItem(mSpeedingEventCount, text,false);
        bindItem(mParkingNotFlameOut, text,false);
        bindItem(mOilConsumption, text,false);
    }

    /**
     * 绑定汇总数据
     */
    private void bindSummary(DriverReportsSummaryEntity entity) {
        // The guide layout and icon are set on every bind, before visibility is decided.
        mNoDriverView.setGuideLayout(R.layout.select_driver_guide_view);
        mNoDriverView.setIconRes(R.drawable.img_placeholder_emptygray);
        if (isProfessionalEdition) {
            // A null entity means no driver has been loaded; emptySummary is passed after a failed
            // request instead, so that case keeps the content layout visible with zero values.
            if (entity == null) {
                mDriverContentLayout.setVisibility(View.GONE);
                mNoDriverView.setVisibility(View.VISIBLE);
            } else {
                mDriverContentLayout.setVisibility(View.VISIBLE);
                mNoDriverView.setVisibility(View.GONE);
                if (hasOilSensor) {
                    mNoOilHardWareLayout.setVisibility(View.GONE);
                } else {
                    mNoOilHardWareLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside the professional edition the empty view is never shown; content and the
            // upgrade prompt always appear.
            mNoDriverView.setVisibility(View.GONE);
            mDriverContentLayout.setVisibility(View.VISIBLE);
            mUpdateProductLayout.setVisibility(View.VISIBLE);
        }

        // fillSummaryItems must run before showComingSoonItems, or the coming-soon text would be
        // overwritten by formatted values.
        fillSummaryItems(entity);

        showComingSoonItems();
    }

    /**
     * 填充每一个item值
     *
     * @param entity 汇总实体
     */
    private void fillSummaryItems(DriverReportsSummaryEntity entity) {
        // A null entity is replaced by a default one, so each formatter below receives the
        // entity's default values rather than causing a null dereference.
        if (entity == null) {
            entity = new DriverReportsSummaryEntity();
        }

        String text;
        // 总里程
        text = DurationUtils.formatValue(getActivity(),entity.getAllMileage(), 0);
        bindLabeledItem(mDriverMileage, R.string.mileage, text, isProfessionalEdition);

        // 工作时间
        text = DurationUtils.formatDuration(getActivity(), entity.getWorkingTime());
        bindLabeledItem(mDriverWorkTime, R.string.work_time, text, isProfessionalEdition);

        // 平均油耗，单日时不可点击
        text = DurationUtils.formatValue(getActivity(),entity.getAvgOilConsumption(), 2);
        // For example, if beginTime and endTime fall on the same day, isSingleDay is true, so
        // average consumption is bound disabled even in the professional edition.
        boolean isSingleDay = DurationUtils.isSingleDay(beginTime, endTime);
        boolean isEnabled = !isSingleDay && isProfessionalEdition;
        bindLabeledItem(mOilConsumption, R.string.oil_wear, text, isEnabled);

        // 停车耗油量
        text = getString(R.string.label_reports_oil_volume_formatter,entity.getParkingLostOil());
        // These five items are bound enabled here, but showComingSoonItems then disables all of
        // them.
        bindLabeledItem(mParkingLostOilVolume, R.string.falme_out_oil_less, text,true);

        // 急减速事件个数
        text = getString(R.string.label_reports_event_count_formatter,entity.getRapidDeacceleratedEventCnt());
        bindLabeledItem(mRapidDecelerationEventCount, R.string.rapid_deceleration, text,true);

        // 急加速事件个数
        text = getString(R.string.label_reports_event_count_formatter,entity.getRapidAcceleratedEventCnt());
        bindLabeledItem(mRapidAccelerationEventCount, R.string.rapid_acceleration, text,true);

        // 超速
        text = getString(R.string.label_reports_event_count_formatter,entity.getSpeedingEventCnt());
        bindLabeledItem(mSpeedingEventCount, R.string.speeding, text,true);

        // 停车未熄火时长
        text = DurationUtils.formatDuration(getActivity(),entity.getParkingNotOffDuring());
        bindLabeledItem(mParkingNotFlameOut, R.string.parking_not_flame_out, text,true);

    }

    /**
     * 详情展开
     */
    @OnClick({ R.id.driver_mileage,
            R.id.single_driver_work_time,
            R.id.oil_consumption,
            R.id.parking_lost_oil_volume,
            R.id.rapid_deceleration_event_count,
            R.id.rapid_acceleration_event_count,
            R.id.speeding_event_count,
            R.id.parking_not_flame_out_during_time,
            R.id.upgrade_product_layout,
            R.id.no_oil_hard_ware_layout})
    public void onDriverItemViewClick(View v) {
        // Items map in layout order to detail modes 0 through 7, and the same index names the
        // tracked event together with the current dateSign.
        switch (v.getId()) {
            case R.id.driver_mileage:
                openDetailPage(0);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(0), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.single_driver_work_time:
                openDetailPage(1);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(1), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.oil_consumption:
                openDetailPage(2);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(2), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.parking_lost_oil_volume:
                openDetailPage(3);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(3), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.rapid_deceleration_event_count:
                openDetailPage(4);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(4), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.rapid_acceleration_event_count:
                openDetailPage(5);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(5), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.speeding_event_count:
                openDetailPage(6);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(6), StatisticsTracker.dateSignName(dateSign));
                break;
            case R.id.parking_not_flame_out_during_time:
                openDetailPage(7);
                StatisticsTracker.trackEvent(getActivity(), "stat_driver", StatisticsTracker.itemName(7), StatisticsTracker.dateSignName(dateSign));
                break;
            // Both guide layouts open a web guide with the same title and differ only in the
            // number passed.
            case R.id.upgrade_product_layout:
                // 升级的引导页面
                ActivityLauncher.openWebGuide(getActivity() ,3, getString(R.string.label_etc_summary_report));
                break;
            case R.id.no_oil_hard_ware_layout:
                // 没有油耗设备
                ActivityLauncher.openWebGuide(getActivity() ,4, getString(R.string.label_etc_summary_report));
                break;
            default:
                break;
        }
    }

    /**
     * 打开对应项的详情
     *
     * @param mode 详情项序号
     */
    private void openDetailPage(int mode) {
        // With no loaded summary, whether no driver is chosen yet or the last request failed, a
        // click does nothing.
        if (summaryEntity == null) {
            return;
        }

        boolean isSingleDay = DurationUtils.isSingleDay(beginTime, endTime);
        // On a single day only mileage (mode 0) and work time (mode 1) open a page; any other mode
        // does nothing.
        if (isSingleDay) {
            if (mode == 0) {
                DriverSingleDaySignDetailActivity.startByMileage(getActivity(), driverId, driverName, beginTime, summaryEntity.getAllMileage());
            } else if (mode == 1) {
                DriverSingleDaySignDetailActivity.startByWorkTime(getActivity(), driverId, driverName, beginTime, summaryEntity.getWorkingTime());
            }

        } else {
            // Only modes 0, 1 and 2 supply a value; for the other modes formatSummaryValue
            // receives null. In mode 1 the working time is turned into text, so 3600 becomes
            // "3600".
            String entityValue = null;
            if (mode == 0) {
                entityValue = summaryEntity.getAllMileage();
            } else if (mode == 2) {
                entityValue = summaryEntity.getAvgOilConsumption();
            } else if (mode == 1) {
                entityValue = String.valueOf(summaryEntity.getWorkingTime());
            }
            final String summaryValue = DurationUtils.formatSummaryValue(getActivity(), entityValue, mode);
            Bundle bundle = SingleDriverReportsDetailListActivity.createArguments(beginTime, endTime, dateSign, mode, driverId, driverName, summaryValue);
            ActivityLauncher.startSingleDriverDetailList(getActivity(), bundle);
        }
    }

    /**
     * 请求报表数据
     */
    private void requestSummary() {
        // Callers also check driverId, but this guard keeps a request from being sent without a
        // driver.
        if (TextUtils.isEmpty(driverId)) {
            return;
        }

        // The dialog is dismissed in each callback, but only while the fragment is still added.
        showLoadingDialog(getActivity());
        DriverSummaryApi.getSingleDriverSummary(getActivity(), beginTime, endTime, driverId, new ApiCallbacks.ResponseCallback<SingleDriverSummaryResponse>() {

            @Override
            public void onSuccess(int statusCode, SingleDriverSummaryResponse response) {
                // The result is applied only when isAdded() holds; otherwise even the loading dialog is
                // left alone. onFailure has the same check.
                if (isAdded()) {
                    dismissLoadingDialog();
                    if (response != null) {
                        if (response.isSuccess()) {
                            // summaryEntity is replaced only on success; when data is null it is
                            // still overwritten with null and the views are not rebound, so the
                            // previous values stay on screen beside the no-data tip.
                            summaryEntity = response.getData();
                            if (summaryEntity != null) {
                                bindSummary(summaryEntity);
                            } else {
                                AppUtils.showNoDataTip(getActivity());
                            }
                        } else {
                            // After a server error the summary is cleared, so detail clicks stop
                            // working, and emptySummary is bound so the content shows zeros rather
                            // than old values.
                            showErrorMessage(response.getMessage(), response.getCode());
                            summaryEntity = null;
                            bindSummary(emptySummary);
                        }
                    } else {
                        // A null response is treated like an error but without a message.
                        summaryEntity = null;
                        bindSummary(emptySummary);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (isAdded()) {
                    dismissLoadingDialog();
                    showNetworkError();
                    summaryEntity = null;
                    bindSummary(emptySummary);
                }
            }
        });
    }

    /**
     * 绑定标签summary item
     * @param view
     * @param title 文本标题
     * @param value 文本内容
     * @param enabled 是否enabled
     */
    private void bindLabeledItem(ReportsSummaryItemView view, int title, String value, boolean enabled) {
        view.setItemLabel(title);
        // An empty formatted value is shown as "0" so an item is never blank.
        String safeValue = TextUtils.isEmpty(value) ? "0" : value;
        view.setItemValue(safeValue);
        if (enabled) {
            view.setItemMoreVisible(View.VISIBLE);
            view.setEnabled(true);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space, so values stay aligned between
            // enabled and disabled items.
            view.setItemMoreVisible(View.INVISIBLE);
            view.setEnabled(false);
        }

    }

    /**
     * 绑定非标签SummaryItem
     *
     * @param view
     * @param text 显示文本
     */
    private void bindItem(ReportsSummaryItemView view, String text,boolean enabled) {
        // Unlike bindLabeledItem, this leaves the label unchanged and shows the text as given,
        // even when it is empty.
        view.setItemValue(text);
        if (enabled) {
            view.setItemMoreVisible(View.VISIBLE);
            view.setEnabled(true);
        } else {
            view.setItemMoreVisible(View.INVISIBLE);
            view.setEnabled(false);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.single_driver_statistics);
    }

    @Override
    public void onTimeRangeChanged(int sign, long dateRangeBegin, long dateRangeEnd, boolean isOnDayScope) {
        // Once the base class has taken the new range, the summary is refetched only if a driver
        // is already chosen; otherwise the empty view stays.
        super.onTimeRangeChanged(sign, dateRangeBegin, dateRangeEnd, isOnDayScope);
        if (!TextUtils.isEmpty(driverId)) {
            requestSummary();
        }
    }

    @Override
    public void onConditionChanged(String label, int postion) {
        super.onConditionChanged(label, postion);

        // The empty view is reset before the lookup, so a label without a matching id leaves the
        // view reset and sends no request.
        mNoDriverView.reset();
        // driverName takes the label even when no id is found, so the condition bar and detail
        // pages show the name chosen last.
        driverId = childFragment.findDriverId(label);
        driverName = label;
        if (!TextUtils.isEmpty(driverId)) {
            requestSummary();
        }
    }

    @Override
    public Fragment getTruckFragment() {
        // Builds the date-range picker with the current range and sign, plus the same fixed
        // timestamp used in initConditionBar.
        Bundle extras = DateRangeFragment.createArguments(1464710400000L, dateSign, beginTime, endTime);
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), extras);
    }

    @Override
    public void reloadData() {
        // Reload is passed to the driver list only once it has been created.
        if (childFragment != null) {
            childFragment.reload();
        }
    }

    @Override
    public Fragment getDriverFragment() {
        // Each call creates a new driver fragment, and only the one created last is kept for id
        // lookups and reloads.
        childFragment = (StatisticsFragment) Fragment.instantiate(getActivity(), StatisticsFragment.class.getName(), null);
        return childFragment;
    }
}
