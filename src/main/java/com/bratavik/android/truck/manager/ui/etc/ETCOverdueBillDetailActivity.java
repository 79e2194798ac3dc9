/*
 * Shows one overdue ETC bill. A header gives the overdue total, days late, overdue amount and late
 * fee, above a paged pull-to-refresh list of per-card entries; tapping an entry opens
 * SingleCardSingleDayBillActivity. onCreate sets the adapter and the "bill_id" extra before
 * super.onCreate, and initViews runs afterwards to set the title and click handling. loadData
 * sends the page and start index to BillApi.getOverdueBillDetail. The shared responseCallback
 * redraws the header, clears the list on page 1 and appends each page's entries; failures fall
 * back to a retryable error view or an error message.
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
import com.bratavik.android.truck.manager.net.entity.BillOrderDetail;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailListEntity;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailResponse;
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
 * 逾期账单详情列表界面
 */
public class ETCOverdueBillDetailActivity extends BaseListActivity<BillOrderDetailListEntity>
    implements EmptyView.EmptyViewListener {

    @InjectView(R.id.first_left_label_value)
    TextView mOverdueValue;
    @InjectView(R.id.first_left_label_key)
    TextView mOverdueValueLabel;
    @InjectView(R.id.first_right_label)
    TextView mDateLabel;

    @InjectView(R.id.second_left_label)
    TextView mConsumeLabel;
    @InjectView(R.id.second_left_value)
    AutofitTextView mConsumeValue;

    @InjectView(R.id.second_right_label)
    TextView mLateFee;

    /**
     * Assigned in initViews from the base class's pull list view and used only for click handling;
     * the callbacks work on refreshListView.
     */
    PullToRefreshListView listView;

    private OverdueBillAdapter adapter;

    private String billId;

    /**
     * The append flag of the most recent loadData call, read by both callbacks.
     */
    private boolean refreshing = false;

    /**
     * Not static, so getView can call the activity's getString for the car and card number
     * formats.
     */
    private class OverdueBillAdapter extends BaseListAdapter<BillOrderDetailListEntity> {

        OverdueBillAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillOrderDetailListEntity entity = getItems().get(position);
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.overdue_etc_bill_detail_item,
                        parent, false);
            }

            TextView carNum = (TextView) ViewUtils.findView(convertView, R.id.car_number);
            TextView orderMoney = (TextView) ViewUtils.findView(convertView, R.id.bill_amount);
            TextView cardNumber = (TextView) ViewUtils.findView(convertView, R.id.bank_card_num);
            carNum.setText(getString(R.string.label_summary_car_num_format,
                entity.getCarNumber()));
            orderMoney.setText(FormatUtils.formatAmount(entity.getBillAmount()));
            cardNumber.setText(getString(R.string.label_card_num_formatter, FormatUtils
                .formatCardNumber(entity.getETCCardNumber())));
            return convertView;
        }

        /**
         * Empties the backing list directly; the callback calls this before adding page 1, so a
         * refresh replaces rows instead of duplicating them.
         */
        public void clearItems() {
            getItems().clear();
        }
    }

    @Override
    protected BaseListAdapter getAdapter() {
        // Returns the field without creating it. onCreate sets it before super.onCreate, so it is
        // non-null for the base class from then on.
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
        return LayoutInflater.from(this).inflate(R.layout.overdue_etc_bill_detail,
            null);
    }

    @Override
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.etc_base_header,
            null);
        ButterKnife.inject(this, headerView);
        // Fills the just-injected header from a new BillOrderDetail, so every label has text
        // before the first response.
        showBillDetail(new BillOrderDetail());
        return headerView;
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    @Override
    protected void loadData(int pageIndex, int startIndex, boolean append) {
        refreshing = append;
        // Unlike the repayment order screen, the page index and start index go to the server, so
        // each load fetches a single page.
        BillApi.getOverdueBillDetail(this, billId, pageIndex, startIndex,
            responseCallback);
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getAdapter returns this field without creating it and loadData sends billId, so both are
        // set before the base class's onCreate runs.
        adapter = new OverdueBillAdapter(this);
        billId = getIntent().getStringExtra("bill_id");
        super.onCreate(savedInstanceState);
        initViews();
    }

    ApiCallbacks.ResponseCallback<BillOrderDetailResponse> responseCallback =
        new ApiCallbacks.ResponseCallback<BillOrderDetailResponse>() {

            @Override
            public void onSuccess(int requestId,
                BillOrderDetailResponse response) {
                if (!isPageDestroyed()) {
                    onRequestSucceeded();
                    // Shows the base list again, since an earlier non-append failure may have
                    // hidden it.
                    refreshListView.setVisibility(View.VISIBLE);
                    if (response != null) {
                        if (response.isSuccess()) {
                            BillOrderDetail detail = response.getBill();
                            if (detail != null) {
                                showBillDetail(detail);
                                List<BillOrderDetailListEntity> list = detail.getList();
                                updatePaging(refreshing, list);
                                // When the current page index is 1, old rows are cleared before
                                // adding; later pages are appended. For example, 10 rows on page 1
                                // and 10 on page 2 give 20 rows, and a refresh back to page 1
                                // leaves 10.
                                if (1 == getCurrentPageIndex()) {
                                    adapter.clearItems();
                                }
                                adapter.addItems(list);
                            } else {
                                FormatUtils.showDataError(ETCOverdueBillDetailActivity.this);
                            }
                        } else {
                            showResponseError(response.getMessage(), response.getCode());
                        }
                    }
                    // Runs for every outcome while the page is alive, including a null response,
                    // so the pull indicator always stops.
                    completeRefresh();
                }
            }

            @Override
            public void onFailure(int requestId, Throwable tr) {
                if (!isPageDestroyed()) {
                    onRequestFailed();
                    // A failure on a first load or refresh hides the list behind a retryable error
                    // view; a failure while appending keeps the loaded rows and only shows the
                    // error.
                    if (!refreshing) {
                        refreshListView.setVisibility(View.GONE);
                        showErrorEmptyView(ETCOverdueBillDetailActivity.this,
                            requestId, ETCOverdueBillDetailActivity.this);
                    } else {
                        FormatUtils.showRequestError(ETCOverdueBillDetailActivity.this, requestId);
                    }
                }
            }
        };

    @Override
    public void onEmptyViewAction(View v, int emptyType) {
        // 如果出现了网络异常, 服务异常, 没有网络 导致没有数据
        // 提供点击处理事件
        if (emptyType == EmptyView.EmptyType.TYPE_NET_ERROR.getValue()
            || emptyType == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()
            || emptyType == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()) {
            reload();
        }
    }

    @Override
    public boolean isSameItem(BillOrderDetailListEntity item1, BillOrderDetailListEntity item2) {
        // Items match only on a non-empty, equal bill number; a null item or an empty number never
        // matches.
        if (item1 == null || item2 == null) {
            return false;
        }
        String id1 = item1.getBillNumber();
        if (!TextUtils.isEmpty(id1)
            && id1.equals(item2.getBillNumber())) {
            return true;
        }
        return false;
    }

    private void initViews() {
        // mOverdueValueLabel is a header view injected in createHeaderView, so this must run after
        // the header has been created.
        mOverdueValueLabel.setText(getString(R.string.label_overdue_amount));
        // The subtitle comes from "bill_num", while requests use "bill_id", so callers must supply
        // both extras.
        String billNum = getIntent().getStringExtra("bill_num");
        TitleBar titleBar = TitleBar.create(this);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitleWithSubtitle(getString(R.string.label_overdue_bill_summary), billNum);
        listView = getPullListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                BillOrderDetailListEntity entity = (BillOrderDetailListEntity) adapterView
                    .getAdapter()
                    .getItem(i);
                // openBillDetail ignores a null item.
                openBillDetail(entity);
            }
        });
    }

    private void showBillDetail(BillOrderDetail detail) {
        // A null detail leaves the header as it is. Otherwise the days late go into the
        // overdue-time label, the late fee is embedded in its label text, and the total fills the
        // main value.
        if (detail != null) {
            mDateLabel.setText(getString(R.string.label_overdue_time,
                String.valueOf(detail.getLateDay())));
            mConsumeLabel.setText(getString(R.string.label_over_due_amount_label));
            mConsumeValue.setText(FormatUtils.formatAmount(detail.getAmount()));

            String lateFee = getString(R.string.label_etc_overdue_total_late_fee_amount,
                FormatUtils.formatAmount(detail.getLateFee()));
            mLateFee.setText(lateFee);

            mOverdueValue.setText(FormatUtils.formatAmount(detail.getTotalAmount()));
        }

    }

    private void openBillDetail(BillOrderDetailListEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(this,
                SingleCardSingleDayBillActivity.class);
            // Sends card number, car number, amount and bill date as extras; the amount and the
            // date are passed as longs.
            Bundle extras = new Bundle();
            extras.putString("card_num", entity.getETCCardNumber());
            extras.putString("car_num", entity.getCarNumber());
            extras.putLong("amount", entity.getBillAmount());
            extras.putLong("bill_date", entity.getDate());
            intent.putExtras(extras);
            startActivity(intent);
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
        return getString(R.string.label_overdue_etc_bill);
    }
}
