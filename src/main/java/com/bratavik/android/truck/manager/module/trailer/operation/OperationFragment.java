/*
 * Builds a trailer operations dashboard as a fragment: a banner, a six-way status pie with
 * percentage rows, a daily-usage line chart with three switchable series, grids of alarm, load,
 * maintenance and seven-day highlight items, and a horizontal focus list. onCreateView binds every
 * view and adapter first. onActivityCreated then fires the banner, summary, status, usage and
 * highlight requests. Each callback stores its result, or null on most failures, in a field and
 * calls a matching update method that fills the module and shows or hides it. The summary result
 * decides which of the four optional modules are requested at all.
 */
package com.bratavik.android.truck.manager.module.trailer.operation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RequestHelper;
import com.bratavik.android.truck.manager.module.trailer.R;
import com.bratavik.android.truck.manager.module.trailer.SmartTrailerMainActivity;
import com.bratavik.android.truck.manager.module.trailer.TrailerRouter;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerBinding;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerBindingInfo;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerCount;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerNoticeItem;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSevenDayMax;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerStatusCount;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerSubscriptionStatus;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerTrendPoint;
import com.bratavik.android.truck.manager.module.trailer.model.TrailerUseStatistics;
import com.bratavik.android.truck.manager.module.trailer.request.TrailerRequestHelper;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.view.CustomSquareLayout;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.ReportsPieChart;
import com.bratavik.android.view.AutoFitGridView;
import com.bratavik.android.view.BannerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import app.common.ui.adapter.BannerAdapter;
import app.common.ui.util.ResourceUtils;
import app.monitor.Analytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the one item-click listener for the alarm, load and maintenance grids, which bindViews
 * registers. All three grids hold TrailerNoticeItem rows, and onItemClick depends on that.
 */
public class OperationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "OperationFragment";

    private static final boolean DEBUG15 = false;
    /**
     * Start and end colors of the line chart's fill gradient. They are packed as ARGB ints, so the
     * top byte of each is its alpha channel.
     */
    private static final int WHITE = 0xFFFFFF;
    private static final int FADE_END_COLOR = 0x3FFFFFF;
    /**
     * Passed to setLabelCount with force on, so the left axis always shows six evenly spaced
     * labels from 0 to the axis max, e.g. 0, 20, 40, 60, 80, 100 for a max of 100.
     */
    private static final int Y_LABEL_COUNT = 6;
    /**
     * Upper bound on rows in the focus list. refreshFocusList appends an add placeholder while
     * there are fewer bindings than this, and cuts the list to this length otherwise.
     */
    private static final int MAX_FOCUS_ITEMS = 9;
    /**
     * Alarm counts above this are shown with the "more" string formatted with 99 instead of the
     * real count.
     */
    private static final int MAX_WARN_COUNT = 99;

    //折线图tab
    private static final int TAB_DAILY_TOTAL = 0;//日累积
    /**
     * selectedTab holds one of these three values. updateDailyUsage picks the matching series, and
     * the rate tab also pins the chart max at 100 in setLineChartEntries.
     */
    private static final int TAB_DAILY_AVERAGE = 1;//日均值
    private static final int TAB_DAILY_RATE = 2;//日使用率

    /**
     * Used for the placeholder chart: refreshDailyChart asks DateTimeUtils for this many recent
     * dates in this pattern when there is no series. updateDailyChart formats real timestamps with
     * the same literal pattern, so placeholder and real labels match in form.
     */
    private static final int DAYS_IN_WEEK = 7;
    private static final String DATE_PATTERN = "MM.dd";

    //挂车状态统计列表条目颜色

    public static final int[] EMPTY_PIE_COLORS = new int[]{
            Color.rgb(0xdc, 0x43, 0xed),
            Color.rgb(0xe8, 0xe8, 0xee)
    };

    /**
     * One color per pie slice, in the order buildPieItems emits them: on the way, way stop,
     * warehouse, station, maintenance, unbind-use. A new status needs a color here as well.
     * EMPTY_PIE_COLORS above pairs with the two-slice placeholder in resetPieChart.
     */
    public static final int[] PIE_COLORS = new int[]{
            Color.rgb(0x37, 0x78, 0xe1),
            Color.rgb(0xb1, 0x36, 0xf1),
            Color.rgb(0x20, 0xaf, 0x70),
            Color.rgb(0xf9, 0xa6, 0x2b),
            Color.rgb(0xf5, 0x3e, 0x7b),
            Color.rgb(0x53, 0x2f, 0xe6),
    };
    //挂车状态统计列表条目视图
    private LinearLayout onTheWayLayout;
    private LinearLayout wayStopLayout;
    private LinearLayout warehouseLayout;
    private LinearLayout stationLayout;
    private LinearLayout statusMaintenanceLayout;
    private LinearLayout unbindUseLayout;
    /**
     * Percentage and count text views for each status row, written by bindStatusItem during
     * updateStatus.
     */
    private TextView onTheWayPercent;
    private TextView wayStopPercent;
    private TextView warehousePercent;
    private TextView statusMaintenancePercent;
    private TextView unbindUsePercent;
    private TextView stationPercent;
    private TextView onTheWayTrailNum;
    private TextView wayStopTrailNum;
    private TextView warehouseTrailNum;
    private TextView stationTrailNum;
    private TextView statusMaintenanceTrailNum;
    private TextView unbindUseTrailNum;

    //其他数据视图
    private ReportsPieChart pieChart;
    /**
     * Total trailer count shown in the pie's hole. It is reset to "0" whenever the pie falls back
     * to its placeholder.
     */
    private TextView holeTotalNum;
    private BannerView banner;
    /**
     * Created by the first showBanner call and reused afterwards, so later banner results only
     * swap its items.
     */
    private BannerAdapter<CustomImageEntity> bannerAdapter;
    private LinearLayout focusModule;
    private LinearLayout warnModule;
    private LinearLayout loadModule;
    private LinearLayout maintenanceModule;
    private LinearLayout bestModule;
    private AutoFitGridView warnGridView;
    private AutoFitGridView loadGridView;
    private AutoFitGridView maintenanceGridView;
    private AutoFitGridView bestGridView;
    private RelativeLayout gpsEntry;
    private TextView trailerUseDetail;//挂车使用情况
    private TextView trailerStatusMore;
    private TextView warnMore;
    private TextView loadMore;
    private TextView maintenanceMore;
    private LinearLayout legendLayout;
    private RecyclerView focusRecyclerView;
    private View gpsDivider;
    //日里程相关视图
    private RelativeLayout dailyTotalMileage;
    private RelativeLayout dailyAverageMileage;
    private RelativeLayout dailyRate;
    private TextView dailyTotalText;
    private TextView dailyAverageText;
    private TextView dailyRateText;
    private View dailyTotalLine;
    private View dailyAverageLine;
    private View dailyRateLine;
    private ReportsLineChart lineChart;
    //数据适配器
    private WarnAdapter warnAdapter;
    private LoadAdapter loadAdapter;
    private MaintenanceAdapter maintenanceAdapter;
    private BestAdapter bestAdapter;
    /**
     * Largest value in the current series, or 0 when there is none. updateYAxisRange turns 0 into
     * an axis max of 100.
     */
    private float maxChartValue;
    /**
     * Shared buffers for the line chart. clearChartData empties both before each redraw. The Entry
     * at x index i is labelled by dateLabels.get(i), so the two must be filled in step.
     */
    private List<Entry> chartEntries = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    //数据列表
    private List<TrailerBinding> focusItems = new ArrayList<>();
    private List<TrailerSevenDayMax> bestItems = new ArrayList<>();
    /**
     * Latest subscription result. Its four flags decide which optional modules
     * updateModuleVisibility requests and shows.
     */
    private TrailerSubscriptionStatus moduleVisibility;
    /**
     * These three start as empty counts and become null after a failed request. Their update
     * methods treat null and an empty item list alike and hide the module.
     */
    private TrailerCount warnInfo = new TrailerCount();
    private TrailerCount loadInfo = new TrailerCount();
    private TrailerCount maintenanceInfo = new TrailerCount();
    /**
     * Latest responses, or null after a failure. Click handlers check for null before they
     * navigate with the stored url or truckNo.
     */
    private TrailerBindingInfo focusData;
    private TrailerStatusCount statusStats;
    private TrailerUseStatistics usageStats;
    private BaseRecyclerAdapter<TrailerBinding> focusAdapter;
    //折线图数据列表
    private List<TrailerTrendPoint> dailyTotalList = new ArrayList<>();//日累积数据列表
    private List<TrailerTrendPoint> dailyAverageList = new ArrayList<>();//日均值数据列表
    private List<TrailerTrendPoint> dailyRateList = new ArrayList<>();//日使用率数据列表
    /**
     * Index of the chart tab in use. bindDailyViews resets it to TAB_DAILY_TOTAL each time it
     * runs.
     */
    private int selectedTab;

    /**
     * Emits exactly six unlabelled slices in the order PIE_COLORS expects, or an empty list for a
     * null input. The pie colors slices by position, so this order and the color array change
     * together.
     */
    private static List<ReportsPieChart.PieSlice> buildPieItems(TrailerStatusCount statusCounts) {
        List<ReportsPieChart.PieSlice> list = new ArrayList<ReportsPieChart.PieSlice>();

        if (statusCounts != null) {
            list.add(new ReportsPieChart.PieSlice("", statusCounts.onTheWay));
            list.add(new ReportsPieChart.PieSlice("", statusCounts.wayStop));
            list.add(new ReportsPieChart.PieSlice("", statusCounts.warehouse));
            list.add(new ReportsPieChart.PieSlice("", statusCounts.station));
            list.add(new ReportsPieChart.PieSlice("", statusCounts.maintenance));
            list.add(new ReportsPieChart.PieSlice("", statusCounts.unbindUse));
        }

        return list;
    }

    /**
     * Like the other load methods, does nothing once the fragment is detached. Both failure
     * callbacks null the field, so refreshFocusList hides the module instead of showing stale
     * rows.
     */
    private void loadFocusData() {
        if (isAdded()) {
            TrailerRequestHelper.requestConcernTrailer(
                    new RequestHelper.ResultCallback<TrailerBindingInfo>() {

                        @Override
                        public void onSuccess(@NonNull TrailerBindingInfo result) {
                            // Storing the result before refreshing matters, because
                            // refreshFocusList reads the field rather than taking a parameter.
                            focusData = result;
                            refreshFocusList();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            focusData = null;
                            refreshFocusList();
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            focusData = null;
                            refreshFocusList();
                        }
                    });
        }
    }

    /**
     * Fetches load counts. Success, network error and server failure all end in updateLoadList,
     * which shows the grid only for a non-null result with items.
     */
    private void loadLoadData() {
        if (isAdded()) {
            TrailerRequestHelper.requestLoadCount(
                    new RequestHelper.ResultCallback<TrailerCount>() {

                        @Override
                        public void onSuccess(@NonNull TrailerCount result) {
                            loadInfo = result;
                            updateLoadList();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            loadInfo = null;
                            updateLoadList();
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            loadInfo = null;
                            updateLoadList();
                        }
                    });
        }
    }

    /**
     * Fetches maintenance counts into maintenanceInfo and passes control to updateMaintenanceList,
     * with the same null-on-failure rule as the alarm and load requests.
     */
    private void loadMaintenanceData() {
        if (isAdded()) {
            TrailerRequestHelper.requestMaintenance(
                    new RequestHelper.ResultCallback<TrailerCount>() {

                        @Override
                        public void onSuccess(@NonNull TrailerCount result) {
                            maintenanceInfo = result;
                            updateMaintenanceList();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            maintenanceInfo = null;
                            updateMaintenanceList();
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            maintenanceInfo = null;
                            updateMaintenanceList();
                        }
                    });
        }
    }

    /**
     * Unlike the other loads, both failure callbacks are empty, so a failed request leaves
     * bestItems and the highlight module as they were.
     */
    private void loadBestData() {
        if (isAdded()) {
            TrailerRequestHelper.requestSevenDayMax(
                    new RequestHelper.ResultCallback<List<TrailerSevenDayMax>>() {

                        @Override
                        public void onSuccess(@NonNull List<TrailerSevenDayMax> list) {
                            // bestAdapter copies this list into its own, so later changes to the
                            // field do not alter rows already shown.
                            bestItems = list;
                            updateBestList();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {

                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {

                        }
                    });
        }
    }

    /**
     * Only this request shows the progress dialog. Each of its callbacks dismisses it, but only
     * while the view still exists, since a callback can arrive after the view is gone.
     */
    private void loadSummary() {
        if (isAdded()) {
            showProgressDialog(getActivity());
            TrailerRequestHelper.requestSubscriptionStatus(
                    new RequestHelper.ResultCallback<TrailerSubscriptionStatus>() {
                        @Override
                        public void onSuccess(@NonNull TrailerSubscriptionStatus result) {
                            if (!isViewDestroyed()) {
                                dismissProgressDialog();
                            }
                            // updateModuleVisibility reads this field rather than a parameter, and
                            // starts the focus, alarm, load and maintenance requests for whichever
                            // flags are set.
                            moduleVisibility = result;
                            updateModuleVisibility();
                            // Casting a null activity yields null, so the check below covers a
                            // fragment that was detached by the time the callback ran.
                            SmartTrailerMainActivity activity = (SmartTrailerMainActivity) getActivity();
                            if (activity != null) {
                                activity.setTrailerSettings(moduleVisibility);
                            }
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            if (!isViewDestroyed()) {
                                dismissProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            if (!isViewDestroyed()) {
                                dismissProgressDialog();
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the status counts and always routes through updateStatus. Its null branch draws the
     * placeholder pie and hides the legend, GPS entry and more link.
     */
    private void loadStatusStats() {
        if (isAdded()) {
            TrailerRequestHelper.requestStatusCount(
                    new RequestHelper.ResultCallback<TrailerStatusCount>() {

                        @Override
                        public void onSuccess(@NonNull TrailerStatusCount result) {
                            statusStats = result;
                            updateStatus(statusStats);
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            statusStats = null;
                            updateStatus(statusStats);
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            statusStats = null;
                            updateStatus(statusStats);
                        }
                    });
        }
    }

    /**
     * Fetches usage statistics. On success, updateDailyUsage redraws the chart for the current
     * tab. When usageStats is null, it only hides the detail link.
     */
    private void loadDailyUsage() {
        if (isAdded()) {
            TrailerRequestHelper.requestUseStatistics(
                    new RequestHelper.ResultCallback<TrailerUseStatistics>() {
                        @Override
                        public void onSuccess(@NonNull TrailerUseStatistics result) {
                            usageStats = result;
                            updateDailyUsage();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            usageStats = null;
                            updateDailyUsage();

                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            usageStats = null;
                            updateDailyUsage();

                        }
                    });
        }
    }

    /**
     * Fetches alarm counts into warnInfo; updateWarnModule decides the module's visibility from
     * the result.
     */
    private void loadWarnData() {
        if (isAdded()) {
            TrailerRequestHelper.requestAlarmCount(
                    new RequestHelper.ResultCallback<TrailerCount>() {

                        @Override
                        public void onSuccess(@NonNull TrailerCount result) {
                            warnInfo = result;
                            updateWarnModule();
                        }

                        @Override
                        public void onError2(int exceptionType, Throwable exception) {
                            warnInfo = null;
                            updateWarnModule();
                        }

                        @Override
                        public void onFailure(int status, int errCode, String errMsg, boolean ambiguous) {
                            warnInfo = null;
                            updateWarnModule();
                        }
                    });
        }
    }

    /**
     * updateModuleVisibility may already have shown this module before data arrived; this method
     * hides it again when there are no items. The listener is set anew on each successful update
     * and reads warnInfo when tapped, so it navigates with the latest truckNo.
     */
    private void updateWarnModule() {
        if (warnInfo != null && !warnInfo.items.isEmpty()) {
            warnAdapter.replaceItems(warnInfo.items);
            warnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    ServiceLocator.getService(TrailerRouter.class)
                            .openTruckNoResult(getActivity(), warnInfo.truckNo);
                }
            });
            warnModule.setVisibility(View.VISIBLE);
        } else {
            warnModule.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three pieces of shared chart state together. A leftover maxChartValue would carry
     * an earlier series' peak into the next axis range.
     */
    private void clearChartData() {
        dateLabels.clear();
        chartEntries.clear();
        maxChartValue = 0;
    }

    /**
     * Draws an empty placeholder: seven date labels that DateTimeUtils computes from the current
     * time, and no entries. With maxChartValue at 0, updateYAxisRange sets the axis to 0..100, so
     * the grid still has a scale.
     */
    private void refreshDailyChart() {
        clearChartData();
        List<String> dates = DateTimeUtils.getRecentDates(
                System.currentTimeMillis(), DAYS_IN_WEEK, DATE_PATTERN);

        dateLabels.addAll(dates);
        updateYAxisRange();
        applyLineChartData();
    }

    /**
     * Rebuilds the chart data from the shared buffers on every call instead of editing a live data
     * set; clear drops the previous data first. LineData(xVals, dataSet) labels x index i with
     * dateLabels.get(i).
     */
    private void applyLineChartData() {
        lineChart.clear();

        LineDataSet dataSet = new LineDataSet(chartEntries, "");
        dataSet.setDrawFilled(true);

        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setDrawCircles(false);
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setColor(Color.parseColor("#532FE6"));
        dataSet.setLineWidth(2f);
        // Fills the area under the line with a top-to-bottom gradient between the two ARGB
        // constants.
        dataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{WHITE, FADE_END_COLOR}));

        dataSet.setDrawHorizontalHighlightIndicator(false);

        LineData lineData = new LineData(dateLabels, dataSet);
        lineData.setValueTextSize(9f);
        // Point values are not drawn on the line; the left axis labels carry the scale.
        lineData.setDrawValues(false);
        lineChart.setData(lineData);
    }

    /**
     * Placeholder ring made of a 0 slice and a 100 slice, so the 100 slice fills the ring in the
     * second EMPTY_PIE_COLORS color.
     */
    private void resetPieChart() {
        List<ReportsPieChart.PieSlice> slices = new ArrayList<>();
        ReportsPieChart.PieSlice slice = new ReportsPieChart.PieSlice("", 100);
        slices.add(new ReportsPieChart.PieSlice("", 0));
        slices.add(slice);
        pieChart.setChartData(slices, EMPTY_PIE_COLORS);
    }

    /**
     * Runs from onCreateView before any request starts, so every view and adapter that the
     * callbacks touch already exists. focusAdapter must exist before refreshFocusList runs, and
     * bindDailyViews binds lineChart before configuring its axes.
     */
    private void bindViews(View view) {
        banner = (BannerView) view.findViewById(R.id.bv_banner);
        focusModule = (LinearLayout) view.findViewById(R.id.focus_module);
        warnModule = (LinearLayout) view.findViewById(R.id.warn_module);
        loadModule = (LinearLayout) view.findViewById(R.id.load_module);
        maintenanceModule = (LinearLayout) view.findViewById(R.id.maintenance_module);
        warnMore = (TextView) view.findViewById(R.id.warn_more);
        loadMore = (TextView) view.findViewById(R.id.load_more);
        maintenanceMore = (TextView) view.findViewById(R.id.maintenance_more);
        focusRecyclerView = (RecyclerView) view.findViewById(R.id.focus_recycler_view);
        warnGridView = (AutoFitGridView) view.findViewById(R.id.warn_grid_view);
        loadGridView = (AutoFitGridView) view.findViewById(R.id.load_grid_view);
        maintenanceGridView = (AutoFitGridView) view.findViewById(R.id.maintenance_grid_view);
        // An item's selected flag marks the add placeholder that refreshFocusList appends. It gets
        // its own layout and opens the bind screen instead of a truck page.
        focusAdapter = new BaseRecyclerAdapter<TrailerBinding>(getActivity(), focusItems) {

            @Override
            public int getLayoutResId(int itemType, TrailerBinding item) {
                return item.selected ? R.layout.focus_truck_add_item_layout
                        : R.layout.focus_truck_item_layout;
            }

            @Override
            public void bindItem(BaseViewHolder viewHolder, final TrailerBinding item, int position,
                                 int itemType) {
                if (item != null) {
                    if (item.selected) {
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                // Taps on the placeholder do nothing until focusData has loaded,
                                // because its truckNo is needed for the bind screen.
                                if (focusData != null) {
                                    ServiceLocator.getService(TrailerRouter.class)
                                            .openTrailerBind(getActivity(), focusData.truckNo, 1112);
                                }
                            }
                        });
                    } else {
                        String bodyNum = item.bodyCarNo;
                        String headNum = item.headCarNo;
                        // Empty body numbers show as "- -" and empty head numbers fall back to a
                        // string resource, so neither label is left blank.
                        bodyNum = TextUtils.isEmpty(bodyNum) ? "- -" : bodyNum;
                        headNum = TextUtils.isEmpty(headNum) ? ResourceUtils.getStringSafely(OperationFragment.this,
                                R.string.label_head_num_unknown) : headNum;
                        viewHolder.setText(R.id.body_car_num, bodyNum);
                        viewHolder.setText(R.id.header_car_num, headNum);
                        // Status 1, 2 and 3 each choose a background image; any other value sets
                        // none here.
                        int status = item.status;
                        if (status == 1) {
                            viewHolder.setImageResource(R.id.item_bg,
                                    R.drawable.running_status);
                        } else if (status == 2) {
                            viewHolder.setImageResource(R.id.item_bg,
                                    R.drawable.stop_status);
                        } else if (status == 3) {
                            viewHolder.setImageResource(R.id.item_bg,
                                    R.drawable.focus_offline_status);
                        }
                        // Ordinary rows open the page at the binding's own url.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                ServiceLocator.getService(TrailerRouter.class)
                                        .openTruckNoResult(getActivity(), item.url);
                            }
                        });
                    }
                }
            }
        };
        focusRecyclerView.setNestedScrollingEnabled(false);
        // Declares that the list's size does not depend on its contents, which the RecyclerView
        // can use to skip relayout when items change.
        focusRecyclerView.setHasFixedSize(true);
        focusAdapter.setOrientation(focusRecyclerView, "horizontal");
        // On a fresh fragment focusData is null here, so this hides the focus module until data
        // arrives. When only the view is rebuilt, the fields survive and the list is refilled from
        // the last result.
        refreshFocusList();
        warnAdapter = new WarnAdapter(getActivity());
        warnGridView.setAdapter(warnAdapter);
        // The alarm, load and maintenance grids share this fragment's onItemClick. The highlight
        // grid bound below gets no item listener.
        warnGridView.setOnItemClickListener(this);
        loadAdapter = new LoadAdapter(getActivity());
        loadGridView.setAdapter(loadAdapter);
        loadGridView.setOnItemClickListener(this);
        maintenanceAdapter = new MaintenanceAdapter(getActivity());
        maintenanceGridView.setAdapter(maintenanceAdapter);
        maintenanceGridView.setOnItemClickListener(this);
        bestModule = (LinearLayout) view.findViewById(R.id.best_of_seven_module);
        bestGridView = (AutoFitGridView) view.findViewById(R.id.best_grid_view);
        bestAdapter = new BestAdapter(getActivity());
        bestGridView.setAdapter(bestAdapter);
        // Status views, including the pie, and the chart views are bound last; both helpers draw
        // their placeholders as soon as their views are found.
        bindStatusViews(view);
        bindDailyViews(view);
    }

    /**
     * Labels come straight from dateLabels, and the formatter returns each one unchanged.
     */
    private void configureXAxis() {
        XAxis xAxis = lineChart.getXAxis();

        xAxis.setTextColor(getResources().getColor(R.color.line_chart_axis_value));
        xAxis.setDrawGridLines(true);
        xAxis.setGridLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        xAxis.setGridColor(getResources().getColor(R.color.line_chart_grid_line));
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(getResources().getColor(R.color.line_chart_grid_line));

        xAxis.setValueFormatter(new XAxisValueFormatter() {
            @Override
            public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                return original;
            }
        });
    }

    /**
     * Pins the minimum at 0 and forces six labels; updateYAxisRange sets the maximum for each
     * series.
     */
    private void configureYAxis() {
        YAxis yAxis = lineChart.getAxisLeft();
        yAxis.setDrawGridLines(true);
        yAxis.setGridLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        yAxis.setGridColor(getResources().getColor(R.color.line_chart_grid_line));
        yAxis.setZeroLineWidth(getResources().getDimensionPixelOffset(R.dimen.seprate_line_width));
        yAxis.setZeroLineColor(getResources().getColor(R.color.line_chart_grid_line));
        yAxis.setAxisLineColor(getResources().getColor(R.color.line_chart_grid_line));
        yAxis.setAxisLineWidth(1f);

        yAxis.setDrawAxisLine(true);
        yAxis.setDrawLabels(true);
        yAxis.setLabelCount(Y_LABEL_COUNT, true);
        yAxis.setTextColor(getResources().getColor(R.color.line_chart_axis_value));

        yAxis.setAxisMinValue(0f);

        yAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // "###" prints the nearest whole number with half-even rounding, e.g. 7.5 as "8"
                // and 22.5 as "22". Passing through String.valueOf keeps the float's short decimal
                // form, so 0.1f parses as 0.1 rather than its wider double value.
                DecimalFormat decimalFormat = new DecimalFormat("###");
                return decimalFormat.format(Double.parseDouble(String.valueOf(value)));
            }
        });
    }

    /**
     * Legend, GPS divider and GPS entry start hidden. updateStatus reveals them only when the
     * status total is positive.
     */
    private void bindStatusViews(View view) {
        trailerStatusMore = (TextView) view.findViewById(R.id.trailer_status_more);
        legendLayout = (LinearLayout) view.findViewById(R.id.legend_layout);
        legendLayout.setVisibility(View.GONE);
        onTheWayLayout = (LinearLayout) view.findViewById(R.id.on_the_way_layout);
        onTheWayPercent = (TextView) view.findViewById(R.id.on_the_way_percent);
        onTheWayTrailNum = (TextView) view.findViewById(R.id.on_the_way_trail_num);
        wayStopLayout = (LinearLayout) view.findViewById(R.id.way_stop_layout);
        wayStopPercent = (TextView) view.findViewById(R.id.way_stop_percent);
        wayStopTrailNum = (TextView) view.findViewById(R.id.way_stop_trail_num);
        warehouseLayout = (LinearLayout) view.findViewById(R.id.warehouse_layout);
        warehousePercent = (TextView) view.findViewById(R.id.warehouse_percent);
        warehouseTrailNum = (TextView) view.findViewById(R.id.warehouse_trail_num);
        stationLayout = (LinearLayout) view.findViewById(R.id.station_layout);
        stationPercent = (TextView) view.findViewById(R.id.station_percent);
        stationTrailNum = (TextView) view.findViewById(R.id.station_trail_num);
        statusMaintenanceLayout = (LinearLayout) view.findViewById(R.id.status_maintenance_layout);
        statusMaintenancePercent = (TextView) view.findViewById(R.id.status_maintenance_percent);
        statusMaintenanceTrailNum = (TextView) view.findViewById(R.id.status_maintenance_trail_num);
        unbindUseLayout = (LinearLayout) view.findViewById(R.id.unbinguse_layout);
        unbindUsePercent = (TextView) view.findViewById(R.id.unbinguse_percent);
        unbindUseTrailNum = (TextView) view.findViewById(R.id.unbinguse_trail_num);
        gpsDivider = view.findViewById(R.id.gps_divider);
        gpsDivider.setVisibility(View.GONE);
        gpsEntry = (RelativeLayout) view.findViewById(R.id.goto_gps);
        gpsEntry.setVisibility(View.GONE);
        gpsEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                ServiceLocator.getService(TrailerRouter.class).openTrailerList(getActivity());
            }
        });
        trailerStatusMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The more link does nothing until a status result is stored.
                if (statusStats != null) {
                    ServiceLocator.getService(TrailerRouter.class).openTruckNoResult(getActivity(), statusStats.url);
                }
            }
        });
        initPieChart(view);
    }

    /**
     * Draws the placeholder pie at once, so the area is not blank while the status request runs.
     */
    private void initPieChart(View view) {
        pieChart = (ReportsPieChart) view.findViewById(R.id.pie_chart_layout);
        holeTotalNum = (TextView) view.findViewById(R.id.hole_total_num);

        resetPieChart();
    }

    /**
     * Each tab listener redraws only when the tab actually changes. If usageStats is still null,
     * updateDailyUsage returns early, and the newly chosen tab takes effect once data arrives.
     */
    private void bindDailyViews(View view) {
        dailyTotalMileage = (RelativeLayout) view.findViewById(R.id.daily_total_mileage);
        dailyTotalLine = view.findViewById(R.id.daily_total_line);
        dailyTotalText = (TextView) view.findViewById(R.id.daily_total_text);
        dailyAverageMileage = (RelativeLayout) view.findViewById(R.id.daily_average_mileage);
        dailyAverageLine = view.findViewById(R.id.daily_average_line);
        dailyAverageText = (TextView) view.findViewById(R.id.daily_average_text);
        dailyRate = (RelativeLayout) view.findViewById(R.id.daily_rate);
        dailyRateLine = view.findViewById(R.id.daily_rate_line);
        dailyRateText = (TextView) view.findViewById(R.id.daily_rate_text);
        lineChart = (ReportsLineChart) view.findViewById(R.id.trailer_use_line_chart);
        trailerUseDetail = (TextView) view.findViewById(R.id.trailer_use_detail);
        selectedTab = TAB_DAILY_TOTAL;
        //日里程折线图监听事件
        dailyTotalMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (selectedTab != TAB_DAILY_TOTAL) {
                    selectedTab = TAB_DAILY_TOTAL;
                    updateDailyUsage();
                }
            }
        });
        dailyAverageMileage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (selectedTab != TAB_DAILY_AVERAGE) {
                    selectedTab = TAB_DAILY_AVERAGE;
                    updateDailyUsage();
                }
            }
        });
        dailyRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (selectedTab != TAB_DAILY_RATE) {
                    selectedTab = TAB_DAILY_RATE;
                    updateDailyUsage();
                }
            }
        });
        trailerUseDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (usageStats != null) {
                    ServiceLocator.getService(TrailerRouter.class).openTruckNoResult(getActivity(), usageStats.truckNo);
                }
            }
        });
        // Axes are configured before the first draw. refreshDailyChart then shows the seven-date
        // placeholder until the usage request answers.
        configureXAxis();
        configureYAxis();
        refreshDailyChart();
    }

    /**
     * 根据服务器返回的数据配置折线图
     */
    private void setLineChartEntries(List<ReportsLineChart.DateValueItem> items) {
        // Clearing first means a new series never mixes with the previous tab's points or peak.
        clearChartData();
        int length = items.size();
        /**
         * 判断数据是否为空
         */
        if (items.size() == 0) {
            // An empty series falls back to the dated placeholder, which clears the buffers again
            // and sets the axis to 0..100.
            refreshDailyChart();
        } else {
            for (ReportsLineChart.DateValueItem item : items) {
                dateLabels.add(item.getDate());
            }
            for (int i = 0; i < length; i++) {
                float value = items.get(i).getValue();
                // x index i ties this point to dateLabels.get(i), which the loop above filled in
                // the same order.
                Entry entry = new Entry(value, i);
                chartEntries.add(entry);
                if (value > maxChartValue) {
                    maxChartValue = value;
                }
                // The rate tab always uses 100 as its max: values 40 and 75 give an axis of 0..100
                // with labels every 20. Other tabs use the peak; values 12, 37.5 and 20 give
                // 0..37.5.
                if (selectedTab == TAB_DAILY_RATE) {
                    maxChartValue = 100;
                }
            }
            updateYAxisRange();
            applyLineChartData();
        }
    }

    /**
     * Starts five independent requests, each of which checks isAdded itself. The focus, alarm,
     * load and maintenance requests do not start here; they follow from loadSummary's success.
     */
    private void loadAllData() {
        loadBanner();
        loadSummary();
        loadStatusStats();
        loadDailyUsage();
        loadBestData();
    }

    /**
     * A null result changes nothing. Each enabled module is shown at once and its request started;
     * its update method may hide it again when the result is empty or the request fails. Disabled
     * modules are hidden and never requested.
     */
    private void updateModuleVisibility() {
        if (moduleVisibility != null) {
            if (moduleVisibility.isConcern()) {
                loadFocusData();
                focusModule.setVisibility(View.VISIBLE);
            } else {
                focusModule.setVisibility(View.GONE);
            }
            if (moduleVisibility.isAlarm()) {
                loadWarnData();
                warnModule.setVisibility(View.VISIBLE);
            } else {
                warnModule.setVisibility(View.GONE);
            }
            if (moduleVisibility.isLoad()) {
                loadLoadData();
                loadModule.setVisibility(View.VISIBLE);
            } else {
                loadModule.setVisibility(View.GONE);
            }
            if (moduleVisibility.isMaintenance()) {
                loadMaintenanceData();
                maintenanceModule.setVisibility(View.VISIBLE);
            } else {
                maintenanceModule.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Limit lines are removed on each call. The max is maxChartValue, or 100 when that is 0. For a
     * peak of 37.5, six forced labels give ticks 0, 7.5, 15, 22.5, 30, 37.5, which the "###"
     * formatter prints as 0, 8, 15, 22, 30, 38.
     */
    private void updateYAxisRange() {
        lineChart.getAxisLeft().removeAllLimitLines();
        if (maxChartValue == 0) {
            lineChart.getAxisLeft().setAxisMaxValue(100);
        } else {
            lineChart.getAxisLeft().setAxisMaxValue(maxChartValue);
        }

        lineChart.getAxisLeft().setAxisMinValue(0);
    }

    /**
     * Does nothing when detached or when the host is not SmartTrailerMainActivity, since that
     * activity makes the banner request. An error only dismisses the progress dialog. A result is
     * shown only if the view still exists and it reports success.
     */
    public void loadBanner() {
        if (!isAdded()) {
            return;
        }
        final FragmentActivity activity = getActivity();
        if (!(activity instanceof SmartTrailerMainActivity)) {
            return;
        }
        SmartTrailerMainActivity mainActivity = (SmartTrailerMainActivity) activity;
        mainActivity.loadBanner(new BaseApi.ResponseCallback<CustomImageResponse>() {
            @Override
            public void onError2(int exceptionType, Throwable exception) {
                hideLoading();
            }

            @Override
            public void onResult(int status, CustomImageResponse result) {
                if (!isViewDestroyed()) {
                    if (result.isSuccess()) {
                        showBanner(result);
                    }
                }
            }
        });
    }

    /**
     * The first call builds the adapter and attaches it with the default indicator; later calls
     * only replace its items. onActivityCreated calls this with an empty response, so the adapter
     * exists before the real banner result arrives.
     */
    private void showBanner(CustomImageResponse response) {
        if (response == null) {
            return;
        }

        if (bannerAdapter == null) {
            bannerAdapter = new BannerAdapter<CustomImageEntity>(getActivity(), R.layout.default_banner_item,
                    response.getList()) {
                @Override
                public void bindItem(BannerView.ItemHolder holder,
                                     final CustomImageEntity item) {
                    ImageView imgImage = (ImageView) holder.findView(R.id.iv_image);
                    if (imgImage != null) {
                        if (item != null) {
                            // Loads the image from its URL with default_banner as the display
                            // option. A null item shows default_banner directly.
                            ImageLoadHelper.displayNinePatchImage(imgImage, ImageLoadHelper
                                    .buildDisplayOptions(R.drawable.default_banner), item.getShowImageUrl());
                        } else {
                            imgImage.setImageResource(R.drawable.default_banner);
                        }
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            // Null items ignore taps. Other items open the detail route with their
                            // redirect url, extra url and link type.
                            if (item != null) {
                                ServiceLocator.getService(TrailerRouter.class)
                                        .openTrailerDetail(getActivity(), item.getRedirectUrl(),
                                                item.getExtUrl(), item.getLinkType());
                            }
                        }
                    });
                }
            };
            banner.setAdapter(bannerAdapter);
            banner.setDefaultIndicator();
        } else {
            bannerAdapter.replaceItems(response.getList());
        }
    }

    /**
     * Guards the dialog dismissal the same way the summary callbacks do.
     */
    private void hideLoading() {
        if (!isViewDestroyed()) {
            dismissProgressDialog();
        }
    }

    /**
     * Re-requests only the subscription summary, which restarts the requests for the enabled
     * optional modules. Status, usage, banner and highlights are not fetched again.
     */
    public void reload() {
        loadSummary();
    }

    /**
     * Runs after onCreateView, so the bound views exist before showBanner and the requests touch
     * them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showBanner(new CustomImageResponse());
        loadAllData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //获取视图
        final View view = inflater.inflate(R.layout.operation_fragment_layout, null);
        // bindViews must finish before any request starts, since the callbacks write straight into
        // these views.
        bindViews(view);
        return view;
    }

    /**
     * Shows the list only when the binding list is non-null. With 4 bindings it shows 5 rows, the
     * last being the add placeholder, and 8 give 9. With 9 or 12 bindings it shows exactly 9 rows
     * and no placeholder.
     */
    private void refreshFocusList() {
        if (focusData != null && focusData.bindings != null) {
            focusItems.clear();
            focusItems.addAll(focusData.bindings);

            if (focusItems.size() < MAX_FOCUS_ITEMS) {
                TrailerBinding item = new TrailerBinding();
                item.selected = true;
                focusItems.add(item);
            } else {
                // focusItems becomes a subList view of itself here. Later calls clear and refill
                // through that view, which edits the backing list the adapter was given.
                focusItems = focusItems.subList(0, MAX_FOCUS_ITEMS);
            }

            focusAdapter.replaceItems(focusItems);
            focusModule.setVisibility(View.VISIBLE);
        } else {
            focusModule.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateWarnModule: rows and a fresh more-link listener for a non-empty result,
     * otherwise the module is hidden.
     */
    private void updateLoadList() {
        if (loadInfo != null && !loadInfo.items.isEmpty()) {
            loadAdapter.replaceItems(loadInfo.items);
            loadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    ServiceLocator.getService(TrailerRouter.class)
                            .openTruckNoResult(getActivity(), loadInfo.truckNo);
                }
            });
            loadModule.setVisibility(View.VISIBLE);
        } else {
            loadModule.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for maintenance counts; the more link reads maintenanceInfo when tapped.
     */
    private void updateMaintenanceList() {
        if (maintenanceInfo != null && !maintenanceInfo.items.isEmpty()) {
            maintenanceAdapter.replaceItems(maintenanceInfo.items);
            maintenanceMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    ServiceLocator.getService(TrailerRouter.class)
                            .openTruckNoResult(getActivity(), maintenanceInfo.truckNo);
                }
            });
            maintenanceModule.setVisibility(View.VISIBLE);
        } else {
            maintenanceModule.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty highlight list hides the module.
     */
    private void updateBestList() {
        if (bestItems != null && !bestItems.isEmpty()) {
            bestAdapter.replaceItems(bestItems);
            bestModule.setVisibility(View.VISIBLE);
        } else {
            bestModule.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true and writes nothing when total is 0 or below. For total 40 and count 13, the
     * "0.0%" pattern, which scales by 100, gives "32.5%", and the unit string gets 13. The result
     * depends only on total, so the six rows are either all empty or all filled.
     */
    private boolean bindStatusItem(LinearLayout layoutItem, TextView percent, TextView num, int total,
                                   int statusCount) {
        DecimalFormat df = new DecimalFormat("0.0%");
        boolean empty = true;
        if (total > 0) {
            percent.setText(df.format((float) statusCount / total));
            num.setText(getString(R.string.label_trailer_status_unit, statusCount));
            empty = false;
        }
        return empty;
    }

    /**
     * The pie and the hole total always come from the result first. When total is not positive,
     * every row reports empty and the placeholder pie replaces the data pie. A detached fragment
     * or null result takes the reset branch, which also hides the more link.
     */
    private void updateStatus(TrailerStatusCount statusCounts) {
        if (isAdded() && statusCounts != null) {
            pieChart.setChartData(buildPieItems(statusCounts), PIE_COLORS);
            holeTotalNum.setText(String.valueOf(statusCounts.total));

            boolean onTheWayEmpty = bindStatusItem(onTheWayLayout, onTheWayPercent, onTheWayTrailNum,
                    statusCounts.total, statusCounts.onTheWay);

            boolean wayStopEmpty = bindStatusItem(wayStopLayout, wayStopPercent, wayStopTrailNum,
                    statusCounts.total, statusCounts.wayStop);

            boolean warehouseEmpty = bindStatusItem(warehouseLayout, warehousePercent, warehouseTrailNum,
                    statusCounts.total, statusCounts.warehouse);

            boolean stationEmpty = bindStatusItem(stationLayout, stationPercent, stationTrailNum,
                    statusCounts.total, statusCounts.station);

            boolean maintenanceEmpty = bindStatusItem(statusMaintenanceLayout, statusMaintenancePercent,
                    statusMaintenanceTrailNum,
                    statusCounts.total, statusCounts.maintenance);

            boolean unbindUseEmpty = bindStatusItem(unbindUseLayout, unbindUsePercent, unbindUseTrailNum,
                    statusCounts.total, statusCounts.unbindUse);

            if (onTheWayEmpty && wayStopEmpty && warehouseEmpty && stationEmpty && maintenanceEmpty &&
                    unbindUseEmpty) {
                resetPieChart();
                holeTotalNum.setText("0");
                legendLayout.setVisibility(View.GONE);
                gpsDivider.setVisibility(View.GONE);
                gpsEntry.setVisibility(View.GONE);
            } else {
                legendLayout.setVisibility(View.VISIBLE);
                gpsDivider.setVisibility(View.VISIBLE);
                gpsEntry.setVisibility(View.VISIBLE);
            }
            trailerStatusMore.setVisibility(View.VISIBLE);
        } else {
            resetPieChart();
            holeTotalNum.setText("0");
            legendLayout.setVisibility(View.GONE);
            gpsDivider.setVisibility(View.GONE);
            gpsEntry.setVisibility(View.GONE);
            trailerStatusMore.setVisibility(View.GONE);
        }
    }

    /**
     * When detached or without stats, only the detail link is hidden and the chart keeps what it
     * showed. Setting selected on each tab's text and underline lets their selector drawables and
     * colors mark the current tab.
     */
    private void updateDailyUsage() {
        if (!isAdded() || usageStats == null) {
            trailerUseDetail.setVisibility(View.GONE);
            return;
        }
        dailyTotalList = usageStats.totalList;
        dailyAverageList = usageStats.averageList;
        dailyRateList = usageStats.rateList;
        if (selectedTab == TAB_DAILY_TOTAL) {
            dailyTotalText.setSelected(true);
            dailyTotalLine.setSelected(true);
            dailyAverageText.setSelected(false);
            dailyAverageLine.setSelected(false);
            dailyRateText.setSelected(false);
            dailyRateLine.setSelected(false);
            updateDailyChart(dailyTotalList);
        } else if (selectedTab == TAB_DAILY_AVERAGE) {
            dailyTotalText.setSelected(false);
            dailyTotalLine.setSelected(false);
            dailyAverageText.setSelected(true);
            dailyAverageLine.setSelected(true);
            dailyRateText.setSelected(false);
            dailyRateLine.setSelected(false);
            updateDailyChart(dailyAverageList);
        } else if (selectedTab == TAB_DAILY_RATE) {
            dailyTotalText.setSelected(false);
            dailyTotalLine.setSelected(false);
            dailyAverageText.setSelected(false);
            dailyAverageLine.setSelected(false);
            dailyRateText.setSelected(true);
            dailyRateLine.setSelected(true);
            updateDailyChart(dailyRateList);
        }
        trailerUseDetail.setVisibility(View.VISIBLE);
    }

    /**
     * A null list leaves the chart unchanged, while an empty list reaches setLineChartEntries and
     * draws the placeholder.
     */
    private void updateDailyChart(List<TrailerTrendPoint> list) {
        if (list != null) {
            List<ReportsLineChart.DateValueItem> dateValueItems = new ArrayList<>();
            for (TrailerTrendPoint point : list) {
                ReportsLineChart.DateValueItem item =
                        new ReportsLineChart.DateValueItem(getActivity());
                // Timestamps are in seconds and are scaled to milliseconds before formatting; the
                // long literal makes the product a long.
                item.setDate(DateTimeUtils.formatDateWithPattern(point.timestamp * 1000L, "MM.dd"));
                item.setValue(point.value);
                dateValueItems.add(item);
            }
            setLineChartEntries(dateValueItems);
        }
    }

    /**
     * Every grid registered with this listener holds TrailerNoticeItem rows, so the cast holds.
     * Null items are ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        TrailerNoticeItem item = (TrailerNoticeItem) parent.getItemAtPosition(position);
        if (item != null) {
            ServiceLocator.getService(TrailerRouter.class)
                    .openTruckNoResult(getActivity(), item.truckNo);
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Keeps its own copy of the rows and uses positions as ids.
     */
    public static class WarnAdapter extends BaseAdapter {

        private List<TrailerNoticeItem> items = new ArrayList<>();
        private Context context;

        public WarnAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given rows into the adapter's list, or clears it for null, then tells the
         * grid to redraw. The enclosing fragment can call it even though it is private.
         */
        private void replaceItems(List<TrailerNoticeItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled view when one is passed in and looks up its children on every call.
         * 150 alarms show the "more" format with 99, while exactly 99 uses the plain count format.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.warn_info_grid_item, null);
            }
            TextView typeName = (TextView) view.findViewById(R.id.type_name);
            TextView countNum = (TextView) view.findViewById(R.id.count);
            TrailerNoticeItem item = (TrailerNoticeItem) getItem(i);
            if (item != null) {
                typeName.setText(item.name);
                int count = item.count;
                if (count > MAX_WARN_COUNT) {
                    countNum.setText(context.getString(R.string.label_warn_count_more_format, MAX_WARN_COUNT));
                } else {
                    countNum.setText(context.getString(R.string.label_warn_count_format, count));
                }
            }
            return view;
        }
    }

    /**
     * Load grid adapter. Item types 1 to 4 each pick one of four icons; other types set no icon.
     */
    public static class LoadAdapter extends BaseAdapter {
        private List<TrailerNoticeItem> items = new ArrayList<>();
        private Context context;

        public LoadAdapter(Context context) {
            this.context = context;
        }

        private void replaceItems(List<TrailerNoticeItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.notice_grid_item, null);
            }
            ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
            TextView typeName = (TextView) view.findViewById(R.id.type_name);
            TextView countNum = (TextView) view.findViewById(R.id.count);
            TrailerNoticeItem item = (TrailerNoticeItem) getItem(i);
            if (item != null) {
                typeName.setText(item.name);
                countNum.setText(String.valueOf(item.count));
                int type = item.type;
                if (type == 1) {
                    iconImg.setImageResource(R.drawable.zhuanghuo_start);
                } else if (type == 2) {
                    iconImg.setImageResource(R.drawable.zhuanghuo_end);
                } else if (type == 3) {
                    iconImg.setImageResource(R.drawable.xiehuo_start);
                } else if (type == 4) {
                    iconImg.setImageResource(R.drawable.xiehuo_end);
                }
            }
            return view;
        }
    }

    /**
     * Maintenance grid adapter. Types 1 and 2 pick an icon; other types set none.
     */
    public static class MaintenanceAdapter extends BaseAdapter {
        private List<TrailerNoticeItem> items = new ArrayList<>();
        private Context context;

        public MaintenanceAdapter(Context context) {
            this.context = context;
        }

        private void replaceItems(List<TrailerNoticeItem> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.notice_grid_item, null);
            }
            ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
            TextView typeName = (TextView) view.findViewById(R.id.type_name);
            TextView countNum = (TextView) view.findViewById(R.id.count);
            TrailerNoticeItem item = (TrailerNoticeItem) getItem(i);
            if (item != null) {
                typeName.setText(item.name);
                countNum.setText(String.valueOf(item.count));
                int type = item.type;
                if (type == 1) {
                    iconImg.setImageResource(R.drawable.nianshen);
                } else if (type == 2) {
                    iconImg.setImageResource(R.drawable.baoyang);
                }
            }
            return view;
        }
    }

    /**
     * Highlight grid adapter. Types 1 to 5 each set both a background and an icon; no other type
     * sets either.
     */
    public static class BestAdapter extends BaseAdapter {
        private List<TrailerSevenDayMax> items = new ArrayList<>();
        private Context context;

        public BestAdapter(Context context) {
            this.context = context;
        }

        private void replaceItems(List<TrailerSevenDayMax> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.best_grid_item, null);
            }
            CustomSquareLayout customSquare = (CustomSquareLayout) view.findViewById(R.id.custom_square_layout);
            ImageView iconImg = (ImageView) view.findViewById(R.id.icon);
            TextView title = (TextView) view.findViewById(R.id.best_title);
            TextView name = (TextView) view.findViewById(R.id.sub_content);
            TrailerSevenDayMax item = (TrailerSevenDayMax) getItem(i);
            if (item != null) {
                title.setText(item.title);
                name.setText(item.subContent);
                int type = item.type;
                if (type == 1) {
                    customSquare.setBackgroundResource(R.drawable.bg_best_of_hot_trailer);
                    iconImg.setImageResource(R.drawable.hot_trailer);
                } else if (type == 2) {
                    customSquare.setBackgroundResource(R.drawable.bg_best_of_hot_line);
                    iconImg.setImageResource(R.drawable.hot_line);
                } else if (type == 3) {
                    customSquare.setBackgroundResource(R.drawable.bg_best_of_shuai_gua);
                    iconImg.setImageResource(R.drawable.shuai_gua);
                } else if (type == 4) {
                    customSquare.setBackgroundResource(R.drawable.bg_best_of_dangerous);
                    iconImg.setImageResource(R.drawable.dangerous);
                } else if (type == 5) {
                    customSquare.setBackgroundResource(R.drawable.bg_best_of_offline_trailer);
                    iconImg.setImageResource(R.drawable.offline_trailer);
                }
            }
            return view;
        }
    }
}
