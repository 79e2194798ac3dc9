/*
 * Shows one vehicle's parking records as a paged list with a record count and total parked time,
 * filtered by vehicle, date range and a park-time filter chosen from the top bar. Filter state
 * lives in fields (truckId, startTime/endTime, dateType, filterType, parkTimeFilter,
 * serviceExpired). Every filter change resets to page 1 and calls loadParkDetails, unless the
 * selected vehicle's service has expired, in which case the expired view is shown instead.
 * loadParkDetails opens a loading dialog, fetches one page, merges it into parkItems, refreshes
 * the list and then chains loadParkTotal, whose callback closes the dialog. Pull to refresh
 * reloads page 1, and load-more asks for the page after the last one the server reported.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.BuyServiceActivityRoute;
import com.bratavik.android.truck.manager.RouteRouter;
import com.bratavik.android.truck.manager.util.DateFormatUtils;
import com.bratavik.android.truck.manager.util.EventBusUtils;
import com.bratavik.android.truck.manager.util.LogUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.module.report.entity.ParkDetailEntity;
import com.bratavik.android.truck.manager.module.report.entity.ParkItemEntity;
import com.bratavik.android.truck.manager.module.report.adapter.ParkListAdapter;
import com.bratavik.android.truck.manager.module.report.api.ParkDetailResponse;
import com.bratavik.android.truck.manager.module.report.api.ParkTotalResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.view.DateFilterPopup;
import com.bratavik.android.truck.manager.module.report.view.ParkTimeFilterPopup;
import com.bratavik.android.truck.manager.module.report.view.TruckStopFilterTopBar;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.chinawayltd.android.ClickTrackAspect;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据报表停车详情
 */
public class TruckStopDetailActivity extends BaseActivity implements View.OnClickListener,
        com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener {

    private static final String LOG_TAG = "TruckStopDetailActivity";
    /**
     * This request code is used when launching vehicle selection, and onActivityResult only reacts
     * to results carrying it.
     */
    private static final int REQUEST_SELECT_VEHICLE = 1099;

    /**
     * Sent with every details request; a reply with at least this many items keeps load-more
     * enabled.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * These keys are written by start() and read back in onCreate.
     */
    private static final String EXTRA_TRUCK_ID = "extra_truck_id";
    private static final String EXTRA_CAR_NUM = "extra_car_num";
    private TitleBar titleBar;
    private TruckStopFilterTopBar filterTopBar;
    private DateFilterPopup dateFilterPopup;

    private ParkDetailEntity parkDetail;
    private String truckId;
    /**
     * Holds the page number the server reported for the last successful details request. It is
     * reset to 1 before each fresh load and is the base for load-more.
     */
    private int pageNumber = 1;
    /**
     * Set only from the vehicle selection result. When true, new selections and filter changes
     * show the expired view instead of sending a request.
     */
    private boolean serviceExpired;
    /**
     * The date popup's preset: 0 to 3 are fixed ranges with fixed labels, and 4 is a custom range
     * labelled by its dates. It starts at 0 to match the initial today range below.
     */
    private int dateType = 0;
    /**
     * The initial range is today's bounds from DateFormatUtils multiplied by 1000; the date popup
     * later replaces start and end together.
     */
    private long startTime = DateFormatUtils.getTodayStartTime() * 1000L;
    private long endTime = DateFormatUtils.getTodayEndTime() * 1000L;
    /**
     * These values come from the park-time popup. parkTimeFilter is a string that must parse as an
     * int, and a null or empty value becomes "0" before each request.
     */
    private int filterType = 1;
    private String parkTimeFilter;
    private ParkTimeFilterPopup parkTimeFilterPopup;

    private RelativeLayout hasDataLayout;
    private RelativeLayout selectTruckLayout;
    private ImageView selectTruckTipIcon;
    private ImageView emptyIcon;
    private TextView tipText;
    private TextView goBuyServiceButton;

    private PullRefreshLayout refreshLayout;
    private ListView parkListView;

    private TextView parkCountView;
    private TextView parkTotalTimeView;
    /**
     * Holds the rows accumulated across loaded pages; the adapter is handed this same list
     * instance.
     */
    private List<ParkItemEntity> parkItems = new ArrayList<>();
    private ParkListAdapter parkAdapter;

    private void finishRefresh() {
        refreshLayout.finishPendingRefresh();
    }

    /**
     * Loads one page for the current filters. With no vehicle chosen it only toasts and returns,
     * before any loading dialog opens. Otherwise the dialog stays up until loadParkTotal's
     * callback or one of the error paths here dismisses it.
     */
    private void loadParkDetails(int pageNumber) {

        if (TextUtils.isEmpty(truckId)) {
            ToastUtils.show(this, "请选择车辆");
            return;
        }

        showLoadingDialog(this);

        // Integer.parseInt below throws on an empty string, so an unset filter is turned into "0"
        // first; a non-numeric value would still throw.
        if (TextUtils.isEmpty(parkTimeFilter)) {
            parkTimeFilter = "0";
        }
        ReportApi.requestParkDetails(this, startTime, endTime, truckId,
                Integer.parseInt(parkTimeFilter), filterType, pageNumber, PAGE_SIZE, new ApiCallback.ApiCallbackListener<ParkDetailResponse>() {
                    @Override
                    public void onSuccess(int statusCode, ParkDetailResponse response) {

                        // The pull or load-more indicator is stopped on every successful reply,
                        // whatever the body holds.
                        finishRefresh();
                        if (response != null && response.getData() != null) {
                            // The field takes the server's page number, while the bare pageNumber
                            // used further down is still the requested page argument. So a
                            // load-more for page 3 stores the server's page and then appends,
                            // because the argument is not 1.
                            TruckStopDetailActivity.this.pageNumber = response.getData().getPageNumber();
                            List<ParkItemEntity> list = response.getData().getResult();
                            if (list != null) {
                                // A full page (10 or more items) keeps load-more on. A short page,
                                // such as 4 items, disables it, while pull to refresh stays
                                // enabled either way.
                                if (list.size() >= PAGE_SIZE) {
                                    setRefreshState(true, true);
                                } else {
                                    setRefreshState(true, false);
                                }

                                // Only a page-1 request replaces the rows; later pages append, so
                                // refreshes and filter changes start from an empty list.
                                if (pageNumber == 1) {
                                    parkItems.clear();
                                }

                                parkItems.addAll(list);

                                // The count shown is the server's total across all pages, not the
                                // number of rows loaded so far.
                                parkCountView.setText("" + response.getData().getTotalCount());
                            } else {
                                // A null result list empties the rows, so refreshParkList falls
                                // into the no-data view; the count text keeps its previous value.
                                if (parkItems != null) {
                                    parkItems.clear();
                                }
                            }
                            // The total is requested only after the details succeed, and on this
                            // path its callback is what closes the loading dialog.
                            refreshParkList();
                            loadParkTotal();

                        } else {
                            // loadParkTotal is not called on a missing body, so the dialog must be
                            // closed here.
                            dismissLoading();
                            ToastUtils.show(TruckStopDetailActivity.this, "返回数据异常");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        // A failure leaves the loaded rows and the page number unchanged; only the
                        // dialog and the refresh indicator are stopped.
                        LogUtils.debug(LOG_TAG, "onError--停车明细列表--statusCode:" + statusCode);
                        dismissLoading();
                        finishRefresh();
                    }
                });
    }

    /**
     * Fetches the summed parked time for the same range, vehicle and filters, and formats it with
     * ParkListAdapter.formatDuration. A missing body leaves the previous text. Both outcomes
     * dismiss the loading dialog opened by loadParkDetails.
     */
    private void loadParkTotal() {
        if (TextUtils.isEmpty(parkTimeFilter)) {
            parkTimeFilter = "0";
        }
        ReportApi.requestParkTotal(this, startTime, endTime, truckId,
                Integer.parseInt(parkTimeFilter), filterType, new ApiCallback.ApiCallbackListener<ParkTotalResponse>() {
                    @Override
                    public void onSuccess(int statusCode, ParkTotalResponse response) {

                        dismissLoading();
                        if (response != null && response.getData() != null) {
                            int total = response.getData().getTotal();
                            LogUtils.debug(LOG_TAG, "onSuccess--停留时间总汇:" + total);

                            parkTotalTimeView.setText(ParkListAdapter.formatDuration(TruckStopDetailActivity.this, total));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        LogUtils.debug(LOG_TAG, "onError--停留时间总汇--statusCode:" + statusCode);
                        dismissLoading();
                    }
                });
    }


    private void initTitleBar() {
        titleBar = TitleBar.attach(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackAspect.trackClick(v);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Slot 0 opens vehicle selection for a result, slot 1 opens the date popup and slot 2 the
     * park-time popup. Slots 1 and 2 are highlighted while their popup is open, and the popup
     * callbacks restore the normal arrow or icon.
     */
    private void initFilterBar() {
        filterTopBar = (TruckStopFilterTopBar) findViewById(R.id.top_filter_bar);
        filterTopBar.setOnChannelChangeListener(new TruckStopFilterTopBar.OnChannelChangeListener() {
            @Override
            public void onChannelChanged(int index) {
                if (index == 0) {
                    SelectVehicleActivity.start(TruckStopDetailActivity.this, REQUEST_SELECT_VEHICLE, true);
                } else if (index == 1) {
                    showDateFilter();
                    filterTopBar.setDateArrow(R.drawable.icon_arrow_up_focus);
                    filterTopBar.setDateColor(R.color.main_color);
                } else if (index == 2) {
                    showParkTimeFilter();
                    filterTopBar.setFilterColor(R.color.main_color);
                    filterTopBar.setFilterIcon(R.drawable.icon_filter_selected);
                }
            }
        });
        hasDataLayout = (RelativeLayout) findViewById(R.id.has_data_layout);
        selectTruckLayout = (RelativeLayout) findViewById(R.id.select_truck_layout);
        selectTruckTipIcon = (ImageView) findViewById(R.id.iv_select_truck_tip);
        tipText = (TextView) findViewById(R.id.tv_tip);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh_layout);
        parkListView = (ListView) findViewById(R.id.park_list);
        goBuyServiceButton = (TextView) findViewById(R.id.go_buy_service_btn);
        goBuyServiceButton.setOnClickListener(this);

        parkCountView = (TextView) findViewById(R.id.tv_park_count);
        parkTotalTimeView = (TextView) findViewById(R.id.tv_park_total_time);

        parkAdapter = new ParkListAdapter(this);
        parkListView.setAdapter(parkAdapter);
    }

    /**
     * Both refresh and load-more start enabled; each successful page then decides whether
     * load-more stays on.
     */
    private void initRefresh() {
        setRefreshState(true, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void showSelectTruckEmpty() {
        selectTruckLayout.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.bg_data_empty);
        selectTruckTipIcon.setVisibility(View.VISIBLE);
        tipText.setText("请先选择车辆");
        goBuyServiceButton.setVisibility(View.GONE);
    }

    private void setRefreshState(boolean refreshEnable, boolean loadMoreEnable) {
        refreshLayout.setEnableLoadMore(loadMoreEnable);
        refreshLayout.setEnableRefresh(refreshEnable);
    }

    /**
     * The popup is built once and reused. A selection stores filterType and the park-time value,
     * resets the filter icon, and then either reloads from page 1 or shows the expired view.
     */
    private void showParkTimeFilter() {
        if (parkTimeFilterPopup == null) {
            parkTimeFilterPopup = new ParkTimeFilterPopup(this, new ParkTimeFilterPopup.OnFilterListener() {
                @Override
                public void onFilterSelected(int filterType, String parkTimeValue) {
                    LogUtils.debug(LOG_TAG, "选择的时间是: type:" + filterType + ", parkTime:" + parkTimeValue);

                    TruckStopDetailActivity.this.filterType = filterType;
                    parkTimeFilter = parkTimeValue;

                    filterTopBar.setFilterColor(R.color.normal_black);
                    filterTopBar.setFilterIcon(R.drawable.icon_filter);

                    pageNumber = 1;
                    if (serviceExpired) {
                        showServiceExpired();
                    } else {
                        loadParkDetails(pageNumber);
                    }
                }

                @Override
                public void onDismiss() {
                    filterTopBar.setFilterColor(R.color.normal_black);
                    filterTopBar.setFilterIcon(R.drawable.icon_filter);
                }
            });
        }
        parkTimeFilterPopup.showAsDropDown(filterTopBar);
    }

    /**
     * The popup is built once, and before each showing it is given the current type and range so
     * it opens on the active selection. A selection replaces type, start and end together and
     * updates the label. It then reloads from page 1, or shows the expired view when the service
     * has expired; the date string built in the callback is only logged.
     */
    private void showDateFilter() {

        if (dateFilterPopup == null) {
            dateFilterPopup = new DateFilterPopup(this, new DateFilterPopup.OnDateSelectedListener() {
                @Override
                public void onDateSelected(int type, long start, long end) {
                    LogUtils.debug(LOG_TAG, "选择的时间是: type:" + type + ", startTime:" + start + ",endTime" +
                            ":" + end);
                    dateType = type;
                    startTime = start;
                    endTime = end;
                    String startTimeStr = DateFormatUtils.format(startTime, "yyyy/MM/dd");
                    String endTimeStr = DateFormatUtils.format(endTime, "yyyy/MM/dd");
                    String dateStr = startTimeStr + "-" + endTimeStr;
                    LogUtils.debug(LOG_TAG, "选择的时间是:" + dateStr);

                    updateDateLabel();

                    pageNumber = 1;
                    if (serviceExpired) {
                        showServiceExpired();
                    } else {
                        loadParkDetails(pageNumber);
                    }
                }

                @Override
                public void onDismiss() {
                    filterTopBar.setDateArrow(R.drawable.icon_arrow_down_normal);
                }
            });
        }
        dateFilterPopup.setSelectedRange(dateType, startTime, endTime);
        dateFilterPopup.showAsDropDown(filterTopBar);
    }

    /**
     * Both values must be non-empty, otherwise onCreate neither shows the vehicle nor loads
     * anything.
     */
    public static void start(Context context, String truckId, String vehicleNum) {
        Intent intent = new Intent(context, TruckStopDetailActivity.class);
        intent.putExtra(EXTRA_TRUCK_ID, truckId);
        intent.putExtra(EXTRA_CAR_NUM, vehicleNum);
        context.startActivity(intent);
    }

    /**
     * Presets 0 to 3 get fixed labels. Type 4 shows the start and end as yyyy/MM/dd joined by a
     * dash, collapsed to one date when both ends format to the same day. Any other type leaves the
     * label text unchanged but still colours it.
     */
    private void updateDateLabel() {
        if (dateType == 0) {
            filterTopBar.setDateView("今天");
        } else if (dateType == 1) {
            filterTopBar.setDateView("昨天");
        } else if (dateType == 2) {
            filterTopBar.setDateView("近7天");
        } else if (dateType == 3) {
            filterTopBar.setDateView("本月");
        } else if (dateType == 4) {
            String startTimeStr = DateFormatUtils.format(startTime, "yyyy/MM/dd");
            String endTimeStr = DateFormatUtils.format(endTime, "yyyy/MM/dd");
            String dateStr = startTimeStr + "-" + endTimeStr;

            if (startTimeStr.equals(endTimeStr)) {
                dateStr = startTimeStr;
            }

            filterTopBar.setDateView(dateStr);
        }
        filterTopBar.setDateColor(R.color.main_color);
    }

    /**
     * Shows the list area and hides the empty panel; the panel's tip text is still reset for the
     * next time the panel appears.
     */
    private void showHasData() {
        selectTruckLayout.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.VISIBLE);
        emptyIcon.setImageResource(R.drawable.bg_data_empty);
        selectTruckTipIcon.setVisibility(View.GONE);
        tipText.setText("暂无数据");
        goBuyServiceButton.setVisibility(View.GONE);
    }

    /**
     * Shows the empty panel with the generic empty image and hides the list area.
     */
    private void showNoData() {
        selectTruckLayout.setVisibility(View.VISIBLE);
        hasDataLayout.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.bg_data_empty);
        selectTruckTipIcon.setVisibility(View.GONE);
        tipText.setText("暂无数据");
        goBuyServiceButton.setVisibility(View.GONE);
    }

    /**
     * Shows the empty panel with the no-service image and the buy-service button, and hides the
     * list area; parkItems itself is not cleared here.
     */
    private void showServiceExpired() {
        selectTruckLayout.setVisibility(View.VISIBLE);
        hasDataLayout.setVisibility(View.GONE);
        emptyIcon.setImageResource(R.drawable.bg_no_service);
        tipText.setText("服务已到期");
        goBuyServiceButton.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the list view or the no-data view by whether parkItems holds at least one row; the
     * adapter is only given the list in the first case.
     */
    private void refreshParkList() {
        List<ParkItemEntity> list = parkItems;
        if (list != null && list.size() >= 1) {
            showHasData();
            parkAdapter.setData(parkItems);
        } else {
            showNoData();
        }
    }


    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_stop_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_truck_stop_detail);

        initTitleBar();
        initFilterBar();
        initRefresh();

        // The initial load happens only when both the truck id and the plate text arrive in the
        // intent. The no-data view is shown first and is replaced once rows arrive.
        Intent intent = getIntent();
        if (intent != null) {
            String truckId = intent.getStringExtra(EXTRA_TRUCK_ID);
            String vehicleNum = intent.getStringExtra(EXTRA_CAR_NUM);

            if (!TextUtils.isEmpty(truckId) && !TextUtils.isEmpty(vehicleNum)) {
                this.truckId = truckId;

                filterTopBar.setTruckNumColor(R.color.main_color);
                filterTopBar.setTruckNumView(vehicleNum);
                showNoData();

                loadParkDetails(pageNumber);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the vehicle selection result. It stores the new truck id and its service-expired
        // flag (false when absent), shows the plate and hides the select tip icon. It then either
        // shows the expired view or reloads from page 1.
        if (requestCode == REQUEST_SELECT_VEHICLE && resultCode == RESULT_OK && data != null) {
            String vehicleNum = data.getStringExtra("extra_vehicle_num");
            truckId = data.getStringExtra("extra_truck_id");
            serviceExpired = data.getBooleanExtra("extra_vehicle_service_expired", false);
            filterTopBar.setTruckNumColor(R.color.main_color);
            filterTopBar.setTruckNumView(vehicleNum);
            selectTruckTipIcon.setVisibility(View.GONE);
            pageNumber = 1;
            if (serviceExpired) {
                showServiceExpired();
            } else {
                loadParkDetails(pageNumber);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        ClickTrackAspect.trackClick(view);
        // Only the buy-service button is handled; it opens the purchase flow through RouteRouter
        // for the current truckId.
        int id = view.getId();
        if (id == R.id.go_buy_service_btn) {
            RouteRouter.getService(BuyServiceActivityRoute.class).startBuyService(this, truckId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Any app event is passed to handleAppEvent and then closes this page.
     */
    @Override
    public void onEventMainThread(AppEvent event) {
        handleAppEvent(event);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the page after the last one the server reported. The field changes only after that
     * request succeeds, so a failed attempt asks for the same page next time.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadParkDetails(pageNumber + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the success callback clear the rows before adding the new
        // ones.
        pageNumber = 1;
        loadParkDetails(pageNumber);
    }
}
