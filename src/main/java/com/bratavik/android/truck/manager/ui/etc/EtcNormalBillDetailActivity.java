/*
 * Shows the per-car lines of one ETC bill, identified by the bill_id extra, in a paged list built
 * on BaseListActivity, with the bill total in a header. loadBills, an override that receives the
 * page and page size to fetch, sends the request. billCallback then replaces the rows for page 1
 * or appends them for later pages and updates the total. It reports the outcome through
 * onLoadComplete, handleLoadedData and updateLoadState, or through onLoadFailed. A failed first
 * load swaps the list for an error view whose retry action calls reload, and tapping a row opens
 * SingleCardSingleDayBillActivity for that car and day.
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

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.adapter.BaseListAdapter;
import com.bratavik.android.truck.manager.net.request.BillApi;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetail;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailListEntity;
import com.bratavik.android.truck.manager.net.entity.BillOrderDetailResponse;
import com.bratavik.android.truck.manager.ui.BaseListActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.List;

/**
 * ETC账单详情Activity
 */
public class EtcNormalBillDetailActivity extends BaseListActivity<BillOrderDetailListEntity> implements
    EmptyView.EmptyViewListener{

    /**
     * Bill key read from the bill_id extra and sent with every page request.
     */
    private String billId;
    private BillDetailAdapter adapter;
    /**
     * Body of the most recent successful response; its total fills the header.
     */
    private BillOrderDetail bill;

    TextView totalAmountView;
    /**
     * Mode of the request in flight. loadBills sets it and billCallback reads it to choose between
     * a full-screen error view and a short error message.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so billId, the title and the adapter already hold values if
        // the base class calls getAdapter or loadBills during its setup.
        initIntentAndTitle();
        super.onCreate(savedInstanceState);

        initListView();
    }

    @Override
    public boolean isSameItem(BillOrderDetailListEntity dataL, BillOrderDetailListEntity dataR) {
        if (null != dataL && null != dataR) {
            String carNumL = dataL.getCarNumber();
            String carNumR = dataR.getCarNumber();

            if (!TextUtils.isEmpty(carNumL) && carNumL.equals(carNumR)) {
                return true;
            }
        }
        return false;
    }

    private void initIntentAndTitle() {
        final Intent intent = getIntent();

        this.billId = intent.getStringExtra("bill_id");

        final TitleBar titleBar = TitleBar.from(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String billNumber = getIntent().getStringExtra("bill_num");
        titleBar.setTitleAndSubtitle(getString(R.string.label_etc_bill_title), billNumber);

        adapter = new BillDetailAdapter(this);
    }

    private void initListView() {
        listView = getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Reads the item through the list's own adapter so the position lines up with any
                // header rows; openBillDetail ignores a null item.
                BillOrderDetailListEntity entity = (BillOrderDetailListEntity)adapterView.getAdapter().getItem(position);
                openBillDetail(entity);

            }
        });
    }

    private void openBillDetail(BillOrderDetailListEntity entity) {
        if (null != entity) {
            Intent intent = new Intent(this, SingleCardSingleDayBillActivity.class);
            Bundle bundle = new Bundle();
            // Amount and date travel as longs, alongside the card and car numbers, in one Bundle.
            bundle.putLong("amount", entity.getBillAmount());
            bundle.putString("card_num", entity.getETCCardNumber());
            bundle.putString("car_num", entity.getCarNumber());
            bundle.putLong("bill_date", entity.getDate());
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    @Override
    protected BaseListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getListId() {
        return R.id.detail_list;
    }

    @Override
    protected void prepareViews() {

    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.etc_normal_bill_detail, null);
    }

    @Override
    protected View createHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.etc_normal_header, null);
        totalAmountView = (TextView)ViewUtils.findView(header, R.id.debt_count);
        // Shows a zero total until the first successful response sets the real one.
        totalAmountView.setText(AppUtils.formatAmount(0L));
        return header;
    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    @Override
    protected void loadBills(int page, int pageSize, boolean isLoadingMore) {
        // Remembered because the shared callback holds no per-request state and must know which
        // kind of load finished.
        loadingMore = isLoadingMore;
        BillApi.getBillDetail(this, billId, page, pageSize, billCallback);
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        this.finish();
        // Closes this screen first and then passes the event to the base handling.
        handleBusEvent(event);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.label_etc_normal_bill_detail_tag);
    }

    ApiCallbacks.ResponseCallback<BillOrderDetailResponse> billCallback =
        new ApiCallbacks.ResponseCallback<BillOrderDetailResponse>() {
        @Override
        public void onSuccess(int requestCode, BillOrderDetailResponse response) {
            if (isPageDestroyed()) {
                return;
            }

            // Reported before the response is inspected so the loading state ends even for error
            // or null responses; updateLoadState at the end also runs in each of these cases.
            onLoadComplete();

            // Shows the list again in case a failed first load hid it.
            listView.setVisibility(View.VISIBLE);

            if (null != response) {
                if (response.isSuccess()) {
                    bill = response.getBill();
                    if (null != bill) {
                        List<BillOrderDetailListEntity> data = bill.getList();
                        // handleLoadedData receives the mode and the raw data, even when the data
                        // is null, before the adapter is updated.
                        handleLoadedData(loadingMore, data);

                        if (null != data) {
                            // Page 1 replaces the rows, for example after a reload, while page 2
                            // onward appends them.
                            if (getCurrentPage() == 1) {
                                adapter.setData(data);
                            } else {
                                adapter.addData(data);
                            }
                        }
                        totalAmountView.setText(AppUtils.formatAmount(bill.getTotalAmount()));
                    } else {
                        // A successful response without a bill body is shown as a data error and
                        // leaves the rows and total unchanged.
                        AppUtils.showDataError(EtcNormalBillDetailActivity.this);
                    }
                } else {
                    handleErrorResponse(response.getMessage(), response.getCode());
                }
            }

            updateLoadState();

        }

        @Override
        public void onFailure(int requestCode, Throwable cause) {
            if (isPageDestroyed()) {
                return;
            }

            onLoadFailed();

            // A failed first load hides the list and shows the error view with this activity as
            // its listener, so onEmptyAction can retry. A failed load-more keeps the rows and only
            // reports the error.
            if (!loadingMore) {
                listView.setVisibility(View.GONE);
                showErrorView(EtcNormalBillDetailActivity.this, requestCode, EtcNormalBillDetailActivity.this);
            } else {
                AppUtils.showRequestError(EtcNormalBillDetailActivity.this, requestCode);
            }

        }
    };

    @Override
    public void onEmptyAction(View view, int type) {
        // Only the no-network, server-error and network-error types trigger reload; any other
        // empty type does nothing.
        if (type == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue()
            || type == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()
            || type == EmptyView.EmptyType.TYPE_NET_ERROR.getValue()) {
            reload();
        }
    }

    /**
     * Binds each line's car number, amount and formatted card number into a recycled row. Rows
     * carry no listeners of their own, because clicks go through the list's item listener.
     */
    private class BillDetailAdapter extends BaseListAdapter<BillOrderDetailListEntity> {

        BillDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BillOrderDetailListEntity entity = (BillOrderDetailListEntity)getItem(position);

            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.overdue_etc_bill_detail_item, parent, false);
            }
            TextView carNumberView = (TextView)ViewUtils.findView(convertView, R.id.car_number);
            TextView billAmount = (TextView)ViewUtils.findView(convertView, R.id.bill_amount);
            TextView cardNum = (TextView)ViewUtils.findView(convertView, R.id.bank_card_num);

            carNumberView.setText(
                    getString(R.string.label_summary_car_num_format, entity.getCarNumber()));
            billAmount.setText(AppUtils.formatAmount(entity.getBillAmount()));
            cardNum.setText(getString(R.string.label_card_num_formatter,
                    AppUtils.formatCardNumber(entity.getETCCardNumber())));

            return convertView;
        }

    }
}
