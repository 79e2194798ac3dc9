/*
 * Shows one year of ETC repayment history as an expandable list: each group is a month with its
 * total amount, and each child is an order from that month. On create it requests the monthly
 * summary, gives it to the adapter, shows the selected year and expands the first group. Expanding
 * a group collapses the others, resets the shared paging state (expandedGroup, pageNumber,
 * orderList) and fetches that month's orders in pages of 100 until a short page arrives. Pulling
 * the list switches years within 2015 and the current year, and tapping an order opens an overdue
 * or normal detail screen after a server check.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.adapter.GroupedExpandableAdapter;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.entity.AllOrderListResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOrderMonthlyEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOrderMonthlySummaryResponse;
import com.bratavik.android.truck.manager.net.entity.OrderListEntity;
import com.bratavik.android.truck.manager.net.entity.OrderListResponse;
import com.bratavik.android.truck.manager.net.entity.RePayOrderEntity;
import com.bratavik.android.truck.manager.net.entity.RePayOrderListItemEntity;
import com.bratavik.android.truck.manager.net.entity.RepayOrderResponse;
import com.bratavik.android.truck.manager.ui.BaseActivity4;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.CustomPullToRefreshExpandableListView;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.GroupIndicatorView;
import com.bratavik.android.truck.manager.view.RefreshableExpandableListView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements EmptyView.EmptyViewListener so the retry button on the error view reloads the summary
 * through onRetryClick.
 */
public class EtcPaymentRecordActivity extends BaseActivity4 implements EmptyView.EmptyViewListener {

    @InjectView(R.id.record_year)
    TextView mLabelYear;

    @InjectView(R.id.record_list)
    CustomPullToRefreshExpandableListView mCustomPullView;
    
    /**
     * Inner list of mCustomPullView, taken from getRefreshableView in initViews; it is null before
     * that call.
     */
    RefreshableExpandableListView expandableList;

    private RecordAdapter adapter;
    
    private EmptyView emptyView;
    
    /**
     * Kept as a field so the inner adapter class can use it as its Context for inflating rows and
     * looking up strings.
     */
    private FragmentActivity activity = this;
    
    /**
     * Group whose orders are being paged in; when the last page arrives, orderListCallback stores
     * the gathered orders under whatever group this names.
     */
    private int expandedGroup;

    /**
     * 1-based page index for the current month's order request; set back to 1 on each expansion
     * and advanced by the callback after each full page.
     */
    private int pageNumber = 1;

    /**
     * Orders gathered across pages for expandedGroup; it is cleared on each expansion so pages
     * from another month are not mixed in.
     */
    private List<OrderListEntity> orderList = new ArrayList<OrderListEntity>();

    /**
     * Read once when the activity is created, so a screen left open across a year change keeps the
     * old value.
     */
    private final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Year currently shown; it starts at the current year and moves one year per pull.
     */
    private int selectedYear = currentYear;

    /**
     * Calendar.MONTH is zero-based, so a value of 4 stands for the fifth month; showYear adds one
     * to get a month count.
     */
    private final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
    
    /**
     * Runs the delayed scroll in scrollToGroup on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Handles each page of a month's orders. A page of exactly 100 (the page size used in
     * loadMonthOrders) advances pageNumber and requests the next page; a shorter page ends the
     * chain and gives all of orderList to the group. Example: 250 orders arrive as 100, 100 and
     * 50, and after the third page the group gets all 250.
     */
    private final ApiCallbacks.ResponseCallback<AllOrderListResponse> orderListCallback = new ApiCallbacks.ResponseCallback<AllOrderListResponse>(){

        @Override
        public void onSuccess(int statusCode, AllOrderListResponse response) {
            // The reply can arrive after the activity is gone; the early return keeps it from
            // touching views of a destroyed page.
            if (isPageDestroyed()) {
                return;
            }
            // A null body is treated like a server error.
            if (response == null) {
                dismissLoading();
                AppUtils.showServerError(EtcPaymentRecordActivity.this);
                return;
            }
            if (response.isSuccess()) {
                OrderListResponse data = response.getData();
                if (data != null) {
                    List<OrderListEntity> list = data.getList();
                    if (list != null) {
                        orderList.addAll(list);
                        // a full page of 100 means more orders may follow
                        if (list.size() < 100) {
                            dismissLoading();
                            adapter.setChildren(expandedGroup, orderList);
                            // The group is marked checked only when it ends up with at least one
                            // order, so an empty month stays unchecked.
                            if (adapter.getChildrenCount(expandedGroup) > 0) {
                                expandableList.setItemChecked(expandedGroup, true);
                            }
                        } else {
                            pageNumber++;
                            loadMonthOrders(expandedGroup);
                        }
                    } else {
                        // A null list ends paging and keeps whatever earlier pages gathered.
                        dismissLoading();
                        adapter.setChildren(expandedGroup, orderList);
                    }
                } else {
                    dismissLoading();
                    AppUtils.showServerError(EtcPaymentRecordActivity.this);
                }
            } else {
                pageNumber--;
                showResponseError(response.getMessage(), response.getCode());
                dismissLoading();
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable throwable) {
            if (isPageDestroyed()) {
                return;
            }
            dismissLoading();
            AppUtils.showRequestError(EtcPaymentRecordActivity.this, statusCode);
        }
        
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.etc_bill_payment_record);
        ButterKnife.inject(this);
        initViews();
        loadSummary();
    }
    
    /**
     * Wires the title bar, the list, the adapter and the listeners; it must run after
     * ButterKnife.inject so that mCustomPullView is already set.
     */
    private void initViews() {
        
        final TitleBar titleBar = TitleBar.create(activity);
        titleBar.setTitle(getString(R.string.label_etc_summary_repayment_record), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        emptyView = new EmptyView(this);
        
        mCustomPullView.setOnRefreshListener(refreshListener);
        expandableList = (RefreshableExpandableListView) mCustomPullView.getRefreshableView();
        // Single choice lets setItemChecked highlight at most one group at a time.
        expandableList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Null removes the stock arrow; the group rows show expansion themselves through
        // GroupIndicatorView.setChecked.
        expandableList.setGroupIndicator(null);
        
        adapter = new RecordAdapter(EtcPaymentRecordActivity.this);
        expandableList.setAdapter(adapter);
        mCustomPullView.setEmptyView(emptyView);

        // Header labels belong to pulling down from the start, which moves to the next year.
        // Footer labels belong to pulling up from the end, which moves to the previous year.
        ILoadingLayout headLabels = mCustomPullView.getLoadingLayoutProxy(true,false);
        headLabels.setPullLabel(getString(R.string.refresh_pull_label));
        headLabels.setReleaseLabel(getString(R.string.refresh_release_label));
        headLabels.setRefreshingLabel(getString(R.string.refresh_refreshing_label));

        ILoadingLayout footLabels = mCustomPullView.getLoadingLayoutProxy(false, true);
        footLabels.setPullLabel(getString(R.string.refresh_down_label));
        footLabels.setReleaseLabel(getString(R.string.refresh_release_load_more_label));
        footLabels.setRefreshingLabel(getString(R.string.refresh_refreshing_label));

        // Pulling stays off until showYear picks a mode once the summary has loaded.
        mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);

        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Clears the highlight that was set when the group's orders loaded.
                expandableList.setItemChecked(groupPosition, false);
            }
        });
        
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = adapter.getGroupCount();
                int i;
                // Collapsing the other groups keeps at most one month open, which the single
                // expandedGroup and orderList depend on.
                for (i = 0; i < groupCount; i++) {
                    if (i != groupPosition) {
                        expandableList.collapseGroup(i);
                    }
                }
                expandedGroup = groupPosition;
                pageNumber = 1;
                orderList.clear();
                // Fetches only when the adapter has no children for this group yet, so a month
                // loaded earlier is reused without a request.
                loadGroupIfNeeded(groupPosition);
                scrollToGroup(groupPosition);
            }
        });
                
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // The non-empty check means a tap in a month with no orders does nothing.
                List<OrderListEntity> list = adapter.getChildren(groupPosition);
                if (list != null && list.size() > 0) {
                    OrderListEntity order = list.get(childPosition);
                    checkRepayOrder(order.getOrder());
                }
                // Returns true so the tap counts as handled.
                return true;
            }
        });
    }
    
    /**
     * Waits 300 ms on the handler before selecting the group, so the selection runs after the
     * expand and collapse calls made just before it.
     */
    private void scrollToGroup(final int groupPosition) {
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                expandableList.setSelection(groupPosition);
            }
        }, 300);
    }

    
    /**
     * Runs before each year switch so no month of the old year stays open, then scrolls back to
     * the top.
     */
    private void collapseAllGroups() {
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableList.collapseGroup(i);
        }
        expandableList.smoothScrollToPosition(0);
    }
    
    /**
     * Sets the year and the allowed pull directions. Example: if the current year is three past
     * 2015, the list opens with only pull-up allowed. Two pull-ups reach the year after 2015 in
     * BOTH mode, and one more reaches 2015 with only pull-down allowed.
     */
    private void showYear(int year) {
        // records start in 2015; pulling switches between that year and the current one
        if (2015 >= currentYear) {
            // When the current year is not after 2015 there is only one year to show, so pulling
            // is disabled.
            selectedYear = 2015;
            mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            if (year == 2015) {
                selectedYear = 2015;
                mCustomPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (year == currentYear) {
                selectedYear = currentYear;
                mCustomPullView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            } else {
                selectedYear = year;
                mCustomPullView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        // Month count: 12 for past years, up to the current month for the current year
        // (currentMonth 4 gives 5), and 1 for any year before 2015.
        int endMonth = 12;
        if (year < 2015) {
            endMonth = 1;
        } else if (year == currentYear) {
            endMonth = currentMonth + 1;
        }
        adapter.showGroups(selectedYear, endMonth);
        mLabelYear.setText(getString(R.string.label_year_formatter, selectedYear));
        // Ends the pull indicator if this call came from a pull.
        stopRefreshing();
    }
    
    /**
     * Starts the screen's data flow and is also used by retry. On success it fills the groups,
     * shows selectedYear and expands group 0; the expand listener for group 0 then starts the
     * order fetch.
     */
    private void loadSummary() {
        showLoading(this);
        BillApi.getMonthlySummary(this, new ApiCallbacks.ResponseCallback<EtcOrderMonthlySummaryResponse>() {

            @Override
            public void onSuccess(int statusCode, EtcOrderMonthlySummaryResponse response) {
                if (isPageDestroyed()) {
                    return;
                }
                dismissLoading();
                // Removes any earlier error view and brings back the year label that showError
                // hid.
                emptyView.hide();
                mLabelYear.setVisibility(View.VISIBLE);
                if (response != null) {
                    if (response.isSuccess()) {
                        adapter.setGroupData(response.getData());
                        showYear(selectedYear);
                        expandFirstGroup();
                    } else {
                        showResponseError(response.getMessage(), response.getCode());
                    }
                } else {
                    AppUtils.showServerError(EtcPaymentRecordActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                if (isPageDestroyed()) {
                    return;
                }
                dismissLoading();
                showError(statusCode, EtcPaymentRecordActivity.this);
                // Turns pulling off so the year cannot change without group data; recovery goes
                // through the retry button on the empty view.
                mCustomPullView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        });
    }

    /**
     * Chooses the empty-view type from the status code (network unavailable, server error, or any
     * other failure). That type comes back to onRetryClick when the user taps retry.
     */
    protected void showError(int statusCode, EmptyView.EmptyViewListener listener) {
        mLabelYear.setVisibility(View.GONE);
        if (AppUtils.isNetworkUnavailable(statusCode)) {
            emptyView.show(EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue(), listener);
            ToastUtils.show(this, R.string.label_net_work_not_available);
        } else if(AppUtils.isServerError(statusCode)){
            emptyView.show(EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue(), listener);
            AppUtils.showServerError(this);
        }else {
            emptyView.show(EmptyView.EmptyType.TYPE_NET_ERROR.getValue(), listener);
            ToastUtils.show(this, R.string.message_net_error_and_try_again);
        }
    }
    
    @Override
    public void onRetryClick(View view, int type) {
        // Reloads only for the three error types that showError sets; any other type is ignored.
        if (type == EmptyView.EmptyType.TYPE_NET_ERROR.getValue()
                || type == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()
                || type == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()) {
            loadSummary();
        }
    }
    

    /**
     * Pull down moves to the next year and pull up to the previous one. At 2015 and at the current
     * year, showYear allows only the direction that leads back into range.
     */
    private final PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            collapseAllGroups();
            showYear(selectedYear + 1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            collapseAllGroups();
            showYear(selectedYear - 1);
        }
    };
    
    /**
     * Expanding group 0 fires onGroupExpand, which loads that month's orders.
     */
    private void expandFirstGroup() {
        if (adapter.getGroupCount() > 0) {
            expandableList.expandGroup(0);
        }
    }
    
    /**
     * Requests one page of orders between the month's two boundary times (getMonthBoundaryTime
     * with true and with false). It uses pageNumber and a page size of 100, the same size
     * orderListCallback checks against; the loading indicator is shown again for every page.
     */
    private void loadMonthOrders(int groupPosition) {
        showLoading(this);
        EtcOrderMonthlyEntity month = adapter.getGroup(groupPosition);
        BillApi.getOrderList(this, AppUtils.getMonthBoundaryTime(month.getYear(), month.getMonth(),true), AppUtils.getMonthBoundaryTime(month.getYear(), month.getMonth(),false),
                pageNumber, 100, orderListCallback);
    }
    
    private class RecordAdapter extends GroupedExpandableAdapter<EtcOrderMonthlyEntity, OrderListEntity> {


        RecordAdapter(Context context) {
            super(context);
        }
        
        /**
         * Builds one entry per month of the year, from count down to 1, and fills each gap with an
         * empty entry that carries only the year and month. After month i is checked, children
         * holds count - i entries only when no record was found. Example: count 3 with records for
         * months 3 and 1 gives [3, empty 2, 1].
         */
        @Override
        protected List<EtcOrderMonthlyEntity> getChildrenData(int year, int count) {
            List<EtcOrderMonthlyEntity> monthlies = new ArrayList<EtcOrderMonthlyEntity>();
            for (EtcOrderMonthlyEntity monthly : allGroups) {
                if (monthly.getYear() == year) {
                    monthlies.add(monthly);
                }
            }
            List<EtcOrderMonthlyEntity> children = new ArrayList<EtcOrderMonthlyEntity>();
            for (int i = count; i > 0; i--) {
                for(EtcOrderMonthlyEntity monthly : monthlies){
                    if(monthly.getMonth() == i){
                        children.add(monthly);
                        // The break keeps only the first record found for a month, so a duplicate
                        // record adds no extra entry.
                        break;
                    }
                }
                // no record for this month: add an empty entry for it
                if (count - i == children.size()) {
                    EtcOrderMonthlyEntity m = new EtcOrderMonthlyEntity();
                    m.setYear(year);
                    m.setMonth(i);
                    children.add(m);
                }
            }
            return children;
        }
        
        @Override
        protected View getEmptyView(View convertView) {
            TextView view;
            if (convertView == null) {
                view = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_item_empty, null);
            } else {
                view = (TextView) convertView;
            }
            view.setText(activity.getString(R.string.label_no_order_current_month));
            return view;
        }

        @Override
        protected View getGroupView(View convertView, int groupPosition, boolean isExpanded, EtcOrderMonthlyEntity month) {
            GroupIndicatorView view;
            if (convertView == null) {
                view = new GroupIndicatorView(activity);
            } else {
                view = (GroupIndicatorView) convertView;
            }
            view.setChecked(isExpanded);
            view.setRightText(AppUtils.formatAmount(month.getAmount()));
            view.setLeftText(AppUtils.formatMonth(context, month.getMonth()));
            return view;
        }

        @Override
        protected View getChildView(View convertView, int groupPosition, int childPosition, OrderListEntity child) {
            if(convertView==null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.etc_payment_record_expand_children_item, null);
            }
            TextView label = (TextView) ViewUtils.findById(convertView, R.id.bill_date);
            TextView money = (TextView) ViewUtils.findById(convertView, R.id.bill_amount);
            TextView order = (TextView) ViewUtils.findById(convertView, R.id.bill_order);
            TextView status = (TextView) ViewUtils.findById(convertView, R.id.bill_order_state);
            label.setText(AppUtils.formatTime(child.getCreateTime(), "HH:mm MM/dd"));
            money.setText(AppUtils.formatAmount(child.getTotalAmount()));
            order.setText(activity.getString(R.string.label_order_id, child.getOrder()));
            status.setText(WebUrlUtils.getPayStatusText(activity, child.getPayStatus()));
            status.setTextColor(WebUrlUtils.getPayStatusColor(activity, child.getPayStatus()));
            
            return convertView;
        }
    }
    
    /**
     * Looks up the order's repay record and picks the detail screen: overdue when the first item
     * is overdue, normal otherwise, including for a null or empty list. A null response only
     * dismisses the loading indicator.
     */
    private void checkRepayOrder(final String orderId) {
        showLoading(this);
        BillApi.getRepayOrder(this, orderId, new ApiCallbacks.ResponseCallback<RepayOrderResponse>() {

            @Override
            public void onSuccess(int statusCode, RepayOrderResponse response) {
                if(isPageDestroyed()){
                    return;
                }
                dismissLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        RePayOrderEntity entity = response.getData();
                        if (entity != null) {
                            List<RePayOrderListItemEntity> list = entity.getList();
                            if (list != null && list.size() > 0) {
                                // Only the first item decides which screen opens.
                                RePayOrderListItemEntity item = list.get(0);
                                if (item.isOverdue()) {
                                    openOverdueOrderDetail(orderId);
                                } else {
                                    openNormalOrderDetail(orderId);
                                }
                            } else {
                                openNormalOrderDetail(orderId);
                            }
                        } else {
                            AppUtils.showServerError(EtcPaymentRecordActivity.this);
                        }
                    } else {
                        showResponseError(response.getMessage(), response.getCode());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                if(isPageDestroyed()){
                    return;
                }
                dismissLoading();
                AppUtils.showRequestError(EtcPaymentRecordActivity.this, statusCode);
            }

        });
    }
    
    private void openNormalOrderDetail(String orderId) {
        Intent i = new Intent(this, ETCNormalOrderDetailActivity.class);
        // Passes the id under the key etc_order_id; openOverdueOrderDetail uses order_id instead.
        i.putExtra("etc_order_id", orderId);
        startActivity(i);
    }
    
    private void openOverdueOrderDetail(String orderId) {
        Intent i = new Intent(this, ETCOverdueOrderDetailActivity.class);
        i.putExtra("order_id", orderId);
        startActivity(i);
    }
    
    /**
     * A null children list means the month was never loaded. Any non-null list counts as loaded,
     * and the group is only marked checked.
     */
    private void loadGroupIfNeeded(int groupPosition) {
        List<OrderListEntity> list = adapter.getChildren(groupPosition);
        if(list==null){
            loadMonthOrders(groupPosition);
        }else{
            expandableList.setItemChecked(groupPosition, true);
        }
    }

    private void stopRefreshing() {
        // onRefreshComplete is called only while a refresh is running, because showYear also runs
        // outside a pull.
        if (mCustomPullView.isRefreshing()) {
            mCustomPullView.onRefreshComplete();
        }
    }
    
    /**
     * Any bus event is passed to handleBusEvent and then closes this screen.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        handleBusEvent(event);
        finish();
    }
        
    @Override
    protected String getPageName() {
        // Page name is the same string as the title bar text.
        return getString(R.string.label_etc_summary_repayment_record);
    }
}
