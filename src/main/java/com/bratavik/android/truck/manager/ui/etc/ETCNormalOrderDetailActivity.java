/*
 * Shows one ETC repayment order as a header with its total amount and creation date, above a
 * pull-to-refresh list of its bills; tapping a bill opens EtcNormalBillDetailActivity. The order
 * id comes from the "etc_order_id" extra. Every loadData call requests the whole order through
 * BillApi.getRepayOrder, without page or start indices. The shared responseCallback fills the
 * header, replaces the adapter's items and ends the refresh. On failure it either swaps the list
 * for a retryable error view or, while appending, shows only a request error.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.net.entity.RePayOrderEntity;
import com.bratavik.android.truck.manager.net.entity.RePayOrderListItemEntity;
import com.bratavik.android.truck.manager.net.entity.RepayOrderResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.ui.BaseListActivity;
import com.bratavik.android.truck.manager.utils.FormatUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * ETC还款订单详情列表界面
 */
public class ETCNormalOrderDetailActivity extends BaseListActivity<RePayOrderListItemEntity>
    implements EmptyView.EmptyViewListener {
    PullToRefreshListView listView;
    @InjectView(R.id.debt_count)
    TextView mDebtCount;
    @InjectView(R.id.debt_repay_date)
    AutofitTextView mDebtDate;

    private OrderDetailAdapter adapter;

    /**
     * Read from the intent in initTitleBar. It is null when the extra is missing and is then
     * passed to getRepayOrder as it is.
     */
    private String orderId;

    /**
     * Holds the append flag of the most recent loadData call. The callbacks pass it to
     * updatePaging and use it to choose how a failure is reported.
     */
    private boolean refreshing = false;

    /**
     * Static, so the adapter keeps no hidden reference to the activity; it reuses convertView and
     * fills each row with the bill number and the formatted total amount.
     */
    private static class OrderDetailAdapter extends BaseListAdapter<RePayOrderListItemEntity> {

        OrderDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RePayOrderListItemEntity entity = getItems().get(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.normal_etc_order_detail_item,
                        parent, false);
            }
            TextView title = (TextView) ViewUtils.findView(convertView, R.id.normal_bill_num);
            TextView value = (TextView) ViewUtils.findView(convertView, R.id.normal_bill_amount);
            title.setText(entity.getBillNum());
            value.setText(FormatUtils.formatAmount(entity.getTotalAmount()));
            return convertView;
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Created on the first call, so every caller of getAdapter gets the same instance.
        if (adapter == null) {
            adapter = new OrderDetailAdapter(this);
        }
        return adapter;
    }

    @Override
    protected int getListViewId() {
        return R.id.detail_list;
    }

    @Override
    protected void initHeaderState() {

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.normal_etc_order_detail,
            null);
    }

    @Override
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.normal_etc_order_header,
            null);
        // Injects against the header view, so mDebtCount and mDebtDate exist from this point on.
        // The total shows a formatted zero until a response arrives.
        ButterKnife.inject(this, headerView);
        mDebtCount.setText(FormatUtils.formatAmount(0L));
        return headerView;
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    @Override
    protected void loadData(int pageIndex, int startIndex, boolean append) {
        // pageIndex and startIndex are ignored because the request carries only orderId, so every
        // load, first or appended, asks for the full order.
        refreshing = append;
        BillApi.getRepayOrder(this, orderId, responseCallback);
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so orderId, the title bar and the pull mode are already set
        // when the base class's onCreate runs.
        initTitleBar();
        super.onCreate(savedInstanceState);
        initListView();
    }

    private void initTitleBar() {
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        orderId = getIntent().getStringExtra("etc_order_id");
        titleBar.setTitleWithSubtitle(getString(R.string.label_etc_order_title), orderId);
        setPullMode(1);
    }

    private void initListView() {
        listView = getPullListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The position is resolved through the list view's own adapter. A null item opens
                // nothing; otherwise its bill id and bill number go to the detail screen as
                // "bill_id" and "bill_num".
                RePayOrderListItemEntity entity =
                    (RePayOrderListItemEntity) adapterView.getAdapter().getItem(i);
                if (entity != null) {
                    Intent intent = new Intent(ETCNormalOrderDetailActivity.this,
                        EtcNormalBillDetailActivity.class);
                    intent.putExtra("bill_id",
                        entity.getBillId());
                    intent.putExtra("bill_num",
                        entity.getBillNum());
                    startActivity(intent);
                }
            }
        });
    }

    ApiCallbacks.ResponseCallback<RepayOrderResponse> responseCallback =
        new ApiCallbacks.ResponseCallback<RepayOrderResponse>() {

            @Override
            public void onSuccess(int requestId,
                RepayOrderResponse response) {
                // The request can finish after the activity is gone, so all view work is skipped
                // once the page is destroyed.
                if (!isPageDestroyed()) {
                    onRequestSucceeded();
                    listView.setVisibility(View.VISIBLE);
                    // A null response changes nothing but still reaches completeRefresh. A
                    // non-success response shows the server's message and code. A success with no
                    // data shows a data error.
                    if (response != null) {
                        if (response.isSuccess()) {
                            orderEntity = response.getData();
                            if (orderEntity != null) {
                                mDebtCount.setText(
                                    FormatUtils.formatAmount(orderEntity.getTotalAmount()));
                                mDebtDate.setText(FormatUtils
                                    .formatDate(orderEntity.getCreateTime(), getString(
                                        R.string.pattern_etc_timestamp)));
                                List<RePayOrderListItemEntity> list =
                                    orderEntity.getList();
                                updatePaging(refreshing, list);
                                // setItems replaces the adapter contents with this response's
                                // list, so rows never pile up across loads; this matches a request
                                // that always returns the whole order.
                                adapter.setItems(list);
                            } else {
                                FormatUtils.showDataError(ETCNormalOrderDetailActivity.this);
                            }
                        } else {
                            showResponseError(response.getMessage(), response.getCode());
                        }
                    }
                    completeRefresh();
                }
            }

            @Override
            public void onFailure(int requestId, Throwable tr) {
                if (!isPageDestroyed()) {
                    onRequestFailed();
                    // If the failed load was not an append, the list is hidden and an error empty
                    // view is shown with this activity as its listener, so a tap reaches
                    // onEmptyViewAction. If it was an append, the rows already shown stay and only
                    // the error is reported.
                    if (!refreshing) {
                        listView.setVisibility(View.GONE);
                        showErrorEmptyView(ETCNormalOrderDetailActivity.this,
                            requestId, ETCNormalOrderDetailActivity.this);
                    } else {
                        FormatUtils.showRequestError(ETCNormalOrderDetailActivity.this,
                            requestId);
                    }
                }
            }
        };

    /**
     * The latest order returned by the server. It is written only in onSuccess and is used there
     * to fill the header.
     */
    private RePayOrderEntity orderEntity;

    @Override
    public void onEmptyViewAction(View v, int emptyType) {
        // 如果出现了网络异常, 服务异常, 没有网络 导致没有数据
        // 提供点击处理事件
        if (emptyType == EmptyView.EmptyType.TYPE_NET_ERROR.getValue()
            || emptyType == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()
            || emptyType == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()) {
            // Only network, server and no-network error types retry on tap; any other empty type
            // does nothing.
            reload();
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Any bus event closes this screen first and is then passed to the base class.
        finish();
        handleBusEvent(event);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.label_normal_etc_order);
    }

    @Override
    public boolean isSameItem(RePayOrderListItemEntity item1, RePayOrderListItemEntity item2) {
        // Two items match only when the first has a non-empty bill id equal to the second's. A
        // null item or an empty id never matches, so two items that both lack an id count as
        // different.
        if (item1 == null || item2 == null) {
            return false;
        }
        String id1 = item1.getBillId();
        if (!TextUtils.isEmpty(id1) && id1.equals(item2.getBillId())) {
            return true;
        }
        return false;
    }
}
