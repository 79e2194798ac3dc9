/*
 * Shows the current organisation's overdue bills in a refreshable list with a checkbox per bill, a
 * summary header and a pay button. loadBills fetches every bill and passes the list to
 * BillAdapter.replaceItems, which merges it with the selection map keyed by bill id. Each
 * selection change calls onSelected, which re-sums the selected bills into the header and enables
 * the pay button only while at least one bill is selected. Paying sends the selected ids as JSON
 * to fetch pay channels and keeps only types 1, 3 and 4. The chosen channel then opens a web page
 * or a payment screen.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.EtcOverBillDataEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillResponse;
import com.bratavik.android.truck.manager.net.entity.PaySelectTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.PayTypeEntity;
import com.bratavik.android.truck.manager.ui.BaseListFragment;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.PayTypeDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CheckedTextView;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * The activity is its own PaymentTypeListener, which receives selection counts from BillAdapter.
 * It is also the list's item-click listener, which opens bill details, and the empty view's button
 * listener, which reloads after errors.
 */
public class ETCOverdueBillActivity extends BaseListFragment<EtcOverDueBillEntity> implements PaymentTypeListener,
        AdapterView.OnItemClickListener, EmptyView.ButtonClickListener {

    private static final String TAG = ETCOverdueBillActivity.class.getSimpleName();
    public static final String KEY_TOTAL_AMOUNT = "total_amount";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_LATE_FEE = "late_fee";
    /**
     * These header views are assigned in getHeaderView, and updateSummary writes to all of them,
     * so the summary can only be updated once the header has been inflated.
     */
    AutofitTextView amountView;
    TextView valueLabel;
    TextView payButton;
    TextView secondLabel;
    TextView secondRightLabel;
    TextView keyLabel;
    /**
     * Created lazily in getAdapter. appendBillJson, requestPay and onSelected use it without a
     * null check, so they depend on getAdapter having already run.
     */
    private BillAdapter billAdapter = null;

    private TitleBar titleBar;
    /**
     * Set to this in createContentView and used by the pay-type dialog's click handler to start
     * the payment screen.
     */
    private Activity activity;

    /**
     * Adds the selected bill ids as JSON under "bill_json_array". It creates a Bundle when given
     * null, otherwise it writes into the caller's bundle and returns that same object.
     */
    private Bundle appendBillJson(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString("bill_json_array", billAdapter.getSelectedIdsJson());
        return extras;
    }

    /**
     * The left title button records the click and then closes the screen.
     */
    private void setupTitleBar() {
        titleBar = TitleBar.attach(this);
        titleBar.setTitle(getString(R.string.label_overdue_bill_summary), TitleBar.POS_MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                finish();
            }
        });
    }

    /**
     * Keeps only entries of type 1, 3 or 4, in their original order. For example, types [2, 3, 5,
     * 1] become [3, 1], which are shown with the given balance. If no entry matches, a message
     * dialog is shown instead, and an empty list gives a no-data toast.
     */
    private void handlePayTypes(final PaySelectTypeListResponse value, final long balance) {
        List<PayTypeEntity> list = value.getData();
        if (list.size() > 0) {
            // Stays true only if no entry in the loop matches an accepted type.
            boolean needShowUnavaliableDialog = true;
            List<PayTypeEntity> correntList = new ArrayList<PayTypeEntity>();
            for (PayTypeEntity entity : list) {
                if (entity.getType() == 1
                        || entity.getType() == 4
                        || entity.getType() == 3) {
                    needShowUnavaliableDialog = false;
                    correntList.add(entity);
                }
            }
            if (needShowUnavaliableDialog) {
                UiUtility.showMessageDialog(getSupportFragmentManager(), getString(R.string.label_no_correct_pay_type), TAG);
            } else {
                showPayTypeDialog(correntList, balance);
            }
        } else {
            ToastUtils.showNoDataError(ETCOverdueBillActivity.this);
        }
    }

    /**
     * Stores the activity reference and attaches the title bar before returning the layout, which
     * is inflated without a parent.
     */
    @Override
    protected View createContentView() {
        activity = this;
        LayoutInflater inflater = LayoutInflater.from(this);
        View mainView = inflater.inflate(R.layout.overdue_bill_activity, null);
        setupTitleBar();
        return mainView;
    }

    /**
     * The pay button starts disabled and is only enabled by onSelected once a bill is selected.
     */
    @Override
    protected View getHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.etc_overdue_bill_top_title_layout, null);
        keyLabel = ViewUtils.findView(view, R.id.first_left_label_key);
        valueLabel = ViewUtils.findView(view, R.id.first_left_label_value);
        payButton = ViewUtils.findView(view, R.id.btn_pay);
        payButton.setEnabled(false);
        payButton.setVisibility(View.VISIBLE);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The selected total becomes the balance that the pay-type dialog compares with
                // each channel's amount.
                requestPay(billAdapter.getSelectedTotalAmount());
            }
        });
        amountView = ViewUtils.findView(view, R.id.second_left_value);
        secondLabel = ViewUtils.findView(view, R.id.second_left_label);
        secondRightLabel = ViewUtils.findView(view, R.id.second_right_label);
        // 初始化汇总显示
        updateSummary(0, 0, 0);
        return view;
    }

    /**
     * Returns the same adapter on every call, so the selection map it holds survives reloads. The
     * activity is registered as its selection listener.
     */
    @Override
    protected ListAdapter getAdapter() {
        if (billAdapter == null) {
            billAdapter = new BillAdapter(this);
            billAdapter.setSelectionListener(this);
        }
        return billAdapter;
    }

    /**
     * The page and size arguments are ignored, and each request reloads the whole list.
     * showEmptyView is true for non-refresh requests, so a failed load replaces the list with the
     * empty view, while a failed refresh only shows a toast.
     */
    @Override
    protected void requestData(int page, int size, boolean isRefresh) {
        loadBills(isRefresh, !isRefresh);
    }

    private void loadBills(final boolean isRefresh, final boolean showEmptyView) {
        EtcBillApi.getCurrentUserOrgBills(this, 0L, null, 1, -1, new BaseApi.ResponseCallback<EtcOverDueBillResponse>() {
            @Override
            public void onResult(int statusCode, EtcOverDueBillResponse value) {

                if (isActive()) {
                    return;
                }
                beginLoading();
                // The list is made visible again because the error path may have hidden it.
                refreshLayout.setVisibility(View.VISIBLE);
                if (value != null) {
                    if (value.isSuccess()) {
                        EtcOverBillDataEntity data = value.getData();
                        if (data != null) {
                            long totalAmount = data.getTotalAmount();
                            long amount = data.getAmount();
                            long lateFee = data.getLateFee();
                            // The server totals shown here are overwritten two lines later, when
                            // replaceItems ends by calling onSelected with the sums of the
                            // selected bills.
                            updateSummary(totalAmount, amount, lateFee);
                            onDataLoaded(isRefresh, data.getDataList());
                            // This merges the new list into the selection. On a first load the old
                            // item list is empty, so every bill counts as new and is selected, and
                            // the header shows the sum over all bills.
                            billAdapter.replaceItems(data.getDataList());
                        } else {
                            ToastUtils.showNoDataError(ETCOverdueBillActivity.this);
                        }
                    } else {
                        showErrorToast(value.getMessage(), value.getCode());
                    }
                }
                // Runs after any result, including a null response.
                updateEmptyState();
            }

            @Override
            public void onError2(int statusCode, Throwable e) {
                if (isActive()) {
                    return;
                }
                updatePageCount();

                // On a non-refresh load the list is hidden and the empty view is configured for
                // this status code. Its button calls back into onButtonClick.
                if (showEmptyView) {
                    refreshLayout.setVisibility(View.GONE);
                    configEmptyView(ETCOverdueBillActivity.this, statusCode, ETCOverdueBillActivity.this);
                } else {
                    ToastUtils.showErrorByCode(ETCOverdueBillActivity.this, statusCode);
                }
            }
        });
    }

    /**
     * Shows progress and disables the pay button so it cannot be tapped again while the channel
     * request runs. Both callbacks re-enable it.
     */
    private void requestPay(final long amount) {
        showProgressDialog(this, true);
        payButton.setEnabled(false);
        // The channel lookup uses the current selection, the same ids that appendBillJson later
        // sends to the payment screen.
        EtcBillApi.getPayChannel(this, billAdapter.getSelectedIdsJson(), new BaseApi.ResponseCallback<PaySelectTypeListResponse>() {
            @Override
            public void onError2(int statusCode, Throwable e) {
                if (isActive()) {
                    return;
                }
                payButton.setEnabled(true);
                hideLoading();
                ToastUtils.showErrorByCode(ETCOverdueBillActivity.this, statusCode);
            }

            @Override
            public void onResult(int statusCode, PaySelectTypeListResponse value) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                payButton.setEnabled(true);
                if (value != null) {
                    if (value.isSuccess()) {
                        handlePayTypes(value, amount);
                    } else {
                        // Response code 9000 opens the no-bank-card dialog, and any other failure
                        // shows the server message and code as a toast.
                        if (value.getCode() == 9000) {
                            showNoBankCardDialog();
                        } else {
                            showErrorToast(value.getMessage(), value.getCode());
                        }
                    }
                } else {
                    ToastUtils.showNoDataError(ETCOverdueBillActivity.this);
                }
            }
        });
    }

    /**
     * The dialog is not shown at all when isResumed2 is false. The balance argument is the
     * selected total passed in from the pay button.
     */
    private void showPayTypeDialog(List<PayTypeEntity> payTypeEntities, final long balance) {
        if (!isResumed2()) {
            return;
        }
        final PayTypeDialog dialog = PayTypeDialog.newInstance(getString(R.string.title_select_pay_type));
        dialog.setPayTypes(payTypeEntities, balance);
        dialog.show(getSupportFragmentManager(), "");

        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                // The dialog is dismissed while allowing state loss, so the dismissal does not
                // fail if the activity state has already been saved.
                dialog.dismissAllowingStateLoss();
                PayTypeEntity entity = (PayTypeEntity) parent.getAdapter().getItem(position);
                // For channels that can create an order, the selected total is compared with the
                // channel's amount. For example, with 50000 selected, a channel amount of 30000
                // opens the explanation page, while 50000 starts the payment screen with 50000
                // stored under "balance".
                if (entity.isCanCreateOrder()) {
                    long amount = entity.getAmount();
                    if (balance > amount) {
                        String title = getString(R.string.title_transfer);
                        String url = AppUrls.EXPLAIN_URL;
                        InnerWebViewActivity.startWithTitle(ETCOverdueBillActivity.this, url, title, false);
                    } else {
                        Bundle extras = new Bundle();
                        extras.putLong("balance", entity.getAmount());
                        startPayActivity(activity, entity.getType(), extras);
                    }
                } else {
                    // Other channels open their own URL in a web view. An empty URL does nothing,
                    // and the dialog has already been dismissed.
                    String qrUrl = entity.getUrl();
                    if (!TextUtils.isEmpty(qrUrl)) {
                        InnerWebViewActivity.startWithTitle(ETCOverdueBillActivity.this, qrUrl, null, false);
                    }
                }
            }
        });
    }

    /**
     * Reached from requestPay when the pay-channel response has code 9000.
     */
    private void showNoBankCardDialog() {
        ContactServiceDialog contactServiceDialog = ContactServiceDialog
                .newInstance(getString(R.string.label_no_bind_bank_card));
        ComponentUtils.showDialog(contactServiceDialog, getSupportFragmentManager(), "ContactServiceDialog");
    }

    /**
     * Merges the selected bill ids into the given extras before launching the payment screen for
     * this channel type.
     */
    private void startPayActivity(Activity activity, int type, Bundle params) {
        Bundle extras = appendBillJson(params);
        UiUtility.startPaymentTypeActivity(activity, type, extras);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_overdue_bill_summary);
    }

    /**
     * Left empty. In this class, loading starts from requestData and onResume instead.
     */
    @Override
    protected void requestFirstPage() {
    }

    /**
     * Runs after super.onCreate so that listView already exists. Refresh mode means requestData is
     * called with isRefresh set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnItemClickListener(this);
        setListMode(MODE_REFRESH);
    }

    /**
     * These ids tell the base list class which views in overdue_bill_activity hold the refresh
     * layout, the list, the separator and the empty view.
     */
    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.bill_list;
    }

    @Override
    protected int getSeparateLineId() {
        return R.id.seprate_line;
    }

    @Override
    protected int getEmptyViewId2() {
        return R.id.empty;
    }

    /**
     * Processes the TitleHolder event once and then closes the screen.
     */
    @Override
    public void onEventMainThread(TitleHolder titleHolder) {
        handleEventOnce(titleHolder);
        finish();
    }

    /**
     * Tracks the selection in a HashMap keyed by bill id. Bills with the same id therefore count
     * once, and the JSON id order follows the map, not the list.
     */
    private class BillAdapter extends ListAdapter<EtcOverDueBillEntity> {

        protected PaymentTypeListener selectionListener;
        /**
         * Values are replaced with the latest entity objects on each reload, so the amounts summed
         * later reflect the newest data.
         */
        private Map<String, EtcOverDueBillEntity> selectedBills = new HashMap<String, EtcOverDueBillEntity>();


        BillAdapter(Context context) {
            super(context);
        }

        private Map<String, EtcOverDueBillEntity> getSelectedMap() {
            return selectedBills;
        }

        /**
         * For example, with old items [A, B] and selection {A}, a new list [B, C] adds C because
         * it is new and leaves B unselected. A is then dropped because it is gone, giving the
         * selection {C}.
         */
        @Override
        public void replaceItems(List<EtcOverDueBillEntity> items) {
            // 剔除新请求的数据中已经不存在的被选中数据项
            if (items != null && items.size() > 0) {
                List<EtcOverDueBillEntity> oldItems = getItems();
                // 将新增的被选中数据项添加到选中的集合
                for (EtcOverDueBillEntity item : items) {
                    String newId = item.getId();
                    boolean isNew = true;
                    for (EtcOverDueBillEntity oldItem : oldItems) {
                        String oldId = oldItem.getId();
                        // An old item with an empty id never matches, so a new bill whose id is
                        // empty is always treated as new.
                        if (!TextUtils.isEmpty(oldId) && oldId.equals(newId)) {
                            isNew = false;
                            break;
                        }
                    }
                    // Bills that were not in the previous list are selected by default. Bills
                    // already shown only have their stored object refreshed, and only if they were
                    // already selected.
                    if (isNew) {
                        selectedBills.put(newId, item);
                    } else if(selectedBills.containsKey(item.getId())) {
                        selectedBills.put(item.getId(), item);
                    }
                }
                // 剔除不在新的数据项中的选中数据项
                for (EtcOverDueBillEntity item : oldItems) {
                    String id = item.getId();
                    boolean isCurrent = false;
                    for (EtcOverDueBillEntity newItem : items) {
                        String newId = newItem.getId();
                        if (!TextUtils.isEmpty(id) && id.equals(newId)) {
                            isCurrent = true;
                            break;
                        }
                    }
                    if (isCurrent) {
                        continue;
                    }
                    // Removes selections whose bill is no longer in the new list.
                    selectedBills.remove(id);
                }
            } else {
                // A null or empty response clears the whole selection.
                selectedBills.clear();
            }
            // The base list is replaced after the selection merge. The listener is then told the
            // new count so the header and pay button are recalculated.
            super.replaceItems(items);
            if (selectionListener != null) {
                selectionListener.onSelected(selectedBills.size());
            }
        }

        /**
         * The click listener is attached again on every bind so that a recycled row toggles the
         * bill it currently shows, not the bill it showed before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.etc_overdue_bill_item, parent, false);
            }
            final EtcOverDueBillEntity bill = (EtcOverDueBillEntity) getItem(position);
            final CheckedTextView checkBox = ViewUtils.findView(convertView,
                    R.id.bill_check);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // The checked state is flipped by hand, and then the map is updated to match
                    // the new state.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        selectedBills.put(bill.getId(), bill);
                    } else {
                        selectedBills.remove(bill.getId());
                    }
                    if (selectionListener != null) {
                        selectionListener.onSelected(
                                selectedBills.size());
                    }
                }
            });
            // The checkbox state comes from the selection map, not from the recycled view's
            // previous state.
            checkBox.setChecked(selectedBills.containsKey(bill.getId()));
            TextView billNum = ViewUtils.findView(convertView, R.id.bill_num);
            billNum.setText(bill.getBillNum());
            TextView totalAmount = ViewUtils.findView(convertView, R.id.bill_total_amount);
            totalAmount.setText(AppUtils.formatMoneyTwoDecimals(bill.getTotalAmount()));
            TextView billAmount = ViewUtils.findView(convertView, R.id.bill_amount);
            TextView labelAmount = ViewUtils.findView(convertView, R.id.bill_lateday_and_latefee);
            String amountStr = AppUtils.formatMoneyTwoDecimals(bill.getConsumeAmout());
            String feeStr = AppUtils.formatMoneyTwoDecimals(bill.getLateFee());
            billAmount.setText(getString(R.string.label_total_bill_money, amountStr));
            // Fills in the number of overdue days and the late fee.
            labelAmount.setText(getString(R.string.label_bill_lateday_and_latefee_formatter, String.valueOf(bill.getDateDiff()), feeStr));
            return convertView;
        }

        /**
         * Empties the selection, redraws the rows so every checkbox clears, and reports a count of
         * zero.
         */
        public void clearSelection() {
            selectedBills.clear();
            notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelected(selectedBills.size());
            }
        }

        /**
         * Adds up totalAmount over the selected bills. For example, bills of 1200 and 800 give
         * 2000.
         */
        public long getSelectedTotalAmount() {
            long selectedAmount = 0;
            for (EtcOverDueBillEntity bills : selectedBills.values()) {
                selectedAmount += bills.getTotalAmount();
            }
            return selectedAmount;
        }

        /**
         * Collects the ids of the selected bills in map iteration order and converts the list to
         * JSON.
         */
        public String getSelectedIdsJson() {
            List<String> billIds = new ArrayList<String>();
            for (EtcOverDueBillEntity bill : selectedBills.values()) {
                billIds.add(bill.getId());
            }
            String ids = JsonUtils.toJsonOrNull(billIds);
            return ids;
        }

        public void setSelectionListener(PaymentTypeListener selectionListener) {
            this.selectionListener = selectionListener;
        }
    }

    /**
     * Two bills are the same only if both are non-null and share a non-empty id. Null or empty ids
     * never match.
     */
    @Override
    public boolean isSameItem(EtcOverDueBillEntity oldItem, EtcOverDueBillEntity newItem) {
        if (oldItem == null || newItem == null) {
            return false;
        }
        String oldId = oldItem.getId();
        if (!TextUtils.isEmpty(oldId) && oldId.equals(newItem.getId())) {
            return true;
        }
        return false;
    }

    /**
     * Opens the bill's detail web page, built from its bill number and id. A null item at that
     * position is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        EtcOverDueBillEntity entity = (EtcOverDueBillEntity) parent.getAdapter().getItem(position);
        if (entity != null) {
            PluginWebViewActivity.startWebPageWithTitle(this, AppUrls.buildBillDetailUrl(entity.getBillNum(), entity.getId()), null, false);
        }
    }

    /**
     * Reloads only when the list already has bills, which happens when returning to the screen.
     * showEmptyView is false, so a failure only shows a toast, and replaceItems keeps the existing
     * selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (billAdapter != null && billAdapter.getCount() > 0) {
            showProgressDialog(this);
            loadBills(false, false);
        }
    }

    /**
     * Only server errors, an unavailable network and network errors trigger a reload. Other button
     * types are ignored.
     */
    @Override
    public void onButtonClick(View v, int type) {
        if (type == EmptyView.ViewType.TYPE_SERVER_ERROR.getCode() || type == EmptyView.ViewType.TYPE_NET_NOT_AVAILABLE.getCode() || type == EmptyView.ViewType.TYPE_NET_ERROR.getCode()) {
            // 服务器或网络错误时重新加载
            reload();
        }
    }

    /**
     * The header is re-summed from the selection map rather than from the count. For example,
     * bills with total, amount and fee of (1500, 1200, 300) and (800, 800, 0) give 2300, 2000 and
     * 300.
     */
    @Override
    public void onSelected(int selectedCount) {
        long total = 0, amount = 0, fee = 0;
        for (EtcOverDueBillEntity entity : billAdapter.getSelectedMap().values()) {
            total += entity.getTotalAmount();
            amount += entity.getConsumeAmout();
            fee += entity.getLateFee();
        }
        updateSummary(total, amount, fee);
        // The count only decides whether the pay button is enabled.
        if (selectedCount > 0) {
            payButton.setEnabled(true);
        } else {
            payButton.setEnabled(false);
        }
    }

    /**
     * Writes all header labels, formats each money value with two decimals, and also keeps the pay
     * button visible.
     */
    private void updateSummary(long total, long amount, long lateFee) {
        valueLabel.setText(AppUtils.formatMoneyTwoDecimals(total));
        secondLabel.setText(getString(R.string.label_over_due_amount_label));
        amountView.setText(AppUtils.formatMoneyTwoDecimals(amount));
        secondRightLabel.setText(getString(R.string.label_etc_overdue_total_late_fee_amount, AppUtils.formatMoneyTwoDecimals(lateFee)));
        payButton.setVisibility(View.VISIBLE);
        keyLabel.setText(R.string.label_overdue_amount);
    }
}
