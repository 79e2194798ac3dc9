/*
 * Shows a list of trucks for an ECU report, one row per truck, in one of two row styles chosen by
 * the REPORT_TYPE_KEY argument. Pages come from ReportApi.getCanOrExpireTruckList, either through
 * the inherited requestData hook or through scroll-triggered onLoadMore. Each non-empty page first
 * passes through NavigationService.fetchTruckCapabilities, then onPageLoaded appends the rows and
 * updates paging and the empty view. The loadFinished flag allows only one page request at a time,
 * and hasMore stops scroll loading after a short page. Each row's action button opens a renew or
 * ECU purchase page through DemoFeature and reports the click to Analytics.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.api.EcuTruckDetailPageResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.EcuTruckDetailEntity;
import com.bratavik.android.truck.manager.util.ListScrollListener;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;

import java.util.List;

import app.monitor.Analytics;

public class EcuReportListFragment extends PagedListFragment<EcuTruckDetailEntity> implements
        ListScrollListener.LoadMoreListener {

    private ListScrollListener scrollLoadHelper;

    private ListAdapter listAdapter;

    /**
     * Set to false by requestPage and back to true by the error callback or onPageLoaded. While it
     * is false, requestData and onLoadMore start no new request.
     */
    private boolean loadFinished = true;

    public static final int TYPE_ECU_ALL = 0;

    public static final int TYPE_ECU_SINGLE = 1;

    public static final String REPORT_TYPE_KEY = "report_type";

    /**
     * Read from the arguments in onCreateView. It picks the adapter class and is sent to the API
     * as the list type.
     */
    private int reportType = TYPE_ECU_ALL;

    /**
     * Set to true by every successful page, then to false when that page holds fewer rows than the
     * reported page size. onLoadMore requests nothing while it is false.
     */
    private boolean hasMore = false;

    /**
     * Passed to ListScrollListener as its load-more offset.
     */
    private static final int PAGE_SIZE2 = 10;

    @Override
    protected String getPageName() {
        return null;
    }

    /**
     * Two rows count as the same only when both are non-null and the new row's truck id is
     * non-empty and equal to the last row's id. An empty or null id never matches, so such rows
     * are never treated as duplicates.
     */
    @Override
    public boolean isSameItem(EcuTruckDetailEntity last, EcuTruckDetailEntity model) {
        if (last == null || model == null) {
            return false;
        }
        String id = model.getTruckId();
        if (!TextUtils.isEmpty(id)) {
            return id.equals(last.getTruckId());
        }
        return false;
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected View createHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.ecu_report_list_header, null);
    }

    @Override
    protected void loadFirstPage() {

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.ecu_list_fragment, null);
    }

    /**
     * The adapter is built once and cached, so its class follows whatever reportType holds on the
     * first call. onCreateView therefore reads the argument before the base class runs.
     */
    @Override
    protected ListAdapter getAdapter() {
        if (listAdapter == null) {
            if (reportType == TYPE_ECU_SINGLE) {
                listAdapter = new SingleTruckAdapter(getActivity());
            } else {
                listAdapter = new AllTruckAdapter(getActivity());
            }
        }
        return listAdapter;
    }

    @Override
    protected int getListViewId() {
        return R.id.ecu_list;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getSeparateLineId() {
        return R.id.separate_line;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The scroll helper needs listView, which is set up during view creation, so it is built
        // here rather than in onCreateView. The layout then allows load-more and keeps
        // pull-to-refresh off.
        scrollLoadHelper = new ListScrollListener(getActivity(), listView);
        scrollLoadHelper.setLoadMoreOffset(PAGE_SIZE2);
        scrollLoadHelper.setLoadMoreListener(this);
        refreshLayout.setRefreshAndLoadMoreEnabled(false, true);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key falls back to TYPE_ECU_ALL. This must run before super.onCreateView
            // because the adapter that getAdapter caches depends on reportType.
            reportType = bundle.getInt(REPORT_TYPE_KEY, TYPE_ECU_ALL);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called by the base class with its page values; clearList is passed on as requestPage's
     * isPullRefresh flag. While a request is outstanding, nothing is fetched and pageIndex is
     * stepped back by one.
     */
    @Override
    protected void requestData(int pageSize, int pageIndex, final boolean clearList) {
        if (loadFinished) {
            requestPage(pageIndex, clearList);
        } else {
            this.pageIndex--;
        }
    }

    /**
     * 全车车辆列表adapter
     */
    private static class AllTruckAdapter extends ListAdapter<EcuTruckDetailEntity> {

        private Context context;

        AllTruckAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ecu_report_item, parent, false);
            }
            EcuTruckDetailEntity item = (EcuTruckDetailEntity) getItem(position);
            bindItemView(context, convertView, TYPE_ECU_ALL, item);
            return convertView;
        }
    }

    /**
     * 单车车辆列表
     */
    private static class SingleTruckAdapter extends ListAdapter<EcuTruckDetailEntity> {

        private Context context;

        SingleTruckAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ecu_report_item, parent, false);
            }
            EcuTruckDetailEntity item = (EcuTruckDetailEntity) getItem(position);
            bindItemView(context, convertView, TYPE_ECU_SINGLE, item);
            return convertView;
        }
    }


    /**
     * Fills a row view and binds its action button; type selects between the single-truck and
     * all-trucks layouts. The click listener is replaced on every bind, so a recycled view never
     * keeps the previous item's handler.
     */
    private static void bindItemView(final Context context, final View convertView, final int type, final EcuTruckDetailEntity item) {

        TextView carNumber = (TextView) ViewUtils.findView(convertView, R.id.car_number);
        TextView productType = (TextView) ViewUtils.findView(convertView, R.id.product_type);
        TextView actionItem = (TextView) ViewUtils.findView(convertView, R.id.action_item);
        ImageView itemArrow = (ImageView) ViewUtils.findView(convertView, R.id.item_arrow);

        final String productName = item.getProductName();
        carNumber.setText(item.getCarNumber());
        if (TYPE_ECU_SINGLE == type) {
            // Only 0 and 1 are handled. Any other value leaves productType with whatever text the
            // recycled view already held.
            if (item.getIsInstallEcu() == 0) {
                productType.setText(context.getString(R.string.label_not_install_ecu, productName));
            } else if (item.getIsInstallEcu() == 1) {
                productType.setText(productName);
            }
            final int deviceType = item.getDeviceType();
            // deviceType 1 shows the contact-renew label with no arrow; every other value shows
            // the renew label with the arrow.
            if (deviceType == 1) {
                actionItem.setText(context.getString(R.string.label_contact_renew));
                itemArrow.setVisibility(View.GONE);
            } else {
                itemArrow.setVisibility(View.VISIBLE);
                actionItem.setText(context.getString(R.string.label_renew));
            }
            actionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Only deviceType 0 (renew for this truck id) and 2 (device renew page)
                    // navigate. For deviceType 1 or any other value, a click is only recorded by
                    // onViewClicked.
                    if (deviceType == 0) {
                        ServiceLocator.getService(DemoFeature.class).openRenewPage(context, item.getTruckId());
                        Analytics.reportClick(v, context.getString(R.string.label_renew), null, "button");
                    } else if (deviceType == 2) {
                        ServiceLocator.getService(DemoFeature.class).openDeviceRenewPage(context);
                        Analytics.reportClick(v, context.getString(R.string.label_renew), null, "button");
                    }
                }
            });
        } else {
            productType.setText(productName);
            itemArrow.setVisibility(View.GONE);
            // groupProductType 0 shows the upgrade label and icon, 1 shows the install label and
            // icon. Other values leave the recycled text and drawable as they were.
            final int groupProductType = item.getGroupProductType();
            if (groupProductType == 0) {
                actionItem.setText(context.getString(R.string.label_upgrade_ecu));
                actionItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_upgrade), null, null, null);
            } else if (groupProductType == 1) {
                actionItem.setText(context.getString(R.string.label_install_ecu));
                actionItem.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_add), null, null, null);
            }

            actionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Both cases open the same purchase page; they differ only in the label
                    // reported to Analytics.
                    if (groupProductType == 0) {
                        ServiceLocator.getService(DemoFeature.class).openEcuPurchasePage(context);
                        Analytics.reportClick(v, context.getString(R.string.label_upgrade_ecu), null, "button");
                    } else if (groupProductType == 1) {
                        ServiceLocator.getService(DemoFeature.class).openEcuPurchasePage(context);
                        Analytics.reportClick(v, context.getString(R.string.label_install_ecu), null, "button");
                    }
                }
            });
        }
    }

    /**
     * Marks a request as outstanding and fetches one page of reportType. Both callbacks return
     * early once the view is destroyed.
     */
    private void requestPage(int pageIndex, final boolean isPullRefresh) {
        loadFinished = false;
        ReportApi.getCanOrExpireTruckList(getActivity(), reportType, pageIndex, new BaseApi.ResponseCallback<EcuTruckDetailPageResponse>() {

            @Override
            public void onError2(int errorCode, Throwable tr) {
                if (!isViewDestroyed()) {
                    // Clears the in-flight flag so the next requestData or onLoadMore can retry.
                    // The error toast and empty-view update follow the loading UI reset.
                    loadFinished = true;
                    hideLoading();
                    reloadAndRefreshCount();
                    ToastUtils.showErrorByCode(getActivity(), errorCode);
                    updateEmptyView();
                }

            }

            @Override
            public void onResult(int code, EcuTruckDetailPageResponse data) {
                if (isViewDestroyed()) {
                    return;
                }
                List<EcuTruckDetailEntity> list = null;
                boolean isSuccess = false;
                String message = null;
                int pageSize = 0;
                if (data != null) {
                    message = data.getMessage();
                    isSuccess = data.isSuccess();
                    list = data.getData();
                    pageSize = data.getPageSize();
                    // A non-empty page goes through the capability lookup before display. A null
                    // response or an empty or null list goes straight to onPageLoaded, which
                    // reports failure or shows an empty result.
                    if (list != null && !list.isEmpty()) {
                        dispatchFilteredResult(message, isSuccess, list, pageSize, isPullRefresh);
                        return;
                    }
                }
                onPageLoaded(message, isSuccess, list, pageSize, isPullRefresh);
            }

        });
    }

    /**
     * Hands the page to NavigationService.fetchTruckCapabilities and displays the entities list
     * the callback returns in place of the original list. The callback is dropped if the view has
     * been destroyed meanwhile.
     */
    private void dispatchFilteredResult(final String message,
                                        final boolean isSuccess, final List<EcuTruckDetailEntity> list,
                                        final int pageSize, final boolean isPullRefresh) {
        ServiceLocator.getService(NavigationService.class).fetchTruckCapabilities(getActivity(), list, new NavigationService.TruckCapabilitiesCallback() {
            @Override
            public void onCapabilitiesLoaded(List<EcuTruckDetailEntity> entities) {
                if (isViewDestroyed()) {
                    return;
                }
                onPageLoaded(message, isSuccess, entities, pageSize, isPullRefresh);
            }
        });
    }

    /**
     * Final step for every page response that carries data: clears loadFinished, updates hasMore
     * and load-more state, appends rows, then refreshes the separator, loading state and empty
     * view.
     */
    private void onPageLoaded(String message, boolean isSuccess,
                              List<EcuTruckDetailEntity> list, int pageSize, boolean isPullRefresh) {
        loadFinished = true;
        beginLoading();
        // A failure without a message shows the no-data error. Both failure paths step pageIndex
        // back so the same page is requested again.
        if (isSuccess || message != null) {
            if (isSuccess) {
                hasMore = true;
                // Example: pageSize 10 with 7 rows returned marks the last page and sets hasMore
                // to false. With 10 rows, hasMore stays true and the next scroll loads the
                // following page.
                if (list != null && list.size() < pageSize) {// 最后一页
                    hasMore = false;
                    // A short page that came through requestData with clearList set turns off
                    // load-more and shows the no-more-data toast. One from onLoadMore leaves
                    // load-more on, and hasMore alone blocks further scroll loads.
                    if (isPullRefresh) {
                        refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
                        showToast(getString(R.string.label_no_more_data));
                    } else {
                        refreshLayout.setRefreshAndLoadMoreEnabled(false, true);
                    }
                }
                listAdapter.addAll(list);
            } else {
                showToast(message);
                pageIndex--;
            }
        } else {
            ToastUtils.showNoDataError(getActivity());
            pageIndex--;
        }
        refreshSeparatorVisibility();
        hideLoading();
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Shows the no-data label when the adapter holds no rows after a load or error, and hides
        // the empty view otherwise.
        if (listAdapter.isEmpty()) {
            emptyView.showNoData();
            emptyView.setLabel(getString(R.string.label_no_data_in_select_time));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore(int currentCount) {
        // Called by ListScrollListener near the list end. It advances pageIndex only when no
        // request is outstanding and the last page was full, so one scroll burst yields at most
        // one request.
        if (loadFinished && hasMore) {
            pageIndex++;
            requestPage(pageIndex, false);
        }
    }
}
