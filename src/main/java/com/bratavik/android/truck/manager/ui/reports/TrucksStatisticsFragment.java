/*
 * Displays a fleet-wide report made of three parts: a header summary, a trend line chart and a
 * paged ranking list of trucks. The statistic is held in statType, which is picked by label from
 * the condition bar. The time range comes from timeType, startTime and endTime. loadAll resets
 * paging and clears the list, then sends the header request (requestByType) and the chart request
 * (requestTruckReports). The base list class obtains each ranking page through the requestRanking
 * override. Truck plate numbers come from the server entity first, then from a map filled from the
 * local database. Success callbacks touch views only while isAttached() is true.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.DateRangeFragment;
import com.bratavik.android.truck.manager.module.report.fragment.ReportOptionFragment;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.net.entity.DeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.reports.AvgOilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.reports.AvgOilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckReportsListResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TotalOilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TotalOilConsumptionResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckRankingResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksMonthMileageEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksMonthMileageResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksTotalMileageEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksTotalMileageResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksYearMileageEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TrucksYearMileageResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils.RankType;
import com.bratavik.android.truck.manager.utils.ReportModeHelper;
import com.bratavik.android.truck.manager.utils.StatisticsTracker;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.ReportsConditionBar.ConditionCallback;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.ReportsLineChart.DateValueItem;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * 车队报表
 */
public class TrucksStatisticsFragment extends ReportListFragment<TruckReportsRankingEntity> {

    /**
     * Ranking list; tapping a row opens that truck's own report for the current time range.
     */
    @InjectView(R.id.trucks_statics_list_view)
    PullToRefreshListView mListView;

    /** 统计项的类型 */
    private int statType = 0;

    /**
     * Single-line header used when the range is neither yearly nor monthly (timeType other than 3
     * or 2); when it is shown, the chart layout is kept hidden.
     */
    @InjectView(R.id.trucks_head_title)
    TextView mHeadTitle;

    /**
     * Bold-value header line used for yearly or monthly oil results, shown together with the chart
     * layout.
     */
    @InjectView(R.id.trucks_head_sub_title)
    TextView mHeadSubTitle;

    /**
     * Trend chart fed by showTrendChart with one point per period of the selected range.
     */
    @InjectView(R.id.trucks_head_line_chart)
    ReportsLineChart mTrucksLineChart;

    /**
     * Row holding the three detail texts used for yearly or monthly mileage.
     */
    @InjectView(R.id.trucks_head_detail_lin)
    LinearLayout mHeadDetailLin;

    @InjectView(R.id.head_detail_one)
    TextView mHeadDetailOne;

    @InjectView(R.id.head_detail_two)
    TextView mHeadDetailTwo;

    @InjectView(R.id.head_detail_three)
    TextView mHeadDetailThree;

    /**
     * Wrapper for the chart; each header setter either shows or hides it, and showTrendChart hides
     * it again when the range has no periods.
     */
    @InjectView(R.id.trucks_head_line_chart_layout)
    LinearLayout mTrucksLineChartLayout;

    @InjectView(R.id.trucks_statictics_have_no_oil_hard_ware)
    LinearLayout mHaveNoOilHardWareView;

    /**
     * Every RankType constant; it is scanned in both directions, statType to label in
     * initConditionBar and label to statType in onConditionChanged.
     */
    private DurationUtils.RankType[] sortTypes = DurationUtils.RankType.values();

    /**
     * Drives the mode menu opened from the title bar's right button; it is reset to mode 0
     * whenever the views are rebuilt.
     */
    private ReportModeHelper tabHelper;

    /**
     * Stays false when no login data is stored; when true, every row's status badge is hidden.
     */
    private boolean demoAccount;

    /**
     * Maps truck id to plate number from the local database; used when a ranking entity carries no
     * number of its own.
     */
    private Map<String, String> truckNumberMap = new HashMap<String, String>();

    /**
     * Data from the latest successful ranking response; it is replaced on each page and never
     * merged here.
     */
    private List<TruckReportsRankingEntity> rankingList;

    @Override
    protected void initViews() {
        // Injection must run before anything else in this method, because every later step reads
        // the injected views.
        ButterKnife.inject(this, rootView);

        tabHelper = new ReportModeHelper((ReportActivity) getHostActivity());
        tabHelper.setMode(0);

        setupTitleBar();

        emptyView.setIconRes(R.drawable.img_placeholder_emptygray);
        emptyView.setLabel(getString(R.string.no_trucks_statictics));

        // Clicks resolve the entity through the parent adapter, so the position is interpreted
        // exactly as the list itself sees it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TruckReportsRankingEntity item = (TruckReportsRankingEntity) parent.getAdapter().getItem(position);
                // A null item means the tapped position holds no ranking entity, and the click
                // then does nothing.
                if (item != null) {
                    // Plate lookup order: the entity's own number, then the local map by truck id,
                    // then a generic unknown-truck label.
                    String trunkNum = item.getTruckNumber();
                    if (TextUtils.isEmpty(trunkNum)) {
                        trunkNum = truckNumberMap.get(item.getTruckId());
                    }
                    if (TextUtils.isEmpty(trunkNum)) {
                        trunkNum = getString(R.string.unknow_truck);
                    }
                    ActivityLauncher.launchTruckReport(getHostActivity(), startTime, endTime, timeType, item.getTruckId(),
                            trunkNum, false);
                }
            }
        });

        // With no stored login data, demoAccount keeps its default of false and status badges stay
        // enabled.
        LoginDataEntity loginData = AccountUtils.getLoginData(getHostActivity());
        if (loginData != null) {
            demoAccount = loginData.isDemoAccount();
        }

        // The map is filled synchronously here, before any request is sent, so rows bound from
        // later responses can use it.
        loadTruckNames();

        // The time range must be read and pushed to the condition bar before loadAll, because
        // every request reads startTime and endTime.
        initConditionBar();
        loadAll(true);

        showConditionBar();
    }

    /**
     * Adds the two report tabs (ids 1 and 2) and wires both title bar buttons; it runs again each
     * time onVisibilityChanged rebuilds the page.
     */
    private void setupTitleBar() {
        final TitleBar titleBar = ((ReportActivity) getHostActivity()).getTitleBar();
        titleBar.addTab(getString(R.string.trucks_statistics),
                1);
        titleBar.addTab(getString(R.string.other_report_form),
                2);

        titleBar.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the condition bar is not showing, the overlaid fragments are hidden first
                // so that the mode menu opens over the report.
                if (!conditionBarShown) {
                    hideAllFragments(true);
                }
                // The menu receives the selected tab and the current range so that the chosen mode
                // can reuse them.
                tabHelper.showModeMenu(titleBar.getSelectedTab(), startTime, endTime, timeType);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back is offered to the base class first, and the activity finishes only when
                // nothing consumed it.
                if (!handleBackPressed()) {
                    getHostActivity().finish();
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming invisible resets the page to its initial state: mode 0, title bar tabs,
        // condition bar, and a full reload; the condition bar is reopened if it was open.
        if (!visible) {
            tabHelper.setMode(0);
            setupTitleBar();
            initConditionBar();
            loadAll(true);
            if (conditionBarShown) {
                showConditionBar();
            }
        }
    }

    /**
     * Marks the bar as shown and disables the header before telling the bar controller to enter
     * edit mode; a null controller just skips that notification.
     */
    private void showConditionBar() {
        setHeaderEnabled(false);
        conditionBarShown = true;
        ConditionCallback conditionBarController = getConditionBar();
        if (conditionBarController != null) {
            conditionBarController.onModifyChanged(true);
        }
    }

    private void initConditionBar() {
        // Runs before the controller calls below, so the bar receives the time values that were
        // just read.
        readTimeArguments();
        ConditionCallback barController = getConditionBar();
        if (barController != null) {
            // Uses the same fixed timestamp that getTruckFragment passes to the date-range picker.
            barController.onDateSelected(1430409600000L);
            barController.onTimeRangeChanged(timeType, startTime, endTime, true);
            String sortTitle = null;
            // There is no break, so the last RankType whose type equals statType supplies the
            // title; with no match, null is passed as the title.
            for (RankType type : sortTypes) {
                if (type.getType() == statType) {
                    sortTitle = type.getLabel();
                }
            }
            barController.onConditionChanged(sortTitle, 0);
        }
    }

    /**
     * Chooses the header request. Mileage (0) picks yearly, monthly or whole-range by timeType (3,
     * 2, other). 2 requests average oil and 10 requests total oil. Any other statType sends
     * nothing and leaves the header as it was.
     */
    private void requestByType() {
        if (statType == 0) {
            // 行驶里程
            if (timeType == 3) {
                requestYearMileage();
            } else if (timeType == 2) {
                requestMonthMileage();
            } else {
                requestTotalMileage();
            }

        } else if (statType == 2) {
            // 平均油耗
            requestAvgOilConsumption();
        } else if (statType == 10) {
            // 总油耗
            requestTotalOilConsumption();
        }
    }

    /**
     * Fills the three detail lines for a yearly range: total mileage, monthly average and
     * per-truck yearly average, each value bold and formatted by formatMileage.
     */
    private void setYearMileageInfo(TrucksYearMileageEntity entity) {
        setDetailTexts(
                buildStyledText(getString(R.string.year_all_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getAllMileage())),
                buildStyledText(getString(R.string.month_avg_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getAvgMonthMileage())),
                buildStyledText(getString(R.string.truck_avg_year_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getTruckAvgYearMileage())));
    }

    /**
     * Monthly counterpart of the yearly detail lines, using the daily average and the per-truck
     * monthly average instead.
     */
    private void setMonthMileageInfo(TrucksMonthMileageEntity entity) {
        setDetailTexts(
                buildStyledText(getString(R.string.month_all_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getAllMileage())),
                buildStyledText(getString(R.string.day_avg_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getAvgDayMileage())),
                buildStyledText(getString(R.string.truck_avg_month_mileage),
                        DurationUtils.formatMileage(getHostActivity(), entity.getTruckAvgMonthMileage())));
    }

    /**
     * Whole-range mileage uses the plain title, which leaves the chart hidden; no chart request is
     * sent for such ranges either.
     */
    private void setTotalMileageInfo(TrucksTotalMileageEntity entity) {
        setTitle(getString(R.string.all_mileage) +
                DurationUtils.formatMileage(getHostActivity(), entity.getAllMileage()));
    }

    private void setAvgOilInfo(AvgOilConsumptionEntity entity) {
        StrBuilder strBuilder = new StrBuilder();
        // "-1" from the server means unknown: the unknown label is shown with no unit appended,
        // otherwise the formatted value is followed by the unit for statType.
        if ("-1".equals(entity.getAvgOilConsumption())) {
            strBuilder.append(getString(R.string.unknow_value));
        } else {
            strBuilder.append(DurationUtils.formatOilConsumption(entity.getAvgOilConsumption()))
                    .append(getUnitText(statType));
        }
        // Yearly (3) and monthly (2) ranges use the bold subtitle with the chart; any other
        // timeType uses the plain title with the chart hidden.
        if (timeType == 3) {
            setSubTitle(buildStyledText(getString(R.string.trucks_year_avg_oil_consumption), strBuilder.toString()));
        } else if (timeType == 2) {
            setSubTitle(buildStyledText(getString(R.string.trucks_month_avg_oil_consumption), strBuilder.toString()));
        } else {
            setTitle(getString(R.string.trucks_avg_oil_consumption) + strBuilder.toString());
        }
    }

    private void setTotalOilInfo(TotalOilConsumptionEntity entity) {
        StrBuilder strBuilder = new StrBuilder();
        // Same "-1" unknown rule as for average oil, applied to total oil consumption.
        if ("-1".equals(entity.getTotalOilConsumption())) {
            strBuilder.append(getString(R.string.unknow_value));
        } else {
            strBuilder.append(DurationUtils.formatOilConsumption(entity.getTotalOilConsumption()))
                    .append(getUnitText(statType));
        }
        if (timeType == 3) {
            setSubTitle(buildStyledText(getString(R.string.trucks_year_total_oil_consumption), strBuilder.toString()));
        } else if (timeType == 2) {
            setSubTitle(buildStyledText(getString(R.string.trucks_month_total_oil_consumption), strBuilder.toString()));
        } else {
            setTitle(getString(R.string.trucks_total_oil_consumption) + strBuilder.toString());
        }
    }

    private void setSubTitle(CharSequence text) {
        // Everything is hidden first so that exactly the subtitle and the chart stay visible
        // afterwards.
        hideHeadViews();
        mHeadSubTitle.setVisibility(View.VISIBLE);
        mTrucksLineChartLayout.setVisibility(View.VISIBLE);
        mHeadSubTitle.setText(text);
    }

    private void setTitle(CharSequence text) {
        // After hideHeadViews only the title is made visible, so the chart layout stays gone.
        hideHeadViews();
        mHeadTitle.setVisibility(View.VISIBLE);
        mHeadTitle.setText(text);
    }

    /**
     * 设置详情部分的文字, 参见{@code #buildStyledText}
     */
    private void setDetailTexts(CharSequence headDetailOne, CharSequence headDetailTwo,
                                CharSequence headDetailThree) {
        // Hides the other header parts, then shows the detail row and the chart and sets all three
        // texts.
        hideHeadViews();
        mHeadDetailLin.setVisibility(View.VISIBLE);
        mTrucksLineChartLayout.setVisibility(View.VISIBLE);
        mHeadDetailOne.setText(headDetailOne);
        mHeadDetailTwo.setText(headDetailTwo);
        mHeadDetailThree.setText(headDetailThree);
    }

    /**
     * Called on failed or unsuccessful responses so that values left over from an earlier
     * statistic or range are not shown.
     */
    private void hideHeadViews() {
        mHeadTitle.setVisibility(View.GONE);
        mHeadSubTitle.setVisibility(View.GONE);
        mHeadDetailLin.setVisibility(View.GONE);
        mTrucksLineChartLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the unit label for statType 0, 2 or 10; any other value gives an empty string.
     */
    private String getUnitText(int statType) {
        String unitText = "";
        switch (statType) {
            case 0:
                unitText = getString(R.string.unit_mileage);
                break;
            case 2:
                unitText = getString(R.string.unit_avg_oil_consumption);
                break;
            case 10:
                unitText = getString(R.string.unit_total_oil_consumption);
                break;
            default:
                break;
        }
        return unitText;
    }

    /**
     * 普通文字后接粗体文字
     */
    private CharSequence buildStyledText(String normalStr, String boldStr) {
        // The bold span covers only boldStr, from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps later
        // appended text unbolded. boldStr must be non-null because its length is read.
        SpannableStringBuilder ssb = new SpannableStringBuilder(normalStr);
        SpannableString span = new SpannableString(boldStr);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, boldStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(span);
        return ssb;
    }

    private void requestYearMileage() {
        // Yearly mileage summary for startTime to endTime.
        DriverSummaryApi.getYearMileage(getHostActivity(), startTime, endTime,
                new ApiCallbacks.ResponseCallback<TrucksYearMileageResponse>() {

                    @Override
                    public void onSuccess(int result, TrucksYearMileageResponse res) {
                        // The response is ignored once the fragment is detached, because setting
                        // views then would act on a dead screen.
                        if (isAttached()) {
                            // A null or unsuccessful response clears the header instead of showing
                            // partial data.
                            if (res != null && res.isSuccess()) {
                                setYearMileageInfo(res.getData());
                            } else {
                                hideHeadViews();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int reason, Throwable exception) {
                        // Failure ends the loading indicator and clears the header.
                        hideLoadingView();
                        hideHeadViews();
                    }
                });
    }

    private void requestMonthMileage() {
        // Monthly mileage summary, handled the same way as the yearly one.
        DriverSummaryApi.getMonthMileage(getHostActivity(), startTime, endTime,
                new ApiCallbacks.ResponseCallback<TrucksMonthMileageResponse>() {

                    @Override
                    public void onSuccess(int result, TrucksMonthMileageResponse res) {
                        if (isAttached()) {
                            if (res != null && res.isSuccess()) {
                                setMonthMileageInfo(res.getData());
                            } else {
                                hideHeadViews();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int reason, Throwable exception) {
                        hideLoadingView();
                        hideHeadViews();
                    }
                });
    }

    private void requestTotalMileage() {
        // Whole-range mileage summary, handled the same way as the yearly one.
        DriverSummaryApi.getTotalMileage(getHostActivity(), startTime, endTime,
                new ApiCallbacks.ResponseCallback<TrucksTotalMileageResponse>() {

                    @Override
                    public void onSuccess(int result, TrucksTotalMileageResponse res) {
                        if (isAttached()) {
                            if (res != null && res.isSuccess()) {
                                setTotalMileageInfo(res.getData());
                            } else {
                                hideHeadViews();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int reason, Throwable exception) {
                        hideLoadingView();
                        hideHeadViews();
                    }
                });
    }

    /**
     * Maps timeType to the query type of the trend-list endpoints: 3 gives 1 and every other value
     * gives 2, so timeType 2 gives 2.
     */
    private int getQueryType(int timeType) {
        int reportType;
        switch (timeType) {
            case 3:
                reportType = 1;
                break;
            default:
                reportType = 2;
                break;
        }
        return reportType;
    }

    private void requestAvgOilConsumption() {
        // Average oil summary; on success the result goes to setAvgOilInfo, which picks the title
        // or subtitle layout.
        DriverSummaryApi.getAvgOilConsumption(getHostActivity(), startTime, endTime,
                new ApiCallbacks.ResponseCallback<AvgOilConsumptionResponse>() {

                    @Override
                    public void onSuccess(int result, AvgOilConsumptionResponse res) {
                        if (isAttached()) {
                            if (res != null && res.isSuccess()) {
                                setAvgOilInfo(res.getData());
                            } else {
                                hideHeadViews();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int reason, Throwable exception) {
                        hideLoadingView();
                        hideHeadViews();
                    }
                });
    }

    private void requestTotalOilConsumption() {
        // Total oil summary; on success the result goes to setTotalOilInfo.
        DriverSummaryApi.getTotalOilConsumption(getHostActivity(), startTime, endTime,
                new ApiCallbacks.ResponseCallback<TotalOilConsumptionResponse>() {
                    @Override
                    public void onSuccess(int result, TotalOilConsumptionResponse res) {
                        if (isAttached()) {
                            if (res != null && res.isSuccess()) {
                                setTotalOilInfo(res.getData());
                            } else {
                                hideHeadViews();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int reason, Throwable exception) {
                        hideLoadingView();
                        hideHeadViews();
                    }
                });
    }

    /**
     * 获取单车报表中按日或按月汇总之后的统计数据
     */
    private void requestTruckReports() {
        // Every outcome other than a detached success reaches showTrendChart. An unsuccessful
        // response or a failure passes an empty list, which draws one zero point per period. A
        // successful response with null data leaves the chart unchanged.
        ApiCallbacks.ResponseCallback<SingleTruckReportsListResponse> cb = new ApiCallbacks.ResponseCallback<SingleTruckReportsListResponse>() {

            @Override
            public void onSuccess(int result, SingleTruckReportsListResponse res) {
                if (isAttached()) {
                    if (res != null && res.isSuccess()) {
                        List<SingleTruckReportsListEntity> list = res.getData();
                        showTrendChart(list);
                    } else {
                        showTrendChart(new ArrayList<SingleTruckReportsListEntity>());
                    }
                }
            }

            @Override
            public void onFailure(int reason, Throwable exception) {
                // Failure also stops any pull-to-refresh gesture and hides the loading view before
                // drawing the empty chart.
                stopPullRefresh();
                hideLoadingView();
                showTrendChart(new ArrayList<SingleTruckReportsListEntity>());
            }
        };
        int reportType = getQueryType(timeType);
        // Only yearly (3) and monthly (2) ranges have a trend request; any other range sends
        // nothing, so showTrendChart is never called for it.
        if (timeType == 3 || timeType == 2) {
            // Mileage also passes statType to its endpoint; the two oil statistics use their own
            // list endpoints.
            if (statType == 0) {
                DriverSummaryApi.getMileageList(getHostActivity(), startTime, endTime, statType,
                        reportType, cb);
            } else if (statType == 2) {
                DriverSummaryApi.getOilList(getHostActivity(), startTime, endTime, reportType, cb);
            } else if (statType == 10) {
                DriverSummaryApi.getTotalOilList(getHostActivity(), startTime, endTime, reportType,
                        cb);
            }
        }
    }

    /**
     * Builds one empty point per period starting at startTime, then fills the points from the
     * result entities matched by date. If the period count is 0 the chart layout is hidden.
     */
    private void showTrendChart(List<SingleTruckReportsListEntity> resultList) {
        int chartType = DurationUtils.getTimeUnit(startTime, endTime, timeType);
        if (resultList != null) {
            List<DateValueItem> pointList = new ArrayList<ReportsLineChart.DateValueItem>();
            // 时间范围内的数据点个数
            int count = DurationUtils.getPeriodCount(timeType, startTime);
            int resultCnt = resultList.size();
            // A single Calendar serves both loops: the first steps it forward and the second
            // resets it for each entity.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            for (int i = 0; i < count; i++) {
                DateValueItem point = new DateValueItem(getHostActivity());
                point.setType(chartType);
                // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12, the scale used when
                // matching below.
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                point.setMonth(month);
                point.setDay(day);
                pointList.add(point);
                // Time unit 1 steps by months and any other unit steps by days.
                if (chartType == 1) {
                    calendar.add(Calendar.MONTH, 1);
                } else {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            for (int i = 0; i < resultCnt; i++) {
                SingleTruckReportsListEntity entity = resultList.get(i);
                // Entity times are in seconds and are multiplied by 1000 for Calendar; 86400
                // becomes 86,400,000 ms.
                long time = entity.getDateTime() * 1000L;
                calendar.setTimeInMillis(time);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Matching compares the month alone for unit 1, or month and day otherwise, and
                // never the year. The first matching point takes the value, and entities with no
                // match are dropped.
                for (DateValueItem point : pointList) {
                    if (chartType == 1) {
                        if (point.getMonth() == month) {
                            // Mileage adds up when several entities fall on one point, so 12.5 and
                            // 7.5 give 20.0. The oil statistics overwrite instead, so the last
                            // matching entity wins.
                            if (statType == 0) {
                                point.setValue(addFloats(point.getValue(), getItemValue(entity)));
                            } else {
                                point.setValue(getItemValue(entity));
                            }
                            break;
                        }
                    } else {
                        if (point.getMonth() == month && point.getDay() == day) {
                            if (statType == 0) {
                                point.setValue(addFloats(point.getValue(), getItemValue(entity)));
                            } else {
                                point.setValue(getItemValue(entity));
                            }
                            break;
                        }
                    }
                }
            }
            if (count == 0) {
                mTrucksLineChartLayout.setVisibility(View.GONE);
            } else {
                mTrucksLineChartLayout.setVisibility(View.VISIBLE);
                mTrucksLineChart.setChartData(pointList, statType, timeType);
            }
        }
    }

    /**
     * Adds through the decimal string forms of both floats, so "0.1" + "0.2" is exactly 0.3 before
     * being turned back into a float.
     */
    private float addFloats(float f1, float f2) {
        BigDecimal decimal1 = new BigDecimal(String.valueOf(f1));
        BigDecimal decimal2 = new BigDecimal(String.valueOf(f2));
        BigDecimal result = decimal1.add(decimal2);
        return result.floatValue();
    }

    /**
     * Reads the field that matches statType and converts it with AppUtils.toFloat; any other
     * statType yields 0.
     */
    private float getItemValue(SingleTruckReportsListEntity entity) {
        float item = 0.0f;
        switch (statType) {
            case 10:
                item = AppUtils.toFloat(entity.getTotalOilConsumption());
                break;
            case 0:
                item = AppUtils.toFloat(entity.getAllMileage());
                break;
            case 2:
                item = AppUtils.toFloat(entity.getAvgOilConsumption());
                break;
            default:
                break;
        }
        return item;
    }

    /**
     * 加载页面显示的所有数据
     */
    private void loadAll(boolean showHead) {
        // Paging restarts at page 1 and the list is cleared before the header and chart requests
        // go out, so old rows are not mixed with new data.
        setPageIndex(1);
        // The header is only ever enabled here, never disabled; all shown callers pass true.
        if (showHead) {
            setHeaderEnabled(true);
        }
        clearData();
        requestByType();
        requestTruckReports();
    }

    /**
     * Two rows count as the same truck when their ids are equal and non-empty; a null entity or an
     * empty id never matches.
     */
    @Override
    public boolean isSameItem(TruckReportsRankingEntity lValue, TruckReportsRankingEntity rValue) {
        if (lValue == null || rValue == null) {
            return false;
        }
        String lId = lValue.getTruckId();

        return !TextUtils.isEmpty(lId) && lId.equals(rValue.getTruckId());
    }

    @Override
    protected int getListViewId() {
        return R.id.trucks_statics_list_view;
    }

    /**
     * No extra list setup is needed beyond the click listener set in initViews.
     */
    @Override
    protected void onInitListView() {

    }

    /**
     * Page layout inflated without a parent; the header layout below is inflated the same way.
     */
    @Override
    protected View getContentView() {
        return LayoutInflater.from(getHostActivity()).inflate(R.layout.activity_trucks_statistics, null);
    }

    @Override
    protected View createHeadView() {
        return LayoutInflater.from(getHostActivity()).inflate(R.layout.trucks_statictics_head_view, null);
    }

    /**
     * Loads the current account's trucks from the local database; if two rows share an id, the
     * later one's plate number is kept.
     */
    private void loadTruckNames() {
        String accountId = AccountUtils.getAccountId(getHostActivity());
        List<Truck> trucks = OrmDBUtils.getTruckList(getDbHelper().getTruckDao(), accountId);
        for (Truck truck : trucks) {
            truckNumberMap.put(truck.getTruckId(), truck.getCarNum());
        }
    }

    @Override
    protected void requestRanking(final int pageIndex, int pageSize, final boolean showLoading) {
        ApiCallbacks.ResponseCallback<TruckRankingResponse> cb = new ApiCallbacks.ResponseCallback<TruckRankingResponse>() {

            @Override
            public void onSuccess(int result, TruckRankingResponse res) {
                // On an attached success, refreshing stops first. A null response or a server
                // error clears the adapter, and a server error also shows its message and code.
                // Successful data replaces rankingList and is bound only when non-null.
                if (isAttached()) {
                    stopRefreshing();
                    if (res != null) {
                        if (res.isSuccess()) {
                            rankingList = res.getData();
                            if (rankingList != null) {
                                bindRankingData(showLoading, rankingList);
                            }
                        } else {
                            showError(res.getMessage(), res.getCode());
                            getAdapter().setData(null);
                        }
                    } else {
                        getAdapter().setData(null);
                    }
                }
            }

            @Override
            public void onFailure(int reason, Throwable exception) {
                // Failure clears the rows, hides the loading view and shows the empty view.
                getAdapter().setData(null);
                hideLoadingView();
                showEmptyView();
            }
        };
        // Only statistics 0, 2 and 10 have a ranking endpoint; any other statType sends no
        // request, so the list keeps its current rows.
        if (statType == 0) {
            // 里程
            DriverSummaryApi.getMileageRanking(getHostActivity(), pageSize, pageIndex, startTime, endTime, statType, cb);
        } else if (statType == 2) {
            // 平均油耗
            DriverSummaryApi.getOilRanking(getHostActivity(), pageSize, pageIndex, startTime, endTime, cb);
        } else if (statType == 10) {
            // 总油耗
            DriverSummaryApi.getTotalOilRanking(getHostActivity(), pageSize, pageIndex, startTime, endTime, cb);
        }
    }

    /**
     * The page name is the same string as the first title-bar tab label.
     */
    @Override
    protected String getPageName() {
        return getString(R.string.trucks_statistics);
    }

    @Override
    protected View getItemView(final int position, View convertView) {
        // Rows are recycled, so every visibility, text and image below is set on each bind;
        // skipping one would leak state from a previous row.
        if (convertView == null) {
            convertView = View.inflate(getHostActivity(),
                    R.layout.trucks_statistics_list_item, null);
        }

        TruckReportsRankingEntity item = (TruckReportsRankingEntity) getAdapter().getItem(position);

        TextView rankText = (TextView) convertView.findViewById(R.id.turcks_rank_item_text);
        ImageView rankImage = (ImageView) convertView.findViewById(R.id.turcks_rank_item_image);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        updateStatusView(status, item);
        // A rank of 0 is replaced by the 1-based list position, so position 4 becomes rank 5.
        int rank = item.getRank();
        if (rank == 0) {
            rank = position + 1;
        }
        // statType 3 draws the first three ranks with the ic_last icons; other ranks fall back to
        // plain text and the image is hidden again.
        if (statType == 3) {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.VISIBLE);
            switch (rank) {
                case 1:
                    rankImage.setImageResource(R.drawable.ic_last_1);
                    break;
                case 2:
                    rankImage.setImageResource(R.drawable.ic_last_2);
                    break;
                case 3:
                    rankImage.setImageResource(R.drawable.ic_last_3);
                    break;
                default:
                    rankText.setVisibility(View.VISIBLE);
                    rankImage.setVisibility(View.GONE);
                    rankText.setText(String.valueOf(rank));
                    break;
            }
        } else if (statType == 0
                || statType == 2
                || statType == 5
                || statType == 4
                || statType == 6
                || statType == 7) {
            rankText.setVisibility(View.GONE);
            rankImage.setVisibility(View.VISIBLE);
            switch (rank) {
                case 1:
                    rankImage.setImageResource(R.drawable.ic_ranking_1);
                    break;
                case 2:
                    rankImage.setImageResource(R.drawable.ic_ranking_2);
                    break;
                case 3:
                    rankImage.setImageResource(R.drawable.ic_ranking_3);
                    break;
                default:
                    rankText.setVisibility(View.VISIBLE);
                    rankImage.setVisibility(View.GONE);
                    rankText.setText(String.valueOf(rank));
                    break;
            }
        } else {
            rankText.setVisibility(View.VISIBLE);
            rankImage.setVisibility(View.GONE);
            rankText.setText(String.valueOf(rank));
        }

        // Same plate lookup order as the click handler: entity number, then local map, then
        // unknown label.
        String truckNumber = item.getTruckNumber();
        if (TextUtils.isEmpty(truckNumber)) {
            truckNumber = truckNumberMap.get(item.getTruckId());
            if (TextUtils.isEmpty(truckNumber)) {
                truckNumber = getString(R.string.unknow_truck);
            }
        }
        TextView tvTrucksName = (TextView) convertView.findViewById(R.id.trucks_name_item);
        tvTrucksName.setText(truckNumber);

        TextView tvTrucksValue = (TextView) convertView.findViewById(R.id.trucks_value_item);
        tvTrucksValue.setText(formatItemValue(item));

        return convertView;
    }

    /**
     * Shows a status badge only for the oil statistics (2 and 10) on accounts that are not demo
     * accounts. The hardware check reads the CAN bus flag and counts as false when no device info
     * is present.
     */
    private void updateStatusView(TextView statusView, TruckReportsRankingEntity item) {
        if (demoAccount) {
            statusView.setVisibility(View.GONE);
        } else {
            boolean hardWare = false;
            DeviceInfoEntity deviceInfoEntity = item.getDeviceInfoEntity();
            if (deviceInfoEntity != null) {
                hardWare = deviceInfoEntity.isHasCanBus();
            }
            if (statType == 2 || statType == 10) {
                // A professional-edition truck with hardware gets no badge. One without hardware
                // gets a no-hardware badge that opens summary page 8.
                if (item.isProfessionalEdition()) {
                    if (hardWare) {
                        statusView.setVisibility(View.GONE);
                    } else {
                        statusView.setText(R.string.no_hardware_installed);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityLauncher.launchSummaryPage(
                                        getHostActivity(), 8,
                                        getString(R.string.label_etc_summary_report));
                            }
                        });
                    }
                } else {
                    // A truck that is not professional edition always shows a badge opening
                    // summary page 7. The text is probation while the trial countdown is above 0,
                    // upgrade when it has run out, and no-hardware when the truck has no hardware.
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityLauncher.launchSummaryPage(
                                    getHostActivity(), 7,
                                    getString(R.string.label_etc_summary_report));
                        }
                    });
                    if (hardWare) {
                        if (item.getTrailCountDown() > 0) {
                            statusView.setText(R.string.on_probation);
                        } else {
                            statusView.setText(R.string.need_upgrade_to_major);
                        }
                    } else {
                        statusView.setText(R.string.no_hardware_installed);
                    }
                }
            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Formats the row value for statType. Oil statistics map the "-1" sentinel to the unknown
     * label, counts and volumes go through string formatters, and durations through
     * formatDuration. Any unlisted statType gives an empty string.
     */
    private String formatItemValue(TruckReportsRankingEntity item) {
        String value = "";
        switch (statType) {
            case 0:
                // 里程
                value = DurationUtils.formatMileage(getHostActivity(), item.getAllMileage());
                break;
            case 2:
                // 平均油耗
                if ("-1".equals(item.getAvgOilConsumption())) {
                    value = getString(R.string.unknow_value);
                } else {
                    value = DurationUtils.formatOilWithType(getHostActivity(),
                            item.getAvgOilConsumption(), statType);
                }
                break;
            case 8:
                // 停车时长
                value = DurationUtils.formatDuration(getHostActivity(), item.getParkingDuring());
                break;
            case 7:
                // 停车未熄火
                value = DurationUtils.formatDuration(getHostActivity(), item.getParkingNotOffDuring());
                break;
            case 6:
                // 超速报警
                value = getString(R.string.label_reports_event_count_formatter,
                        item.getSpeedingEventCnt());
                break;
            case 5:
                // 急加速报警
                value = getString(R.string.label_reports_event_count_formatter,
                        item.getRapidAcceleratedEventCnt());
                break;
            case 4:
                // 急减速报警
                value = getString(R.string.label_reports_event_count_formatter,
                        item.getRapidDeacceleratedEventCnt());
                break;
            case 3:
                // 停车丢油
                value = getString(R.string.label_reports_oil_volume_formatter,
                        item.getParkingLostOil());
                break;
            case 9:
                // 加油量
                value = getString(R.string.label_reports_oil_volume_formatter,
                        item.getPlusOilVolume());
                break;
            case 10:
                // 总油耗
                if ("-1".equals(item.getTotalOilConsumption())) {
                    value = getString(R.string.unknow_value);
                } else {
                    value = DurationUtils.formatOilWithType(getHostActivity(),
                            item.getTotalOilConsumption(), statType);
                }
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Date-range picker built with the same fixed timestamp as the condition bar and the current
     * range, so it opens on the active selection.
     */
    @Override
    public Fragment getTruckFragment() {
        Bundle args = DateRangeFragment.createArguments(1430409600000L, timeType,
                startTime, endTime);
        return Fragment.instantiate(getHostActivity(), DateRangeFragment.class.getName(), args);
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * Report-option picker opened with the default report options and selection 0.
     */
    @Override
    public Fragment getDriverFragment() {
        Bundle args = ReportOptionFragment.createArguments(ReportsCenterUtils.getDefaultReportOptions(),
                0);
        return Fragment.instantiate(getHostActivity(), ReportOptionFragment.class.getName(), args);
    }

    /**
     * After the base class stores the new range, everything is reloaded and the change is tracked
     * with the current statistic and time-type names.
     */
    @Override
    public void onTimeChanged(int type, long start, long end, boolean apply) {
        super.onTimeChanged(type, start, end, apply);

        loadAll(true);

        StatisticsTracker.trackEvent(getHostActivity(), "stat_truck_team",
                StatisticsTracker.toStatTypeName(statType),
                StatisticsTracker.toTimeTypeName(timeType));
    }

    /**
     * Sets statType from the matching label without breaking, so the last match wins and an
     * unmatched label keeps the old statType. text must be non-null because equals is called on
     * it. A full reload follows in every case.
     */
    @Override
    public void onConditionChanged(String text, int which) {
        super.onConditionChanged(text, which);

        for (RankType type : sortTypes) {
            if (text.equals(type.getLabel())) {
                statType = type.getType();
            }
        }

        loadAll(true);
    }

}
