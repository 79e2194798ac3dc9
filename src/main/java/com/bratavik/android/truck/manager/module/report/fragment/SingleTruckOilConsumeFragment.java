/*
 * Builds the single-truck oil-consumption report: it requests a summary for one truck and period,
 * then shows the totals, a per-month or per-day line chart, and two child tab pages for the
 * summary rows and the analysis. onActivityCreated must first build the pager adapter, because
 * setupTabs registers the child pages with it. It then configures the chart, reads the truckId,
 * dateType and startTime arguments, and starts the load. The response is routed to one of several
 * empty-view states or to showSummary. showSummary writes into the two child fragments' argument
 * bundles and asks each to refresh. A new date choice updates the stored period and reloads;
 * empty-view buttons dispatch by type to DemoFeature actions.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.TabFragmentPagerAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SingleTruckOilSummaryResponse;
import com.bratavik.android.truck.manager.module.report.entity.OilConsumeAnslysisEntity;
import com.bratavik.android.truck.manager.module.report.entity.OilPointEntity;
import com.bratavik.android.truck.manager.module.report.entity.SingleTruckOilSummaryEntity;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.fragment.CascadingDatePickerFragment;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.TabItemView;
import com.bratavik.android.view.FixedViewPager;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleTruckOilConsumeFragment extends BaseFragment implements TabFragmentPagerAdapter.OnTabPageSelectedListener,
        CascadingDatePickerFragment.OnTimeSelectedListener, EmptyView.ButtonClickListener {

    /**
     * Used as the fragment tag when showing the help dialog.
     */
    private static final String TAG = "ECUSingleCarOilConsumeManagerFragment";

    /**
     * Name of the view property the tab indicator animation changes.
     */
    private static final String TRANSLATION_X_PROPERTY = "TranslationX";

    private static final int Y_LABEL_COUNT = 5;

    private static final int X_LABEL_COUNT = 4;

    /**
     * Day 30 is never labelled as a step multiple; it is labelled only when it is the last day of
     * the month.
     */
    private static final int MONTH_LABEL_END_DAY = 30;

    private static final int MONTH_LABEL_STEP = 10;

    private static final int YEAR_LABEL_STEP = 3;

    /**
     * Date type values received from the arguments and the date picker. They are also passed to
     * SingleCarOilSummaryFragment, whose comparison title uses the same 0 and 1.
     */
    private static final int DATE_TYPE_YEAR = 0;

    private static final int DATE_TYPE_MONTH = 1;

    private static final long ANIMATION_DURATION = 100L;

    private ScrollView mScrollView;

    private TextView mTotalOilConsumeText;

    private TextView mAvgOilConsumeText;

    private ReportsLineChart mOilReportChart;

    private TabHost mTabHost;

    private TabFragmentPagerAdapter mAdapter;

    private RelativeLayout mTabContainer;

    private FixedViewPager mFixedViewPager;

    private EmptyView mEmptyView;

    private String mTruckId;

    private int mDateType;

    /**
     * Period start in seconds; createChartEntries multiplies it by 1000 for Calendar.
     */
    private long mStartTime;

    /**
     * Set only when an expired summary arrives; onButtonClick reads it to choose which renewal
     * flow button type 9 opens.
     */
    private int deviceType = 0; //设备类型

    /**
     * Height of the tab indicator bar in pixels.
     */
    private static final int RECTANGLE_HEIGHT = 6;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before setupTabs because createTab adds each tab to this adapter.
        mAdapter = new TabFragmentPagerAdapter(getActivity(), getChildFragmentManager(), mTabHost, mFixedViewPager);
        setupTabs();

        // The indicator is sized at half the container width, so adding it waits for the first
        // layout pass that gives a non-zero width. The listener then removes itself so only one
        // indicator is ever added.
        mTabContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (mTabContainer.getWidth() > 0) {
                    //添加Tab下方的指示条
                    addTabDivider();
                    mTabContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        });
        mAdapter.setPageSelectedListener(this);
        // Tab 0 is selected before the adapter is attached.
        mTabHost.setCurrentTab(0);
        mFixedViewPager.setEnableSwitch(false);
        mFixedViewPager.setAdapter(mAdapter);
        setupChart();
        // Must run before loadSummary, which sends mTruckId, mDateType and mStartTime in the
        // request.
        readArguments();
        loadSummary();
    }

    /**
     * Builds a styled tab view and registers it with the adapter together with its child fragment
     * class and argument bundle. The view is returned so callers can customise it further.
     */
    private TabItemView createTab(Class fragmentClass, int titleId, int rightDividerVisibility, Bundle arguments) {
        TabItemView tabItemView = new TabItemView(getActivity());
        tabItemView.setTabName(titleId);
        tabItemView.setTabSize(0, 105);
        tabItemView.setRightDividerVisibility(rightDividerVisibility);
        tabItemView.setTextSize(getResources().getDimension(
                ReportResources.DimenRes.textsize_ecu_tab_label));
        tabItemView.setTextColor(getResources().getColorStateList(
                ReportResources.ColorRes.bg_smart_preview_tab));
        tabItemView.setRightDividerColor(ReportResources.ColorRes.C7);
        mAdapter.addTab(tabItemView, getString(titleId), fragmentClass, arguments);
        return tabItemView;
    }

    private void setupTabs() {
        mTabHost.setup();
        TabWidget tabWidget = mTabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        tabWidget.setBackgroundColor(getResources().getColor(ReportResources.ColorRes.C9));
        // Tab 0 is the summary page and tab 1 the analysis page; updateSummaryFragment and
        // showOilAnalysis fetch the child fragments by these indices.
        createTab(SingleCarOilSummaryFragment.class, SingleCarOilSummaryFragment.TITLE_RES, View.VISIBLE, new Bundle());
        TabItemView consumeTab = createTab(SingleCarOilConsumeFragment.class, SingleCarOilConsumeFragment.TITLE_RES_ID,
                View.GONE, new Bundle());
        consumeTab.setRightIcon(ReportResources.ReportDrawables.bg_question_selector);
        consumeTab.setRightIconClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The help icon opens the dialog only when the analysis tab is the current tab.
                if (mTabHost.getCurrentTab() == 1) {
                    showAlertDialog();
                }
            }
        });
    }

    private void bindViews(View view) {
        mScrollView = (ScrollView) view.findViewById(ReportResources.IdRes.scrollView);
        mTotalOilConsumeText = (TextView) view.findViewById(ReportResources.IdRes.car_total_oil_consume);
        mAvgOilConsumeText = (TextView) view.findViewById(ReportResources.IdRes.car_hundreds_of_kilometers_oli_consume);
        mOilReportChart = (ReportsLineChart) view.findViewById(ReportResources.IdRes.oli_report);
        mTabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        mTabContainer = (RelativeLayout) view.findViewById(ReportResources.IdRes.tab_container);
        mFixedViewPager = (FixedViewPager) view.findViewById(ReportResources.IdRes.view_pager);
        mEmptyView = (EmptyView) view.findViewById(ReportResources.IdRes.empty);
    }

    /**
     * Every failure path ends in the no-data empty view. A null response or null data shows the
     * "no result" toast, while an unsuccessful response shows the server's message.
     */
    private void handleSummaryResponse(SingleTruckOilSummaryResponse response) {
        SingleTruckOilSummaryEntity summaryEntity;
        if (response != null) {
            if (response.isSuccess()) {
                summaryEntity = response.getData();
                if (summaryEntity != null) {
                    showSummary(summaryEntity);
                } else {
                    ToastUtils.showNoResult(getActivity());
                    showEmptyView(ReportResources.StringRes.label_no_data_in_select_time, null);
                }
            } else {
                showToast(response.getMessage());
                showEmptyView(ReportResources.StringRes.label_no_data_in_select_time, null);
            }
        } else {
            ToastUtils.showNoResult(getActivity());
            showEmptyView(ReportResources.StringRes.label_no_data_in_select_time, null);
        }
    }

    /**
     * The checks run in order: no CAN install, then expired service, then real data. For no
     * install, product type 0 shows empty-view type 8 (upgrade) and type 1 shows type 7 (mall);
     * any other product type only hides the report.
     */
    private void showSummary(SingleTruckOilSummaryEntity summaryEntity) {
        if (summaryEntity.getInstallCan() == 0) {
            mScrollView.setVisibility(View.GONE);
            int type = summaryEntity.getIsStandProductType();
            if (type == 0) {
                mEmptyView.showViewTypeWithListener(8, this);
            } else if (type == 1) {
                mEmptyView.showViewTypeWithListener(7, this);
            }
            return;
        }
        // An expired service with device type 1 shows a renewal label and icon without a button
        // type. Device types 0 and 2 show type 9, whose button opens the renewal flow matching
        // deviceType.
        if (summaryEntity.getIsExpired() == 1) {
            mScrollView.setVisibility(View.GONE);
            deviceType = summaryEntity.getDeviceType();
            if (deviceType == 1) {
                showEmptyView(ReportResources.StringRes.label_truck_service_enterprise_out_of_date,
                        ReportResources.ReportDrawables.ic_device_renew);
            } else if (deviceType == 0 || deviceType == 2) {
                mEmptyView.showViewTypeWithListener(9, this);
            }
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mScrollView.setVisibility(View.VISIBLE);
        String totalConsume = ReportsCenterUtils.formatValue(getActivity(), summaryEntity.getTotalOilConsume(), 10);
        mTotalOilConsumeText.setText(totalConsume);
        String avgConsume = ReportsCenterUtils.formatValue(getActivity(), summaryEntity.getAvgOilConsume(), 2);
        mAvgOilConsumeText.setText(avgConsume);
        // The child pages are refreshed before the chart is filled from the same entity.
        updateSummaryFragment(summaryEntity);
        showOilAnalysis(summaryEntity.getAnslysisEntity());
        fillChartPoints(summaryEntity.getPoints());
    }

    /**
     * Writes formatted values and the raw trend and date-type ints into the summary page's
     * arguments, then calls fillSummary. Passing mDateType makes the comparison title match the
     * period that was loaded.
     */
    private void updateSummaryFragment(SingleTruckOilSummaryEntity summaryEntity) {
        SingleCarOilSummaryFragment fragment = (SingleCarOilSummaryFragment) mAdapter.getFragment(0);
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString(SingleCarOilSummaryFragment.KEY_CAR_NUMBER, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getCarNum(), -1));
        bundle.putString(SingleCarOilSummaryFragment.KEY_TOTAL_OIL_CONSUME, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getTotalOilConsume(), 10));
        bundle.putString(SingleCarOilSummaryFragment.KEY_TOTAL_MILEAGE, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getTotalMileage(), 0));
        bundle.putString(SingleCarOilSummaryFragment.KEY_AVG_CONSUME, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getAvgOilConsume(), 2));
        bundle.putString(SingleCarOilSummaryFragment.KEY_TRUCK_BRAND, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getTruckBrand(), -1));
        bundle.putString(SingleCarOilSummaryFragment.KEY_COMPARE_VALUE, ReportsCenterUtils.formatValue(getActivity(),
                summaryEntity.getRingRatio(), -1));
        bundle.putInt(SingleCarOilSummaryFragment.KEY_COMPARE_STATE, summaryEntity.getRingRatioTrend());
        bundle.putInt(SingleCarOilSummaryFragment.KEY_DATE_TYPE, mDateType);
        fragment.fillSummary();
    }

    private void showOilAnalysis(OilConsumeAnslysisEntity analysisEntity) {
        // The analysis values are stored under literal string keys, not shared constants.
        SingleCarOilConsumeFragment fragment = (SingleCarOilConsumeFragment) mAdapter.getFragment(1);
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("idling_ratio", ReportsCenterUtils.formatValue(getActivity(),
                analysisEntity.getIdlingRatio(), -1));
        bundle.putString("avg_speed", ReportsCenterUtils.formatValue(getActivity(),
                analysisEntity.getAvgSpeed(), -1));
        bundle.putString("engine_ratio", ReportsCenterUtils.formatValue(getActivity(),
                analysisEntity.getEngineSpeedRatio(), -1));
        fragment.updateValuesFromArguments();
    }

    /**
     * Indexes the points by formatTime and then fills one chart entry per month or day. Each entry
     * looks up String.valueOf of its month or day number, for example "7" for day 7, so a key
     * written differently never matches. A missing or empty value becomes 0, a duplicate
     * formatTime keeps the last value, and a null list leaves the chart unchanged.
     */
    private void fillChartPoints(List<OilPointEntity> points) {
        if (points != null) {
            Map<String, String> pointsMap = new HashMap<>();
            for (OilPointEntity entity : points) {
                pointsMap.put(entity.getFormatTime(), entity.getOilConsume());
            }
            List<ReportsLineChart.DateValueItem> chartData = createChartEntries();
            for (ReportsLineChart.DateValueItem item : chartData) {
                String time = null;
                switch (mDateType) {
                    case DATE_TYPE_YEAR:
                        time = String.valueOf(item.getMonth());
                        break;
                    case DATE_TYPE_MONTH:
                        time = String.valueOf(item.getDay());
                        break;
                    default:
                        break;
                }
                String value = pointsMap.get(time);
                if (!TextUtils.isEmpty(value)) {
                    // Float.valueOf throws NumberFormatException for a non-numeric string.
                    item.setValue(Float.valueOf(value));
                } else {
                    item.setValue(0.0f);
                }
            }
            mOilReportChart.setChartData(chartData, -1, -1);
        }
    }

    /**
     * Creates empty entries covering the whole period that contains mStartTime: months 1 to 12 in
     * year mode (MONTH maximum 11 plus 1), or days 1 to 28, 29, 30 or 31 in month mode. Any other
     * date type returns an empty list.
     */
    private List<ReportsLineChart.DateValueItem> createChartEntries() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mStartTime * 1000L);
        List<ReportsLineChart.DateValueItem> entries = new ArrayList<>();
        if (mDateType == DATE_TYPE_YEAR) {
            int maxMonth = (calendar.getActualMaximum(Calendar.MONTH) + 1);
            for (int i = 1; i <= maxMonth; i++) {
                ReportsLineChart.DateValueItem entry = new ReportsLineChart.DateValueItem(getActivity());
                entry.setType(1);
                entry.setMonth(i);
                entries.add(entry);
            }
        } else if (mDateType == DATE_TYPE_MONTH) {
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= maxDay; i++) {
                ReportsLineChart.DateValueItem entry = new ReportsLineChart.DateValueItem(getActivity());
                entry.setType(2);
                entry.setDay(i);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * The position is zero-based and converted to a 1-based day or month. Month mode labels day 1,
     * the last day and multiples of 10 except 30: a 31-day month shows 1, 10, 20 and 31, and a
     * 30-day month shows 1, 10, 20 and 30, where 30 appears because it is the last day. Year mode
     * labels months 1, 3, 6, 9 and 12.
     */
    private boolean isLabelVisible(int position) {
        boolean visible = false;
        int index = position + 1;
        if (index == 1) {
            return true;
        }
        if (mDateType == DATE_TYPE_MONTH) {
            if (index == mOilReportChart.getXValCount()) {
                return true;
            }
            if (index != MONTH_LABEL_END_DAY && index % MONTH_LABEL_STEP == 0) {
                visible = true;
            }
            return visible;
        } else if (mDateType == DATE_TYPE_YEAR) {
            return index % YEAR_LABEL_STEP == 0;
        }
        return false;
    }

    @Override
    public void onTabPageSelected(int position) {
        // Child 1 is the indicator view that addTabDivider inserts; the value is null while the
        // container has fewer than two children.
        View view = mTabContainer.getChildAt(1);
        if (view != null) {
            int oldTranslation = (int) view.getTranslationX();
            ObjectAnimator indicatorHeaderAnimation = ObjectAnimator.ofFloat(
                    view, TRANSLATION_X_PROPERTY, oldTranslation, position * view.getWidth());
            // Auto-cancel stops a still-running animation on the same property, so quick tab
            // switches do not fight.
            indicatorHeaderAnimation.setAutoCancel(true);
            indicatorHeaderAnimation.setDuration(ANIMATION_DURATION);
            indicatorHeaderAnimation.start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.onPageEnter(getActivity(), getString(ReportResources.StringRes.report_ecu_single_truck_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                ReportResources.LayoutRes.ecu_single_truck_oli_consume_report_main, container, false);
        bindViews(contentView);
        return wrapWithDemoLayout(contentView);
    }

    /**
     * A new period from the date picker replaces the stored period and triggers a reload.
     */
    @Override
    public void onTimeSelected(int dateType, long startTime) {
        this.mDateType = dateType;
        this.mStartTime = startTime;
        loadSummary();
    }

    /**
     * The type values match those given to showViewTypeWithListener in showSummary: 9 renew, 7
     * install in the mall, 8 upgrade.
     */
    @Override
    public void onButtonClick(View v, int type) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        switch (type) {
            case 9:
                // Device type 0 renews the service for this truck and type 2 renews the
                // account-level service; any other value does nothing.
                if (deviceType == 0) {
                    ServiceLocator.getService(DemoFeature.class).renewTruckService(activity, mTruckId);
                    Analytics.reportClick(v, getString(ReportResources.StringRes.label_renew), null, "button");
                } else if(2 == deviceType){
                    ServiceLocator.getService(DemoFeature.class).renewService(activity);
                    Analytics.reportClick(v, getString(ReportResources.StringRes.label_renew), null, "button");
                }
                break;
            case 7:
                ServiceLocator.getService(DemoFeature.class).openMall(activity);
                Analytics.reportClick(v, getString(ReportResources.StringRes.label_install_ecu), null, "button");
                break;
            case 8:
                ServiceLocator.getService(DemoFeature.class).upgradeEcu(activity);
                Analytics.reportClick(v, getString(ReportResources.StringRes.label_upgrade_ecu), null, "button");
                break;
            default:
                break;
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTruckId = bundle.getString("truckId");
            mDateType = bundle.getInt("dateType");
            mStartTime = bundle.getLong("startTime");
        }
    }

    private void setupChart() {
        mOilReportChart.setXAxisStyle(true, 1);
        mOilReportChart.setYLabelCount(Y_LABEL_COUNT, true);
        mOilReportChart.setYAxisMaxFactor(1.0f);
        mOilReportChart.setXLabelCount(X_LABEL_COUNT, false);
        mOilReportChart.setXAxisValueFormatter(new XAxisValueFormatter() {

            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                if (isLabelVisible(index)) {
                    return original;
                }
                return "";
            }
        });
    }

    private void loadSummary() {
        ProgressDialog dialog = showProgressDialog(getActivity());
        // The API uses reversed codes: year mode sends 1 and every other date type sends 0.
        int type = mDateType == DATE_TYPE_YEAR ? 1 : 0;
        BaseApi.ResponseCallback<SingleTruckOilSummaryResponse> callback =
                new BaseApi.ResponseCallback<SingleTruckOilSummaryResponse>() {

            @Override
            public void onError2(int error, Throwable throwable) {
                // The callback can arrive after the view is gone, so UI work is skipped in that
                // case.
                if (!isViewDestroyed()) {
                    dismissProgressDialog();
                    ToastUtils.showError(getActivity(), error);
                    showEmptyView(ReportResources.StringRes.label_no_data_in_select_time, null);
                }
            }

            @Override
            public void onResult(int result, SingleTruckOilSummaryResponse response) {
                if (!isViewDestroyed()) {
                    dismissProgressDialog();
                    handleSummaryResponse(response);
                }
            }
        };
        // Cancelling the progress dialog shows the no-data empty view.
        DialogUtils.bindCancelListener(dialog,
                ReportApi.getTruckSummary(getActivity(), mTruckId, type, mStartTime, callback),
                new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                showEmptyView(ReportResources.StringRes.label_no_data_in_select_time, null);
            }
        });
    }

    /**
     * Adds a bar that is half the container wide, one tab's width for the two tabs, at the bottom
     * edge. It is inserted at index 1 so onTabPageSelected can find it.
     */
    private void addTabDivider() {
        View tabItemDivider = new View(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                mTabContainer.getWidth() / 2, RECTANGLE_HEIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tabItemDivider.setBackgroundColor(getResources().getColor(ReportResources.ColorRes.C1));
        mTabContainer.addView(tabItemDivider, 1, layoutParams);
    }

    private void showEmptyView(int labelRes, Integer iconRes) {
        mScrollView.setVisibility(View.GONE);
        mEmptyView.showNoData();
        // Type 0 with a null listener gives the empty view no button action.
        mEmptyView.showViewTypeWithListener(0, null);
        mEmptyView.setLabel(getString(labelRes));
        // The icon is nullable so callers can keep the empty view's current icon.
        if (iconRes != null) {
            mEmptyView.setIconRes(iconRes);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected boolean isDemoMode() {
        // Enterprise accounts see this report in demo mode.
        return isEnterpriseAccount();
    }

    private void showAlertDialog() {
        final SimpleMessageDialog alertDialog = new SimpleMessageDialog();
        alertDialog.setPositiveText(getString(ReportResources.StringRes.label_dialog_positive_confirm));
        alertDialog.setMessage(getString(ReportResources.StringRes.label_ecu_single_truck_oil_consume_alert));
        alertDialog.setGravity(Gravity.LEFT | Gravity.CENTER);
        alertDialog.setPositiveListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Dismissing with state loss allowed avoids an exception if the fragment state was
                // already saved.
                alertDialog.dismissAllowingStateLoss();
            }
        });
        alertDialog.show(getChildFragmentManager(), TAG);
    }

    @Override
    protected void onDemoClick(View demoLayout) {
        super.onDemoClick(demoLayout);
        // Tapping the demo overlay opens the mall and records the click.
        ServiceLocator.getService(DemoFeature.class).openMall(getActivity());
        Analytics.reportClick(demoLayout, getResources().getString(ReportResources.StringRes.hint_demo_to_mall), null, "button");
    }
}
