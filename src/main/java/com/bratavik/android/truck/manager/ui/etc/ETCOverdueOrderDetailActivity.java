/*
 * Shows one overdue repay order: a header with the order's amounts and creation time, above a
 * pull-to-refresh list of its bills. initTitleBar reads the order id from the intent before
 * super.onCreate runs. createHeaderView injects the header fields, and initViews then fills them
 * with defaults and wires row clicks. loadData asks BillApi.getRepayOrder for the whole order.
 * responseCallback fills the header and list on success, or shows an empty view or network error
 * on failure. Tapping a bill opens ETCOverdueBillDetailActivity with that bill's number and id.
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
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.entity.RePayOrderEntity;
import com.bratavik.android.truck.manager.net.entity.RePayOrderListItemEntity;
import com.bratavik.android.truck.manager.net.entity.RepayOrderResponse;
import com.bratavik.android.truck.manager.ui.BaseListActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class ETCOverdueOrderDetailActivity extends BaseListActivity<RePayOrderListItemEntity> implements
        EmptyView.EmptyViewListener {

    public static final int overdueBillType = WebUrlUtils.BillTypeValue.TYPE_BILL_OVERDUE.getValue();

    /**
     * Assigned in initViews from getPullToRefreshListView. The callbacks hide and show it around
     * failed first loads.
     */
    PullToRefreshListView listView;

    @InjectView(R.id.second_left_label)
    TextView mConsumeLabel;

    @InjectView(R.id.second_left_value)
    AutofitTextView mConsumeValue;

    @InjectView(R.id.first_right_label)
    TextView mDateLabel;

    @InjectView(R.id.second_right_label)
    TextView mLateFee;

    @InjectView(R.id.first_left_label_key)
    TextView mOverdueValueLabel;

    @InjectView(R.id.first_left_label_value)
    TextView mTotalAmount;

    private OrderDetailAdapter adapter;

    private String orderId;

    /**
     * Holds the flag from the latest loadData call, so the callback can tell a first load from a
     * page append. It decides how failures are shown.
     */
    private boolean loadMore = false;

    ApiCallbacks.ResponseCallback<RepayOrderResponse> responseCallback = new ApiCallbacks.ResponseCallback<RepayOrderResponse>() {
        @Override
        public void onSuccess(int statusCode, RepayOrderResponse response) {
            // Responses that arrive after the page is destroyed are dropped, so no destroyed views
            // are touched.
            if (!isPageDestroyed()) {
                onRequestSuccess();
                // Made visible again because a failed first load hid it.
                listView.setVisibility(View.VISIBLE);
                if (response != null) {
                    if (response.isSuccess()) {
                        RePayOrderEntity data = response.getData();
                        if (data != null) {
                            bindOrderSummary(data);
                            List<RePayOrderListItemEntity> dataList = data.getList();
                            // The same list goes to the base list handling (with the append flag)
                            // and to the adapter.
                            setListData(loadMore, dataList);
                            adapter.updateData(dataList);
                        }
                        else {
                            AppUtils.showDataError(ETCOverdueOrderDetailActivity.this);
                        }
                    }
                    else {
                        showErrorMessage(response.getMessage(), response.getCode());
                    }
                }
                // Runs for every response handled while the page is alive, including null or
                // unsuccessful ones.
                onRefreshComplete();
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable e) {
            if (!isPageDestroyed()) {
                onRequestFailed();
                // On a first load the list is swapped for the empty view, whose retry goes through
                // onEmptyViewAction. On a load-more failure the rows already shown stay and only a
                // network error is reported.
                if (!loadMore) {
                    listView.setVisibility(View.GONE);
                    showEmptyView(ETCOverdueOrderDetailActivity.this, statusCode, ETCOverdueOrderDetailActivity.this);
                }
                else {
                    AppUtils.showNetworkError(ETCOverdueOrderDetailActivity.this, statusCode);
                }
            }
        }
    };

    @Override
    protected BaseListAdapter createAdapter() {
        // Created lazily and then reused, so every call returns the same instance that
        // responseCallback updates.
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
    protected void setupEmptyView() {

    }

    @Override
    protected View createListView() {
        return LayoutInflater.from(this).inflate(R.layout.overdue_etc_order_detail, null);
    }

    @Override
    protected View createHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.etc_base_header, null);
        // Fills the @InjectView fields from this header through the generated injector. This must
        // happen before initViews or bindOrderSummary use them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    @Override
    protected void loadData(int pageNum, int pageSize, boolean loadMore) {
        this.loadMore = loadMore;
        BillApi.getRepayOrder(this, orderId, responseCallback);
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first, so orderId and the title bar are set before the base onCreate does its
        // setup.
        initTitleBar();
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initTitleBar() {
        setTitleStyle(1);
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Taken from the "order_id" extra and also shown as the title bar subtitle.
        orderId = getIntent().getStringExtra("order_id");
        titleBar.setTitleAndSubtitle(getString(R.string.label_etc_order_title), orderId);
    }

    private void initViews() {
        mOverdueValueLabel.setText(getString(R.string.label_overdue_amount));
        // An empty entity gives the header formatted default values until the first response
        // arrives.
        bindOrderSummary(new RePayOrderEntity());

        listView = getPullToRefreshListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item through the clicked view's adapter rather than the adapter field.
                // The null check skips positions that have no entity.
                RePayOrderListItemEntity entity = (RePayOrderListItemEntity)parent.getAdapter().getItem(position);
                if (entity != null) {
                    Intent intent = new Intent(ETCOverdueOrderDetailActivity.this, ETCOverdueBillDetailActivity.class);
                    intent.putExtra("bill_num", entity.getBillNum());
                    intent.putExtra("bill_id", entity.getBillId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Writes the entity's total amount, amount and other price through AppUtils.formatMoney. The
     * other price is wrapped in the late-fee resource string, and the creation time is formatted
     * with the pattern_etc_timestamp resource.
     */
    private void bindOrderSummary(RePayOrderEntity entity) {
        mTotalAmount.setText(AppUtils.formatMoney(entity.getTotalAmount()));
        mConsumeLabel.setText(getString(R.string.label_over_due_amount_label));
        mConsumeValue.setText(AppUtils.formatMoney(entity.getAmount()));
        String lateFeeDesc = getString(
                R.string.label_etc_overdue_total_late_fee_amount,
                AppUtils.formatMoney(entity.getOtherPrice()));
        mLateFee.setText(lateFeeDesc);
        mDateLabel.setText(AppUtils.formatTime(entity.getCreateTime(),
                getString(R.string.pattern_etc_timestamp)));
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Any bus event closes this screen, then the base handler processes the event.
        finish();
        handleBusEvent(event);
    }

    @Override
    public void onEmptyViewAction(View view, int type) {
        // Only the server-error and two network-error empty types trigger a reload; other types do
        // nothing.
        if (type == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()
                || type == EmptyView.EmptyType.TYPE_NET_ERROR.getValue()
                || type == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()) {
            reload();
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_overdue_etc_order);
    }

    @Override
    public boolean isSameItem(RePayOrderListItemEntity lhs, RePayOrderListItemEntity rhs) {
        // A null on either side is never the same item. Otherwise items match only on an equal,
        // non-empty bill id from lhs: "A1" and "A1" match, but two empty ids do not.
        if (lhs == null || rhs == null) {
            return false;
        }

        String billId = lhs.getBillId();
        return !TextUtils.isEmpty(billId) && billId.equals(rhs.getBillId());
    }

    /**
     * Each row shows one bill of the order, read from the adapter's own data list.
     */
    private class OrderDetailAdapter extends BaseListAdapter<RePayOrderListItemEntity> {

        OrderDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RePayOrderListItemEntity itemEntity = getData().get(position);
            // Reuses a recycled row when one is given and inflates a new one only when none is.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.overdue_etc_order_detail_item,
                        parent, false);
            }

            // The four views are looked up again on every call, because no holder is cached on the
            // row.
            TextView date = ViewUtils.findView(convertView, R.id.overdue_order_date);
            TextView amount = ViewUtils.findView(convertView, R.id.bill_amount);
            TextView countDescription = ViewUtils.findView(convertView, R.id.overdue_order_count_description);
            TextView description = ViewUtils.findView(convertView, R.id.overdue_order_description);

            // The view with id overdue_order_date gets the bill number.
            date.setText(itemEntity.getBillNum());
            amount.setText(AppUtils.formatMoney(itemEntity.getTotalAmount()));

            String consumeDesc = AppUtils.formatMoney(itemEntity.getConsume());
            countDescription.setText(getString(R.string.label_etc_report_bill_money, consumeDesc));
            // The description combines the bill's dateDiff value with its formatted late fee.
            description.setText(getString(R.string.label_etc_over_due_desc,
                    itemEntity.getDateDiff(), AppUtils.formatMoney(itemEntity.getLateFee())));

            return convertView;
        }
    }
}
