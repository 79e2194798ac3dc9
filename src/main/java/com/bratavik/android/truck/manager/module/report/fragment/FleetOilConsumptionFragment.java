/*
 * Shows a fleet fuel-consumption summary and a paged truck ranking for a chosen month or year,
 * plus a link to trucks without an ECU. loadAll sends three requests (summary, first rank page,
 * no-ECU count) behind one progress dialog, and requestCount dismisses the dialog once the third
 * callback arrives. Rank pages accumulate in truckOilInfos; canLoad and rankRequestId keep only
 * one rank request live and drop stale responses. Tapping either sort header requests page 1 in
 * the opposite order, and onTimeSelected restarts everything for a new period. Tapping a row opens
 * the single-truck page in OilConsumptionContainerActivity.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.OilConsumptionContainerActivity;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.api.CanOrExpireTruckNumResponse;
import com.bratavik.android.truck.manager.module.report.api.FleetOilRankResponse;
import com.bratavik.android.truck.manager.module.report.api.OrgcodeListResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.FleetOilRankDataEntity;
import com.bratavik.android.truck.manager.module.report.entity.TruckNumberWithNoECUEntity;
import com.bratavik.android.truck.manager.module.report.fleetoil.FleetOilRankAdapter;
import com.bratavik.android.truck.manager.module.report.view.FleetOilHeadView;
import com.bratavik.android.truck.manager.ui.BaseFragment;
import com.bratavik.android.truck.manager.ui.fragment.CascadingDatePickerFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ListScrollListener;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.monitor.Analytics;

public class FleetOilConsumptionFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener,
        CascadingDatePickerFragment.OnTimeSelectedListener {

    private static final String TAG = "FleetOilConsumptionFragment";

    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * The number of requests loadAll waits on before onRequestFinished dismisses the dialog.
     */
    private static final int REQUEST_COUNT = 3;

    private static final int ORDER_ASC = 0;

    private static final int ORDER_DESC = 1;

    private int reportType;

    private long startTime;

    /**
     * Changes only when a sort request returns rows (see appendRankData), so it always matches the
     * order of the rows on screen.
     */
    private int sortOrder = ORDER_ASC;

    /**
     * The next rank page to request. It starts at 1, is reset by sorting or a new period, and is
     * advanced only when a page returns rows.
     */
    private int pageNumber = 1;

    private int pageSize = DEFAULT_PAGE_SIZE;

    /**
     * onRequestFinished dismisses the dialog only when the count equals exactly 3. loadAll from
     * onTimeSelected starts from 0 and needs three callbacks; a sort click starts from 2 and needs
     * one.
     */
    private int requestCount; //为了只用一个dialog与多个请求交互的计数

    private PullRefreshLayout refreshLayout;

    private FleetOilRankAdapter rankAdapter;

    private ListView listView;

    private TextView noEcuTextView;

    private FrameLayout headViewContainer;

    private FleetOilHeadView sortHeaderFirst;

    private FleetOilHeadView sortHeaderSecond;

    /**
     * All rank rows loaded so far for the current period and order. clearList empties it, and each
     * non-empty page is appended.
     */
    private List<FleetOilRankDataEntity.TruckOilInfo> truckOilInfos = new ArrayList<FleetOilRankDataEntity.TruckOilInfo>();

    /**
     * False while a rank request is in flight, so loadRankPage ignores further calls. Sorting and
     * onTimeSelected set it back to true to force a new request.
     */
    private boolean canLoad = true;

    /**
     * Identifies the latest rank request. Callbacks of earlier rank requests are ignored.
     */
    private int rankRequestId;

    /**
     * True only for scroll-triggered loads. In that case an empty page just sets noMoreData,
     * without a toast or disabling load-more.
     */
    private boolean isLoadingMore = false;

    /**
     * Reset by every rank request and set when a page returns no rows. It blocks only the scroll
     * listener's loads.
     */
    private boolean noMoreData = false;

    /**
     * Both headers share one listener, so tapping either one restarts the list from page 1 in the
     * opposite order. Old rows are cleared at once, and sortOrder and the icons wait for the
     * response.
     */
    private void bindSortClickListeners() {
        View.OnClickListener sortOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                pageNumber = 1;
                canLoad = true;
                clearList();
                refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
                //切换下顺序
                int newOrder = sortOrder == ORDER_ASC ? ORDER_DESC : ORDER_ASC;
                showCancelableProgressDialog(getActivity(), true);
                // The summary and no-ECU count are not reloaded here, so the one rank callback
                // brings requestCount to REQUEST_COUNT and closes the dialog.
                requestCount = 2;
                isLoadingMore = false;
                // isPullRefresh is true here, which makes appendRankData flip sortOrder and the
                // header icons when rows arrive.
                loadRankPage(flipOrder(reportType), startTime, newOrder, pageNumber, pageSize, true);
            }
        };

        sortHeaderFirst.setReverseClickListener(sortOnClickListener);
        sortHeaderSecond.setReverseClickListener(sortOnClickListener);
    }


    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.ecu_oil_list_view);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
        // sortHeaderFirst scrolls with the list as its header. Its twin sortHeaderSecond, outside
        // the list, is shown only when the list is empty.
        listView.addHeaderView(sortHeaderFirst.getHeadView());
        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.setLabel(getString(R.string.label_no_data_in_select_time));
        listView.setEmptyView(emptyView);
        rankAdapter = new FleetOilRankAdapter(getActivity());
        listView.setAdapter(rankAdapter);
        listView.setOnItemClickListener(this);

        //刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //加载监听
        new ListScrollListener(getActivity(), listView)
                .setLoadMoreListener(new ListScrollListener.LoadMoreListener() {

                    @Override
                    public void onLoadMore(int currentCount) {
                        // After an empty page, scrolling stops requesting until the next rank
                        // request resets the flag.
                        if (noMoreData) {
                            return;
                        }
                        isLoadingMore = true;
                        loadRankPage(flipOrder(reportType), startTime, sortOrder, pageNumber, pageSize, false);
                    }
                });
    }

    private void initHeaderViews(View view) {

        noEcuTextView = (TextView) view.findViewById(R.id.truck_with_no_ecu);
        headViewContainer = (FrameLayout) view.findViewById(R.id.fleet_head_view_container);
        sortHeaderFirst = new FleetOilHeadView(getActivity());
        sortHeaderSecond = new FleetOilHeadView(getActivity());

        // sortHeaderSecond lives in headViewContainer, which refreshListState shows only when
        // there are no rows.
        headViewContainer.addView(sortHeaderSecond.getHeadView());

        bindSortClickListeners();
        initListView(view);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The period always starts as monthly (1). The argument time is normalised by
        // getAdjustedDay and converted from milliseconds to seconds, the unit kept in startTime.
        reportType = 1;
        if (getArguments() != null) {
            startTime = getArguments().getLong("startTime");
            startTime = ReportsCenterUtils.getAdjustedDay(startTime) / 1000;
        }

        loadAll();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fleet_oil_consumption, null);
        initHeaderViews(view);
        return wrapWithDemoLayout(view);
    }

    /**
     * Maps 0 to 1 and every other value to 0. Rank and summary requests send
     * flipOrder(reportType), so a monthly reportType of 1 goes out as 0.
     */
    private int flipOrder(int order) {
        return order == ORDER_ASC ? ORDER_DESC : ORDER_ASC;
    }

    /**
     * Pushes the current rows to the adapter and finishes any pending refresh. An empty list shows
     * the outer header and disables load-more; a non-empty one leaves the load-more state as it
     * was.
     */
    private void refreshListState() {
        rankAdapter.updateItems(truckOilInfos);

        if (truckOilInfos.size() == 0) {
            headViewContainer.setVisibility(View.VISIBLE);
        } else {
            headViewContainer.setVisibility(View.GONE);
        }

        refreshLayout.finishPendingRefresh();

        if (truckOilInfos.size() == 0) {
            refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        }
    }

    /**
     * Starts the three requests counted by requestCount. The rank request asks for the current
     * pageNumber in the current sortOrder.
     */
    private void loadAll() {
        showCancelableProgressDialog(getActivity(), true);
        loadSummary(flipOrder(reportType), startTime);
        isLoadingMore = false;
        loadRankPage(flipOrder(reportType), startTime, sortOrder, pageNumber, pageSize, false);
        loadNoEcuCount();
    }

    private void loadSummary(int tm, long st) {

        // Both callbacks count towards requestCount before anything else, so a failed summary
        // still lets the dialog close.
        ReportApi.getOrgcodeList(getActivity(), tm, st,
                new BaseApi.ResponseCallback<OrgcodeListResponse>() {

                    @Override
                    public void onError2(int errorCode, Throwable tr) {
                        requestCount++;
                        onRequestFinished();
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }

                    @Override
                    public void onResult(int code, OrgcodeListResponse data) {
                        requestCount++;
                        onRequestFinished();
                        if (data != null) {
                            if (data.isSuccess()) {
                                // Both header instances receive the same summary so the visible
                                // one is always filled.
                                sortHeaderSecond.bindOilData(data.getData(), reportType, startTime);
                                sortHeaderFirst.bindOilData(data.getData(), reportType, startTime);
                            } else {
                                showToast(data.getMessage());
                            }

                        }
                    }
                });
    }

    /**
     * Requests one rank page. While another rank request is in flight, the call returns without
     * doing anything. Each callback checks that its id is still the newest, then re-enables
     * loading, counts itself and refreshes the list state.
     */
    private void loadRankPage(final int tm, final long st, int sortType, final int pageNumber, final int pageSize, final boolean isPullRefresh) {
        if (!canLoad) {
            return;
        }

        canLoad = false;
        noMoreData = false;
        // A sort or a new period starts a newer request whose id replaces this one, so this
        // request's late callbacks are dropped without touching the list.
        final int requestId = ++rankRequestId;
        ReportApi.getOrgcodeTruckRank(getActivity(), tm, st, sortType, pageNumber, pageSize,
                new BaseApi.ResponseCallback<FleetOilRankResponse>() {

                    @Override
                    public void onError2(int errorCode, Throwable tr) {
                        if (requestId != rankRequestId) {
                            return;
                        }
                        requestCount++;
                        canLoad = true;
                        onRequestFinished();
                        refreshListState();
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }

                    @Override
                    public void onResult(int code, FleetOilRankResponse data) {
                        if (requestId != rankRequestId) {
                            return;
                        }
                        requestCount++;
                        canLoad = true;
                        onRequestFinished();
                        if (data != null) {
                            if (data.isSuccess()) {
                                appendRankData(data.getData(), isPullRefresh);
                            } else {
                                showToast(data.getMessage());
                            }
                        }
                        refreshListState();

                    }
                });

    }

    private void loadNoEcuCount() {

        // Fetches how many trucks lack an ECU. A total above zero shows a tappable label that
        // opens EcuUninstallFragment; otherwise the label is left as it was.
        ReportApi.getCanOrExpireTruckNum(getActivity(), new BaseApi.ResponseCallback<CanOrExpireTruckNumResponse>() {
            @Override
            public void onError2(int errorCode, Throwable tr) {
                requestCount++;
                onRequestFinished();
                ToastUtils.showErrorByCode(getActivity(), errorCode);
            }

            @Override
            public void onResult(int code, CanOrExpireTruckNumResponse data) {
                requestCount++;
                onRequestFinished();
                if (data != null) {
                    if (data.isSuccess()) {

                        TruckNumberWithNoECUEntity noECU = null;
                        // getString throws IllegalStateException when the fragment is no longer
                        // attached, and that case is skipped silently.
                        try {
                            noECU = data.getData();
                            if (noECU != null && noECU.getTotalCount() > 0) {
                                noEcuTextView.setVisibility(View.VISIBLE);
                                noEcuTextView.setText(String.format(getString(R.string.label_number_of_with_not_ecu), noECU.getTotalCount()));
                                noEcuTextView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Analytics.onViewClicked(v);
                                        ((OilConsumptionContainerActivity) getActivity()).showFragment(EcuUninstallFragment.class.getName(), null, true);
                                    }
                                });
                            }
                        } catch (IllegalStateException e) {
                            //ignore
                        }

                    } else {
                        showToast(data.getMessage());
                    }
                }
            }
        });
    }

    /**
     * A non-empty page is appended and advances pageNumber. An empty page marks the end of the
     * data, and unless it came from scrolling, it ends the refresh and disables load-more.
     */
    private void appendRankData(FleetOilRankDataEntity data, final boolean isPullRefresh) {
        if (data != null) {
            if (data.getTruckOilInfoList() != null && data.getTruckOilInfoList().size() > 0) {
                // Example: page 1 returning 20 rows sets pageNumber to 2 and grows truckOilInfos
                // to 20 rows.
                this.pageNumber++;
                truckOilInfos.addAll(data.getTruckOilInfoList());

                // Only sort requests pass true. sortOrder and both header icons flip together once
                // the reversed page has rows, so an empty reversed result keeps the old order.
                if (isPullRefresh) {
                    if (sortOrder == ORDER_ASC) {
                        sortOrder = ORDER_DESC;
                        sortHeaderSecond.setReverseIcon(R.drawable.ic_order_desc);
                        sortHeaderFirst.setReverseIcon(R.drawable.ic_order_desc);
                    } else {
                        sortOrder = ORDER_ASC;
                        sortHeaderSecond.setReverseIcon(R.drawable.ic_order_asc);
                        sortHeaderFirst.setReverseIcon(R.drawable.ic_order_asc);
                    }
                }
            } else {
                noMoreData = true;
                if (!isLoadingMore) {  //刷新时，告诉用户无更多数据
                    // The toast appears only when rows are already shown. An empty first page
                    // relies on the empty header instead.
                    if (truckOilInfos.size() > 0) {
                        ToastUtils.showMessageDedup(getActivity(), getString(R.string.label_no_more_data), Toast.LENGTH_SHORT);
                    }
                    refreshLayout.finishPendingRefresh();
                    refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
                }
            }
        }
    }

    private void clearList() {
        truckOilInfos.clear();
        rankAdapter.updateItems(truckOilInfos);
    }

    private void onRequestFinished() {
        if (requestCount == REQUEST_COUNT) {
            dismissProgressDialog();
        }
    }

    @Override
    protected boolean isDemoMode() {
        return isEnterpriseAccount();
    }

    /**
     * Restarts the report for a new period: page 1, cleared rows, load-more on and a fresh dialog
     * count before the three requests are resent.
     */
    @Override
    public void onTimeSelected(int type, long time) {
        reportType = type;
        startTime = time;
        pageNumber = 1;
        canLoad = true;
        refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
        clearList();
        showCancelableProgressDialog(getActivity(), true);
        requestCount = 0;
        loadAll();
    }

    /**
     * Load-more from the refresh layout's footer. isLoadingMore is false here, so an empty page
     * finishes the refresh and turns load-more off.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadingMore = false;
        loadRankPage(flipOrder(reportType), startTime, sortOrder, pageNumber, pageSize, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Analytics.onItemViewClicked(parent, view, position, id);
        // ListView positions include header rows, so the list header at position 0 gives -1 and is
        // ignored. The item is read from the header-aware parent adapter by the raw position.
        int dataPosition = position - listView.getHeaderViewsCount();

        if (getActivity() instanceof OilConsumptionContainerActivity && dataPosition >= 0) {

            Bundle bundle = new Bundle();
            bundle.putString("truckId", ((FleetOilRankDataEntity.TruckOilInfo) parent.getAdapter().getItem(position)).getTruckId());
            bundle.putInt("dateType", reportType);
            bundle.putLong("startTime", startTime);

            ((OilConsumptionContainerActivity) getActivity()).showFragment(SingleTruckOilConsumeFragment.class.getName(), bundle, true);

            Analytics.onPageEnter(getActivity(), getString(R.string.report_ecu_single_truck_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.onPageEnter(getActivity(), getString(R.string.report_ecu_all_truck_page_title));
            Analytics.onPageResumed(getActivity());
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public int getReportType() {
        return reportType;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    protected void onDemoClick(View v) {
        super.onDemoClick(v);
        ServiceLocator.getService(DemoFeature.class).openMall(getActivity());
        Analytics.reportClick(v, getResources().getString(R.string.hint_demo_to_mall), null, "button");
    }

    /**
     * startTime is in seconds, so it is scaled back to milliseconds. reportType 1 formats a month
     * label, and any other value formats a year label only.
     */
    public String getDateLabel() {
        return DateTimeUtils.formatDateWithPattern(startTime * 1000L, 1 == reportType ? "yyyy年MM月" : "yyyy年");
    }

}
