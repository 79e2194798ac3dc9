/*
 * Shows one ETC card's bills for one day as a paged pull-to-refresh list, under a header with the
 * total amount, card number and car number. Intent extras are read when the content view is built,
 * and the header fields are injected when the header view is built. initViews then fills the
 * header after super.onCreate. The base list calls requestPage, which stores the page and asks
 * BillApi for that card, car and date. The callback replaces or appends adapter rows, rolls the
 * page back on a rejected response, and shows an error view or toast on failure. Tapping a row
 * opens its detail page in a web view.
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
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleDayBillEntity;
import com.bratavik.android.truck.manager.net.entity.EtcSingleCardSingleDayBillResponse;
import com.bratavik.android.truck.manager.ui.CommonWebViewActivity;
import com.bratavik.android.truck.manager.ui.BaseListActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 指定卡号, 指定日期的ETC账单列表
 */
public class SingleCardSingleDayBillActivity extends BaseListActivity<EtcSingleCardSingleDayBillEntity> implements EmptyView.EmptyViewListener {

    @InjectView(R.id.first_left_label_key)
    TextView mFirstLeftLabelKey;

    @InjectView(R.id.first_left_label_value)
    TextView mFirstLeftLabelValue;

    @InjectView(R.id.first_right_label)
    TextView mFirstRightLabel;

    @InjectView(R.id.second_left_label)
    TextView mSecondLeftLabel;

    @InjectView(R.id.second_left_value)
    AutofitTextView mSecondLeftValue;

    @InjectView(R.id.second_right_label)
    TextView mSecondRightLabel;

    /**
     * 分页参数
     */
    private int page = 1;

    /**
     * Card number, car number and date filter every request in loadBills. All three come from
     * intent extras and stay null or 0 if the intent carries none.
     */
    private String cardNum;

    private String carNum;

    private long billDate;

    /**
     * Holds the total already formatted as money text for the header, not the raw long extra.
     */
    private String amount;

    private BillListAdapter adapter;

    PullToRefreshListView pullListView;

    @Override
    protected BaseListAdapter<EtcSingleCardSingleDayBillEntity> createAdapter() {
        // Creates one adapter lazily and returns the same instance later. showBills writes through
        // this field, so it is non-null only once the base list has called createAdapter.
        if (adapter == null) {
            adapter = new BillListAdapter(this);
        }
        return adapter;
    }

    @Override
    protected int getListViewId() {
        return R.id.list_view;
    }

    @Override
    protected View createContentView() {
        // initViews reads amount, cardNum and carNum, so these extras must be read before it runs.
        View contentView = LayoutInflater.from(this).inflate(R.layout.etc_single_card_single_day_bill_activity, null);
        readIntentExtras();
        setEmptyViewListener(this);
        return contentView;
    }

    @Override
    protected View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.etc_base_header, null);
        // Injects the six header fields from the header view, not the activity content, because
        // those ids are in etc_base_header. initViews dereferences them and needs this to have run
        // first.
        ButterKnife.inject(this, headerView);
        return headerView;
    }

    @Override
    protected void onBeforeLoad() {

    }

    @Override
    protected int getSeparatorId() {
        return R.id.seprate_line;
    }

    @Override
    protected int getEmptyViewId() {
        return R.id.empty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public boolean isSameItem(EtcSingleCardSingleDayBillEntity oldItem, EtcSingleCardSingleDayBillEntity newItem) {
        // Two bills count as the same only when both are non-null and share a non-empty id. Ids
        // "A" and "A" match, while "" and "" or a null id never do.
        if (oldItem != null && newItem != null) {
            final String id = oldItem.getId();
            if (!TextUtils.isEmpty(id) && id.equals(newItem.getId())) {
                return true;
            }
        }

        return false;
    }

    protected void loadBills(final int page, final int size, final boolean initial) {
        // Requests one page of size rows for this card, car and date. Both callbacks return early
        // once the activity is destroyed, so no view is touched after that.
        BillApi.getSingleCardSingleDayBills(this, page, size, cardNum, carNum, billDate, new ApiCallbacks.ResponseCallback<EtcSingleCardSingleDayBillResponse>() {

            @Override
            public void onSuccess(int statusCode, EtcSingleCardSingleDayBillResponse result) {
                if (isActivityDestroyed()) {
                    return;
                }
                dismissProgress();
                onLoadSucceeded();
                listContainer.setVisibility(View.VISIBLE);
                // Only a non-null result flagged successful feeds the list. onPageLoaded gets the
                // raw list, and showBills then puts it in the adapter.
                if (result != null && result.isSuccess()) {
                    List<EtcSingleCardSingleDayBillEntity> bills = result.getList();
                    onPageLoaded(initial, bills);
                    showBills(bills);
                } else {
                    // roll the page back so the failed page can be requested again
                    if (SingleCardSingleDayBillActivity.this.page > 1) {
                        // Page 1 is never rolled back. If page 3 is rejected, page becomes 2 and
                        // the base list is told its current page is 2.
                        setCurrentPage(--SingleCardSingleDayBillActivity.this.page);
                    }
                    // The message is shown only when the server sent a response body. A null
                    // result just ends the load without a message.
                    if (null != result)
                        showErrorMessage(result.getMessage(), result.getCode());
                }
                onLoadFinished();
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                if (isActivityDestroyed()) {
                    return;
                }
                dismissProgress();
                onLoadFailed();
                // initial carries the base list's loadMore flag. A failure on the first load or a
                // refresh hides the list and shows the error view, whose click handler can then
                // retry. A failed load-more only shows a toast.
                if (!initial) {
                    listContainer.setVisibility(View.GONE);
                    showErrorView(SingleCardSingleDayBillActivity.this, statusCode, SingleCardSingleDayBillActivity.this);
                } else {
                    AppUtils.showErrorToast(SingleCardSingleDayBillActivity.this, statusCode);
                }

            }
        });

    }

    @Override
    public void onEmptyViewClick(View v, int type) {
        // Only the network-error, network-unavailable and server-error types reload. Any other
        // empty-view type ignores the click.
        if (type == EmptyView.EmptyType.TYPE_NET_ERROR.getValue() || type == EmptyView.EmptyType.TYPE_NET_NOT_AVAILABLE.getValue() || type == EmptyView.EmptyType.TYPE_SERVER_ERROR.getValue()) {
            reload();
        }
    }

    private void showBills(List<EtcSingleCardSingleDayBillEntity> bills) {
        // A null list leaves the adapter unchanged. requestPage stores the page before loading, so
        // page 1 replaces all rows and page 2 or later appends.
        if (bills != null) {
            if (this.page > 1) {
                adapter.appendData(bills);
            } else {
                adapter.setData(bills);
            }
        }
    }

    @Override
    protected void requestPage(int size, int page, boolean initial) {
        // Stores the page first because showBills and the rollback in onSuccess both read this
        // field.
        this.page = page;
        loadBills(this.page, size, initial);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.label_title_single_truck_bill);
    }

    private static class BillListAdapter extends BaseListAdapter<EtcSingleCardSingleDayBillEntity> {

        BillListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                // Inflates a row only when no view is given to recycle. Otherwise the recycled
                // row's four text views are overwritten.
                view = LayoutInflater.from(this.context).inflate(R.layout.single_truck_bill_item, parent, false);
            }
            EtcSingleCardSingleDayBillEntity bill = (EtcSingleCardSingleDayBillEntity) getItem(position);

            TextView exitAddress = ViewUtils.findView(view, R.id.exit_address);
            TextView enterAddress = ViewUtils.findView(view, R.id.enter_address);
            TextView time = ViewUtils.findView(view, R.id.time);
            TextView cost = ViewUtils.findView(view, R.id.cost);
            exitAddress.setText(bill.getExitSite());
            enterAddress.setText(bill.getEnterSite());

            // Shows exit time as hour:minute followed by month-day, and passes cost through
            // formatMoney.
            time.setText(AppUtils.formatTime(bill.getExitTime(), "HH:mm MM-dd"));
            cost.setText(AppUtils.formatMoney(bill.getCostMoney()));

            return view;
        }

    }

    /**
     * 初始化界面
     */
    private void initViews() {
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setTitle(getString(R.string.label_title_single_truck_bill), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SingleCardSingleDayBillActivity.this.onBackPressed();
            }
        });

        // The amount, card number and car number shown here come from readIntentExtras.
        mFirstLeftLabelValue.setText(amount);

        // Hides the second-row value and the first-row right label, so the header shows only the
        // amount and the two formatted labels.
        mSecondLeftValue.setVisibility(View.GONE);
        mSecondLeftLabel.setText(getString(R.string.label_card_num_formatter, AppUtils.formatCardNumber(cardNum)));
        mSecondRightLabel.setText(getString(R.string.label_car_num_formatter, carNum));

        mFirstRightLabel.setVisibility(View.GONE);
        mFirstLeftLabelKey.setText(R.string.label_truck_bill_amount);

        pullListView = getPullToRefreshListView();
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the bill from the list's adapter at the clicked position; a null item
                // opens nothing. The bill id selects the detail URL passed under PAGE_URL.
                EtcSingleCardSingleDayBillEntity bill = (EtcSingleCardSingleDayBillEntity) parent.getAdapter().getItem(position);
                if (null != bill) {
                    Intent intent = new Intent(SingleCardSingleDayBillActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("PAGE_URL", WebUrlUtils.getBillDetailUrl(SingleCardSingleDayBillActivity.this, bill.getId()));
                    startActivity(intent);
                }
            }
        });

    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to 0 for amount and bill_date and to empty text for card and
            // car number. With no extras at all, the fields keep null and 0.
            this.amount = String.valueOf(AppUtils.formatMoney(extras.getLong("amount")));
            this.cardNum = extras.getString("card_num", "");
            this.carNum = extras.getString("car_num", "");
            this.billDate = extras.getLong("bill_date");
        }
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        // Any bus event goes to handleBusEvent and then closes this screen, whatever its type.
        handleBusEvent(event);
        finish();
    }

}
