/*
 * Shows the ETC billing summary screen: a header with the selected-bill total, a pay button and an
 * overdue-bill banner, above one list that holds unpaid bills followed by awaiting payment orders.
 * refreshAll starts four independent requests: bill status, new bills, overdue bills and quick-pay
 * orders. Each callback binds its own part of the screen, and three loaded flags decide when the
 * loading UI is hidden. Errors are either toasted directly or passed through refreshHandler, which
 * shows only the first one until resetHandled is called. Checking bills in the adapter updates the
 * header total through onSelected. Paying fetches pay channels, filters them, and then opens a
 * payment activity or a web page.
 */
package com.bratavik.android.truck.manager.ui.etc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.EtcBillApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.EtcAwaitingOrderEntity;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusEntity;
import com.bratavik.android.truck.manager.net.entity.EtcBillStatusResponse;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.EtcNewBillSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.EtcOrderBillEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOrderListEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverBillDataEntity;
import com.bratavik.android.truck.manager.net.entity.EtcOverDueBillResponse;
import com.bratavik.android.truck.manager.net.entity.EtcPrePaymentResponse;
import com.bratavik.android.truck.manager.net.entity.PaySelectTypeListResponse;
import com.bratavik.android.truck.manager.net.entity.PayTypeEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.ui.BaseListFragment;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.PayTypeDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.truck.manager.web.PluginWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.view.CheckedTextView;

import app.common.WeakHandler;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * ETC对账汇总页面
 *
 */
public class EtcBillSummaryActivity extends BaseListFragment<EtcNewBillSummaryEntity> implements PaymentTypeListener, View.OnClickListener, EmptyView.ButtonClickListener, AdapterView.OnItemClickListener {

    /**
     * Used as the fragment tag for the message dialog and the pay type dialog.
     */
    private static final String TAG = EtcBillSummaryActivity.class.getSimpleName();
    @BindView(R.id.btn_pay)
    TextView mPayNewBill;            // 支付按钮
    @BindView(R.id.btn_checkout_bill)
    TextView mPayOverBill;            // 过期账单查看按钮
    @BindView(R.id.total_debt)
    TextView mTotalNewBillMoney;        // 账单总额
    @BindView(R.id.over_date_bill_layout)
    RelativeLayout mOverBillContainer;    // 过期账单显示布局
    @BindView(R.id.total_over_date)
    TextView mTotalOverBillMoney;        // 过期账单金额
    /**
     * Request types passed to requestPayTypes. REQUEST_PAY_NEW_BILL sends the channel result to
     * handlePayTypes and re-enables the pay button. REQUEST_PAY_OVER_BILL sends it to payByType
     * with an awaiting order's bundle.
     */
    private static final int REQUEST_PAY_NEW_BILL = 10001;    // 支付当前账单
    private static final int REQUEST_PAY_OVER_BILL = 10002;    // 支付待付款订单

    /**
     * Result code from cancelQuickpayOrder that makes cancelOrder reload everything even though
     * the cancel failed; its message is still toasted afterwards.
     */
    private static final int RESULT_CODE_REFRESH = 305;

    /**
     * Created lazily by getAdapter. initViews, bindPrePayment and onSelected dereference it
     * without a null check, while bindNewBills checks it first.
     */
    private EtcBillSummaryAdapter adapter;
    /**
     * Makes onResume skip the reload on its first call and reload on every later one.
     */
    private boolean firstResume = true;

    /**
     * Refresh layout obtained from the base class in initViews. Success callbacks make it visible,
     * and showLoadResult hides it when the network is unavailable.
     */
    private PullRefreshLayout refreshLayout2;

    /**
     * 主要为了区分是否获取到了结果，若都获取到了结果，关闭进度框
     */
    private boolean billStatusLoaded;// 账单情况是否加载完成

    private boolean summaryLoaded;// 账单摘要是否加载完成

    private boolean prePaymentLoaded;// 预支付订单是否加载完成

    /**
     * Stored by bindOverDueBill on a successful response; openOverdueBill does nothing while it is
     * null.
     */
    private EtcOverBillDataEntity overBillData;// 过期账单数据

    /**
     * Created with handled set to true, so the first error routed through it is shown; later ones
     * are blocked until onButtonClick calls resetHandled.
     */
    private EtcBillSummaryHandler refreshHandler = new EtcBillSummaryHandler(this);

    /**
     * Written from two places. bindBillStatus stores the account total from the server, and
     * onSelected overwrites it with the sum of the selected bills. onResume and the bill-status
     * error path read it to decide whether the pay button is visible.
     */
    private long totalAmount;// 总金额

    /**
     * Delivers load errors routed through handleError and lets at most one of them reach
     * showLoadResult. After the first MSG_SHOW_RESULT or MSG_SHOW_ERROR is handled, handled
     * becomes false and every later message is dropped until resetHandled runs. For example, if
     * all four loads fail with no network, only the first failure configures the empty view.
     */
    private static class EtcBillSummaryHandler extends WeakHandler<EtcBillSummaryActivity> {

        static final int MSG_SHOW_RESULT = 1001;

        static final int MSG_SHOW_ERROR = 1002;

        /**
         * True means the next message will be shown; it is reset only by the constructor and
         * resetHandled.
         */
        private boolean handled = true;

        EtcBillSummaryHandler(EtcBillSummaryActivity actualReference) {
            super(actualReference);
            handled = true;
        }

        private void resetHandled() {
            handled = true;
        }

        @Override
        protected void dispatchMessage(EtcBillSummaryActivity actualReference, Message msg) {
            // removeMessages clears queued messages of the same kind only. Queued messages of the
            // other kind are still held back by the handled flag.
            switch (msg.what) {
                case MSG_SHOW_RESULT:
                    if (handled) {
                        actualReference.showLoadResult(msg.arg1);
                        removeMessages(MSG_SHOW_RESULT);
                        handled = false;
                    }
                    break;
                case MSG_SHOW_ERROR:
                    if (handled) {
                        removeMessages(MSG_SHOW_ERROR);
                        actualReference.showLoadResult(msg.arg1);
                        handled = false;
                    }
                    break;
            }
        }
    }

    /**
     * Adds the ids of the currently checked bills as a JSON array under bill_json_array, creating
     * a bundle when given null. The ids always come from the adapter's selection, even when the
     * caller requested pay channels for a different set of bill ids.
     */
    private Bundle putBillArray(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("bill_json_array", adapter.getSelectedIdsJson());
        return bundle;
    }

    /**
     * Adapter with two sections. The base item list holds bills, shown with checkboxes, and
     * awaitingOrders holds orders placed after them. selectedBills maps bill id to entity and is
     * carried across reloads by mergeSelected and removeMissing. Every change to it reports the
     * selected count to selectionListener.
     */
    private class EtcBillSummaryAdapter extends ListAdapter<EtcNewBillSummaryEntity> {

        /**
         * Serve both as view types and as order type values. bindPrePayment tags suspended orders
         * 1 and in-progress orders 0, and bindOrderView compares entity.getType() against these
         * same constants.
         */
        private static final int TYPE_BILL = 0;
        private static final int TYPE_ORDER = 1;

        /**
         * Matches the two values getItemViewType returns, so ListView keeps separate recycled
         * views for bill rows and order cards.
         */
        private static final int VIEW_TYPE_COUNT = 2;

        /**
         * Keyed by entity id, so two bills with the same id occupy a single entry and the later
         * one replaces the earlier.
         */
        private Map<String, EtcNewBillSummaryEntity> selectedBills = new HashMap<String, EtcNewBillSummaryEntity>();
        private List<EtcAwaitingOrderEntity> awaitingOrders = new ArrayList<EtcAwaitingOrderEntity>();

        protected PaymentTypeListener selectionListener;

        EtcBillSummaryAdapter(Context context) {
            super(context);
        }

        /**
         * Checks every bill that is new in this load and refreshes the stored entity of bills that
         * were already checked; bills shown before but left unchecked stay unchecked. Example: old
         * list [A, B], selected {A}, new list [A, B, C] gives selected {A with the new object, C}.
         * The nested loops cost new size times old size comparisons.
         */
        private void mergeSelected(List<EtcNewBillSummaryEntity> newData, List<EtcNewBillSummaryEntity> oldData) {
            for (EtcNewBillSummaryEntity entity : newData) {
                String id = entity.getId();
                boolean exist = false;
                for (EtcNewBillSummaryEntity old : oldData) {
                    String oldId = old.getId();
                    // An old entry with an empty id never matches, so a new bill whose only
                    // counterpart has an empty id is treated as new and gets checked.
                    if (!TextUtils.isEmpty(oldId) && oldId.equals(id)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) { // 如果这个Item不存在在列表里面，则放入selectedBills中
                    selectedBills.put(id, entity);
                } else {
                    if (selectedBills.containsKey(entity.getId())) {
                        // 如果原来选中的item中包含了此entity，那么，要更新entity
                        selectedBills.put(entity.getId(), entity);
                    }
                }
            }
        }

        /**
         * Drops from the selection each bill of the old list whose id no longer appears in the new
         * list, so totals stop counting bills the server has stopped returning. Example: old [A,
         * B], selected {A, B}, new [B, C] removes A and keeps B.
         */
        private void removeMissing(List<EtcNewBillSummaryEntity> newData, List<EtcNewBillSummaryEntity> oldData) {
            for (EtcNewBillSummaryEntity old : oldData) {
                String oldId = old.getId();
                boolean exist = false;
                for (EtcNewBillSummaryEntity entity : newData) {
                    String id = entity.getId();
                    if (!TextUtils.isEmpty(oldId) && oldId.equals(id)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    // 如果之前选中的，在现在的接口中返回中找不到了，则要从原来的集合中删除
                    selectedBills.remove(oldId);
                }
            }
        }

        /**
         * Returns the live map itself; onSelected only reads it.
         */
        private Map<String, EtcNewBillSummaryEntity> getSelectedBills() {
            return selectedBills;
        }

        /**
         * Collects bill ids in list order; payAwaitingOrder sends them as JSON to the pay-channel
         * request.
         */
        private List<String> getBillIds(@NonNull List<EtcOrderBillEntity> bills) {
            List<String> billIds = new ArrayList<String>();
            for (EtcOrderBillEntity bill : bills) {
                billIds.add(bill.getBillId());
            }
            return billIds;
        }

        /**
         * Inflates a new row for each bill inside an order card, without a parent, so nothing is
         * reused between binds.
         */
        private View createBillView(EtcOrderBillEntity bill) {

            View convertView = LayoutInflater.from(context).inflate(R.layout.etc_unpay_bill_item, null);

            TextView label = (TextView) ViewUtils.findView(convertView, R.id.label_bill);
            TextView amount = (TextView) ViewUtils.findView(convertView, R.id.bill_money);
            label.setText(bill.getBillNumber());
            amount.setText(AppUtils.formatMoneyTwoDecimals(bill.getAmount()));
            return convertView;
        }

        /**
         * Rebinds a possibly recycled bill row. The click listener is replaced on each bind so it
         * captures the current entity. The checkbox is then set from selectedBills, so a reused
         * view never keeps the previous row's state.
         */
        private void bindBillView(View convertView, final EtcNewBillSummaryEntity entity) {

            final CheckedTextView checkBox = (CheckedTextView) ViewUtils.findView(convertView, R.id.bill_check);
            TextView titleView = (TextView) ViewUtils.findView(convertView, R.id.bill_date);
            titleView.setText(entity.getBillNum());
            checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // The checked state is flipped by hand before it is read, so the map follows
                    // the new state.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        selectedBills.put(entity.getId(), entity);
                    } else {
                        selectedBills.remove(entity.getId());
                    }

                    if (selectionListener != null) {
                        selectionListener.onSelected(selectedBills.size());
                    }
                }
            });
            checkBox.setChecked(selectedBills.containsKey(entity.getId()));
            // 账单金额
            TextView totalAmount = (TextView) ViewUtils.findView(convertView, R.id.label_amount);
            totalAmount.setText(AppUtils.formatMoneyTwoDecimals(entity.getAmount()));
        }

        /**
         * Fills an order card. Type 0 shows an in-progress order with cancel and pay hidden; type
         * 1 shows a suspended order with both buttons visible. Any other type leaves the label and
         * buttons as the recycled view had them.
         */
        private void bindOrderView(View convertView, final EtcAwaitingOrderEntity entity) {

            TextView type = (TextView) ViewUtils.findView(convertView, R.id.order_type);
            TextView orderSn = (TextView) ViewUtils.findView(convertView, R.id.label_bill);
            TextView cancelButton = (TextView) ViewUtils.findView(convertView, R.id.order_cancel);
            TextView paymentButton = (TextView) ViewUtils.findView(convertView, R.id.order_pay);
            LinearLayout billContainer = (LinearLayout) ViewUtils.findView(convertView, R.id.bill_container);
            TextView totalLate = (TextView) ViewUtils.findView(convertView, R.id.bill_fee);
            TextView totalAmount = (TextView) ViewUtils.findView(convertView, R.id.bill_total);

            final String orderSnString = entity.getOrderSn();
            orderSn.setText(orderSnString);
            totalLate.setText(getString(R.string.label_etc_overdue_total_late_fee_amount, AppUtils.formatMoneyTwoDecimals(entity.getOverDueFee())));
            totalAmount.setText(getString(R.string.label_total_money, AppUtils.formatMoneyTwoDecimals(entity.getAmount())));
            if (entity.getType() == TYPE_BILL) {
                type.setText(getString(R.string.label_order_in_progress));
                cancelButton.setVisibility(View.GONE);
                paymentButton.setVisibility(View.GONE);
            } else if (entity.getType() == TYPE_ORDER) {
                type.setText(getString(R.string.label_order_in_suspend));
                cancelButton.setVisibility(View.VISIBLE);
                paymentButton.setVisibility(View.VISIBLE);
            }
            // Cleared first because a recycled card still holds the bill rows of the order it
            // showed before.
            billContainer.removeAllViews();
            // The pay-bill list is iterated directly and also captured for the pay button, so it
            // must not be null.
            final List<EtcOrderBillEntity> bills = entity.getPayBillList();
            for (EtcOrderBillEntity item : bills) {
                View billView = createBillView(item);
                billContainer.addView(billView);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    cancelOrder(orderSnString);
                }
            });

            paymentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Pays with the ids of this order's own bills rather than the checked bills.
                    payAwaitingOrder(entity, getBillIds(bills));
                }
            });
        }

        /**
         * Selection is synced before the items are replaced, because mergeSelected and
         * removeMissing compare the new list against the items still held. A null or empty list
         * clears every selection. The listener is notified even when the selection did not change,
         * so the header total is recomputed after each load.
         */
        private void setBillData(List<EtcNewBillSummaryEntity> data) {
            // 根据新数据同步选中的账单
            if (data != null && data.size() > 0) {
                List<EtcNewBillSummaryEntity> oldItems = getItems();
                mergeSelected(data, oldItems);
                removeMissing(data, oldItems);
            } else {
                selectedBills.clear();
            }
            super.replaceItems(data);
            if (selectionListener != null) {
                selectionListener.onSelected(selectedBills.size());
            }
        }

        /**
         * Replaces the order section; null or empty leaves it empty. notifyDataSetChanged redraws
         * both sections.
         */
        private void setOrderData(List<EtcAwaitingOrderEntity> data) {
            awaitingOrders.clear();
            if (data != null && data.size() > 0) {
                awaitingOrders.addAll(data);
            }
            notifyDataSetChanged();
        }

        /**
         * Throws so that bills cannot be replaced without the selection sync; setBillData reaches
         * the base implementation through super.
         */
        @Override
        public void replaceItems(List<EtcNewBillSummaryEntity> items) {
            // 对于此适配器，不允许调用此方法，需调用setBillData和setOrderData
            throw new UnsupportedOperationException("in this adapter you can not invoke this method, if you want to reset data ,you need to invoke resetNewBillData and resetPayedData");
        }

        /**
         * Bills come first. With 3 bills and 2 orders, positions 0 to 2 are bills, and positions 3
         * and 4 are orders at awaitingOrders index position minus 3.
         */
        @Override
        public int getCount() {
            return getItems().size() + awaitingOrders.size();
        }

        @Override
        public Object getItem(int position) {
            int billSize = getItems().size();
            if (position < billSize) {
                return getItems().get(position);
            } else {
                return awaitingOrders.get(position - billSize);
            }
        }

        /**
         * The type depends only on the position relative to the bill count, matching the split in
         * getItem.
         */
        @Override
        public int getItemViewType(int position) {
            if (position < getItems().size()) {
                return TYPE_BILL;
            } else {
                return TYPE_ORDER;
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Holds the view type, not a count.
            int count = getItemViewType(position);
            switch (count) {
                case TYPE_BILL:
                    final EtcNewBillSummaryEntity entity = getItems().get(position);
                    if (convertView == null) {
                        // A layout is inflated only when no view is passed in. ListView hands back
                        // views of the same type, so each layout stays paired with its binder.
                        convertView = LayoutInflater.from(context).inflate(R.layout.etc_repayment_item, parent, false);
                    }
                    bindBillView(convertView, entity);
                    break;
                case TYPE_ORDER:
                    final EtcAwaitingOrderEntity order = (EtcAwaitingOrderEntity) getItem(position);
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.etc_payment_unpay_item, parent, false);
                    }
                    bindOrderView(convertView, order);
                    break;
            }
            return convertView;
        }

        /**
         * Sums getTotalAmount over the checked bills; onClick uses the result as the amount for
         * the new-bill pay-channel request. HashMap iteration order has no effect on the sum.
         */
        public long getSelectedTotal() {
            long total = 0;
            Iterator<Map.Entry<String, EtcNewBillSummaryEntity>> iter = selectedBills.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, EtcNewBillSummaryEntity> entry = iter.next();
                EtcNewBillSummaryEntity entity = entry.getValue();
                total += entity.getTotalAmount();
            }
            return total;
        }

        /**
         * Builds the id list in HashMap iteration order, so the ids can come out in a different
         * order from the rows in the list.
         */
        public String getSelectedIdsJson() {

            List<String> ids = new ArrayList<String>();
            Iterator<Map.Entry<String, EtcNewBillSummaryEntity>> iter = selectedBills.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, EtcNewBillSummaryEntity> entry = iter.next();
                EtcNewBillSummaryEntity entity = entry.getValue();
                ids.add(entity.getId());
            }
            return JsonUtils.toJsonOrNull(ids);
        }

        /**
         * Set once, in initViews, to this activity.
         */
        public void setSelectionListener(PaymentTypeListener listener) {
            this.selectionListener = listener;
        }
    }

    /**
     * Fires the four loads without waiting on each other, and their callbacks may arrive in any
     * order; this is why the hiding of loading is gated by the loaded flags. isHandler chooses
     * whether errors go through refreshHandler or straight to a toast.
     */
    private void refreshAll(boolean showProgress, boolean isHandler) {
        if (showProgress) {
            showProgress(true);
        }
        loadBillStatus(isHandler);
        loadNewBills(isHandler);
        loadOverDueBill(isHandler);
        loadPrePayment(isHandler);
    }

    private void loadOverDueBill(final boolean isHandler) {
        // This request has no loaded flag of its own, so finishLoading does not wait for it and it
        // may still be running when loading is hidden.
        RequestHandle callFuture = EtcBillApi.getCurrentUserOrgBills(this, 0L, null, 1, -1, new BaseApi.ResponseCallback<EtcOverDueBillResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                // Every callback in this class returns early when isActive() reports true, leaving
                // flags and views unchanged for that response.
                if (isActive()) {
                    return;
                }

                finishLoading(false);
                handleError(isHandler, code);
            }

            @Override
            public void onResult(int code, EtcOverDueBillResponse response) {
                if (isActive()) {
                    return;
                }

                finishLoading(true);
                refreshLayout2.setVisibility(View.VISIBLE);
                bindOverDueBill(response);
            }
        });
        DialogUtils.bindCancelListener(progressDialog, callFuture, null);
    }

    /**
     * The flag is cleared before the request so finishLoading waits for this answer, and it is set
     * in both callbacks so a failure cannot keep loading shown.
     */
    private void loadBillStatus(final boolean isHandler) {

        billStatusLoaded = false;
        RequestHandle callFuture = EtcBillApi.getCurrentUserBillsStat(this, new BaseApi.ResponseCallback<EtcBillStatusResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                billStatusLoaded = true;
                // On failure the pay button visibility falls back to the last stored totalAmount.
                updatePayVisibility(totalAmount);
                finishLoading(false);
                handleError(isHandler, code);
            }

            @Override
            public void onResult(int code, EtcBillStatusResponse response) {
                if (isActive()) {
                    return;
                }
                billStatusLoaded = true;
                refreshLayout2.setVisibility(View.VISIBLE);
                bindBillStatus(response);
                finishLoading(true);
            }
        });
        DialogUtils.bindCancelListener(progressDialog, callFuture, null);
    }

    /**
     * Both callbacks call beginLoading right after finishLoading; what it does is defined by the
     * base class.
     */
    private void loadNewBills(final boolean isHandler) {

        summaryLoaded = false;
        RequestHandle callFuture = EtcBillApi.getOrgStatisticList(this, new BaseApi.ResponseCallback<EtcNewBillSummaryResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                summaryLoaded = true;
                finishLoading(false);
                beginLoading();
                handleError(isHandler, code);
            }

            @Override
            public void onResult(int code, EtcNewBillSummaryResponse response) {
                if (isActive()) {
                    return;
                }
                summaryLoaded = true;
                refreshLayout2.setVisibility(View.VISIBLE);
                bindNewBills(response);
                finishLoading(true);
                beginLoading();
            }
        });
        DialogUtils.bindCancelListener(progressDialog, callFuture, null);
    }

    /**
     * On success updateEmptyState runs first, and then the empty view is hidden regardless of the
     * state it chose.
     */
    private void loadPrePayment(final boolean isHandler) {
        prePaymentLoaded = false;
        RequestHandle callFuture = EtcBillApi.getUnpayedQuickpayOrders(this, new BaseApi.ResponseCallback<EtcPrePaymentResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                prePaymentLoaded = true;
                finishLoading(false);
                handleError(isHandler, code);
            }

            @Override
            public void onResult(int code, EtcPrePaymentResponse response) {
                if (isActive()) {
                    return;
                }
                prePaymentLoaded = true;
                finishLoading(true);
                refreshLayout2.setVisibility(View.VISIBLE);
                bindPrePayment(response);
                updateEmptyState();
                emptyView.setVisibility(View.GONE);
            }
        });
        DialogUtils.bindCancelListener(progressDialog, callFuture, null);
    }

    /**
     * Acts only once bill status, bill summary and quick-pay orders have all answered, in whatever
     * order. For example, if summary and orders succeed and status fails last, the status error
     * call hides loading with setNoData false. With setNoData true it also switches the empty view
     * to its no-data state.
     */
    private void finishLoading(boolean setNoData) {
        if (billStatusLoaded && summaryLoaded && prePaymentLoaded) {
            hideLoading();
            if (setNoData) {
                emptyView.showNoData();
            }
        }
    }

    /**
     * When the network is unavailable, the list is hidden and the empty view is configured for
     * that code, with this activity as its button listener. Any other code keeps the list visible,
     * shows the no-data state and toasts the code.
     */
    private void showLoadResult(int code) {

        if (NetErrorChecker.isNetUnavailable(code)) {
            refreshLayout2.setVisibility(View.GONE);
            configEmptyView(this, code, this);
        } else {
            refreshLayout2.setVisibility(View.VISIBLE);
            emptyView.showNoData();
            ToastUtils.showErrorByCode(this, code);
        }
    }

    /**
     * Keeps only pay types 1, 3 and 4 from the response, the same set payAwaitingOrder accepts as
     * an order's pay mode. An empty response list toasts a no-data error. A non-empty list with
     * none of those types shows a message dialog and ends the flow.
     */
    private void showPayTypes(PaySelectTypeListResponse response, long amount) {
        List<PayTypeEntity> payTypes = response.getData();
        if (payTypes.size() > 0) {
            List<PayTypeEntity> displayTypes = new ArrayList<PayTypeEntity>();

            for (PayTypeEntity item : payTypes) {
                int type = item.getType();
                if (type == 1 || type == 4 || type == 3) {
                    displayTypes.add(item);
                }
            }

            if (displayTypes.size() == 0) {
                // 没有可用的支付方式，直接结束流程
                UiUtility.showMessageDialog(getSupportFragmentManager(), getString(R.string.label_no_correct_pay_type), TAG);
            } else {
                showPayTypeDialog(displayTypes, amount);
            }
        } else {
            ToastUtils.showNoDataError(this);
        }
    }

    /**
     * onDataLoaded informs the base list before setBillData syncs the selection. If the adapter is
     * null, even a successful response takes the error-toast branch. A null response is ignored
     * without any message.
     */
    private void bindNewBills(EtcNewBillSummaryResponse response) {
        if (response != null) {
            if (response.isSuccess() && adapter != null) {
                List<EtcNewBillSummaryEntity> billList = response.getList();
                onDataLoaded(false, billList);
                adapter.setBillData(billList);
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        }
    }

    /**
     * A successful response without data keeps the previous totalAmount and still refreshes pay
     * visibility with it.
     */
    private void bindBillStatus(EtcBillStatusResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                EtcBillStatusEntity billData = response.getData();
                if (billData != null) {
                    totalAmount = billData.getTotalAmount();
                } else {
                    ToastUtils.showNoDataError(this);
                }
                updatePayVisibility(totalAmount);
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the header layout.
     */
    private void updatePayVisibility(long totalAmount) {
        // 当存在未缴账单时，允许进入下一步
        mPayNewBill.setVisibility(totalAmount > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * A null response toasts a no-data error. Failure code 9000 opens the contact-service dialog,
     * and any other failure toasts the server message.
     */
    private void handlePayTypes(PaySelectTypeListResponse response, long amount) {
        if (response != null) {
            if (response.isSuccess()) {
                showPayTypes(response, amount);
            } else {
                if (response.getCode() == 9000) {
                    // 提示没有绑卡, 联系客服
                    showContactServiceDialog();
                } else {
                    showErrorToast(response.getMessage(), response.getCode());
                }
            }
        } else {
            ToastUtils.showNoDataError(this);
        }
    }

    /**
     * overBillData is stored before the total is checked. The banner appears only for a positive
     * total, so a total of 0 hides it just as missing data does.
     */
    private void bindOverDueBill(EtcOverDueBillResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                overBillData = response.getData();
                if (overBillData != null) {
                    long totalAmount = overBillData.getTotalAmount();
                    if (totalAmount > 0) {
                        mOverBillContainer.setVisibility(View.VISIBLE);
                        mTotalOverBillMoney.setText(AppUtils.formatMoneyTwoDecimals(totalAmount));
                    } else {
                        mOverBillContainer.setVisibility(View.GONE);
                    }
                } else {
                    // 若无过期账单，直接隐藏过期账单部分
                    mOverBillContainer.setVisibility(View.GONE);
                }
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        }
    }

    /**
     * Builds the order section with suspended orders first and in-progress orders after them,
     * tagging each with the type bindOrderView reads. Both lists are iterated directly, so each
     * must be non-null.
     */
    private void bindPrePayment(EtcPrePaymentResponse response) {
        if (response != null) {
            if (response.isSuccess()) {
                EtcOrderListEntity data = response.getData();
                if (data != null) {
                    List<EtcAwaitingOrderEntity> orders = data.getInProgressList();
                    List<EtcAwaitingOrderEntity> insuspend = data.getInsuspendList();
                    List<EtcAwaitingOrderEntity> awaitingOrders = new ArrayList<EtcAwaitingOrderEntity>();
                    // 1: 挂起的订单, 0: 进行中的订单
                    for (EtcAwaitingOrderEntity item : insuspend) {
                        item.setType(1);
                        awaitingOrders.add(item);
                    }
                    for (EtcAwaitingOrderEntity item : orders) {
                        item.setType(0);
                        awaitingOrders.add(item);
                    }
                    adapter.setOrderData(awaitingOrders);
                } else {
                    ToastUtils.showNoDataError(this);
                }
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        }
    }

    /**
     * Uses the first pay type whose code equals the order's pay mode: it stores that channel's
     * balance and code, adds the checked bill ids and starts the payment screen. When nothing
     * matches, or the response or bundle is null, nothing happens.
     */
    private void payByType(PaySelectTypeListResponse response, Bundle bundle, int type) {

        if (response != null && bundle != null) {
            if (response.isSuccess()) {
                List<PayTypeEntity> payTypes = response.getData();
                for (PayTypeEntity entity : payTypes) {
                    if (entity.getType() == type) {
                        bundle.putLong("balance", entity.getAmount());// 余额
                        bundle.putInt("key_pay_style", type);
                        UiUtility.startPaymentTypeActivity(this, type, putBillArray(bundle));
                        return;
                    }
                }
            } else {
                if (response.getCode() == 9000) {
                    // 提示没有绑卡, 联系客服
                    showContactServiceDialog();
                } else {
                    showErrorToast(response.getMessage(), response.getCode());
                }
            }
        }
    }

    /**
     * Shows progress, asks the server to cancel the quick-pay order, and on success reloads all
     * four parts with progress and errors toasted directly.
     */
    private void cancelOrder(String orderSn) {
        showProgress(true);
        RequestHandle callFuture = EtcBillApi.cancelQuickpayOrder(this, orderSn, new BaseApi.ResponseCallback<SimpleResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                ToastUtils.showErrorByCode(EtcBillSummaryActivity.this, code);
                hideLoading();
            }

            @Override
            public void onResult(int code, SimpleResponse response) {
                if (isActive()) {
                    return;
                }

                if (response != null) {
                    hideLoading();
                    if (response.isSuccess()) {
                        refreshAll(true, false);
                    } else {
                        // A failed cancel with this code still triggers a full reload before its
                        // message is toasted.
                        if (response.getCode() == RESULT_CODE_REFRESH) {
                            refreshAll(true, false);
                        }
                        showErrorToast(response.getMessage(), response.getCode());
                    }
                }
            }
        });
        DialogUtils.bindCancelListener(progressDialog, callFuture, null);
    }

    /**
     * The bundle carries have_order, order_sn and total_price to the payment screen. The
     * pay-channel request uses this order's bill ids and amount -1, which the over-bill path never
     * reads.
     */
    private void payAwaitingOrder(EtcAwaitingOrderEntity order, List<String> billIds) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("have_order", true);
        bundle.putString("order_sn", order.getOrderSn());
        bundle.putLong("total_price", order.getAmount());
        int payType = order.getPayMode();
        if (payType == 1 || payType == 3 || payType == 4) {
            requestPayTypes(bundle, JsonUtils.toJsonOrNull(billIds), -1, payType, REQUEST_PAY_OVER_BILL);
        } else {
            UiUtility.showMessageDialog(getSupportFragmentManager(), getString(R.string.label_no_correct_pay_type), TAG);
        }
    }

    /**
     * Fetches pay channels for the given JSON id list and dispatches on requestType. The new-bill
     * path re-enables the pay button on any answer, since onClick disabled it. The over-bill path
     * hands the bundle and pay mode to payByType. Cancelling the progress dialog re-enables only
     * mPayOverBill.
     */
    private void requestPayTypes(@Nullable final Bundle bundle, @NonNull String ids, final long amount, final int payType, final int requestType) {
        showProgressDialog(this);
        RequestHandle callFuture = EtcBillApi.getPayChannel(this, ids, new BaseApi.ResponseCallback<PaySelectTypeListResponse>() {

            @Override
            public void onError2(int code, Throwable error) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                if (requestType == REQUEST_PAY_NEW_BILL) {
                    mPayNewBill.setEnabled(true);
                }
                ToastUtils.showErrorByCode(EtcBillSummaryActivity.this, code);
            }

            @Override
            public void onResult(int code, PaySelectTypeListResponse response) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                if (requestType == REQUEST_PAY_OVER_BILL) {
                    payByType(response, bundle, payType);
                } else {
                    mPayNewBill.setEnabled(true);
                    handlePayTypes(response, amount);
                }
            }
        });

        DialogUtils.bindCancelListener(progressDialog, callFuture, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mPayOverBill.setEnabled(true);
            }
        });
    }

    /**
     * Example: if a load fails with a no-network code while isHandler is true, MSG_SHOW_RESULT is
     * sent and, if handled is still true, the offline empty view is shown. With isHandler false
     * the same code is only toasted.
     */
    private void handleError(boolean isHandler, int code) {
        if (isHandler) {
            Message msg = Message.obtain();
            if (NetErrorChecker.isNetUnavailable(code)) {
                msg.what = EtcBillSummaryHandler.MSG_SHOW_RESULT;
            } else {
                msg.what = EtcBillSummaryHandler.MSG_SHOW_ERROR;
            }
            msg.arg1 = code;
            refreshHandler.sendMessage(msg);
        } else {
            ToastUtils.showErrorByCode(EtcBillSummaryActivity.this, code);
        }
    }

    // 显示支付方式对话框
    private void showPayTypeDialog(List<PayTypeEntity> payTypes, final long amount) {
        // Nothing is shown unless isResumed2() reports true; the pay button was already
        // re-enabled, so the user can tap it again.
        if (!isResumed2()) {
            return;
        }

        final PayTypeDialog dialog = PayTypeDialog.newInstance(getString(R.string.title_select_pay_type));
        dialog.setPayTypes(payTypes, amount);
        dialog.show(getSupportFragmentManager(), TAG);
        // The listener is attached after show(). A click dismisses the dialog with
        // dismissAllowingStateLoss and pays with the entry at that position.
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                dialog.dismissAllowingStateLoss();
                PayTypeEntity entity = (PayTypeEntity) parent.getAdapter().getItem(position);
                payWithType(entity, amount);
            }
        });
    }

    /**
     * If the channel can create an order and the amount exceeds its balance, for example 5000
     * against a balance of 3000, the transfer explanation page opens instead of the payment.
     * Otherwise the payment screen starts with the balance, the type and the checked bill ids. A
     * channel that cannot create an order opens its own url, or does nothing when the url is
     * empty.
     */
    private void payWithType(PayTypeEntity entity, final long amount) {

        if (entity.isCanCreateOrder()) {
            if (amount > entity.getAmount()) {
                String explainTitle = getString(R.string.title_transfer);
                InnerWebViewActivity.startWithTitle(EtcBillSummaryActivity.this, AppUrls.EXPLAIN_URL, explainTitle, false);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("balance", entity.getAmount());// 余额
                bundle.putInt("key_pay_style", entity.getType());
                UiUtility.startPaymentTypeActivity(EtcBillSummaryActivity.this, entity.getType(), putBillArray(bundle));
            }
        } else {
            String url = entity.getUrl();
            if (!TextUtils.isEmpty(url)) {
                InnerWebViewActivity.startWithTitle(EtcBillSummaryActivity.this, url, null, false);
            }
        }
    }

    private void showContactServiceDialog() {
        ContactServiceDialog dialog = ContactServiceDialog.newInstance(getString(R.string.label_no_bind_bank_card));
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), "ContactServiceDialog");
    }

    /**
     * Does nothing until bindOverDueBill has stored data; it passes the total, amount and late fee
     * as extras.
     */
    private void openOverdueBill() {
        if (overBillData != null) {
            // 进入详情页面
            Intent intent = new Intent(this, ETCOverdueBillActivity.class);
            intent.putExtra("total_amount", overBillData.getTotalAmount());
            intent.putExtra("amount", overBillData.getAmount());
            intent.putExtra("late_fee", overBillData.getLateFee());
            startActivity(intent);
        }
    }

    @Override
    public void onButtonClick(View button, int what) {
        if (what == 3) {
            refreshHandler.resetHandled();
            refreshAll(true, true);
        }
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.etc_bill_summary_activity, null);
    }

    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.etc_bill_summary_header, null);
        initViews(headerView);
        return headerView;
    }

    /**
     * Calls adapter.setSelectionListener, so getAdapter must already have created the adapter
     * before the header is built. The pay button starts disabled and the total shows 0 until
     * onSelected reports a selection.
     */
    private void initViews(View headerView) {

        ButterKnife.bind(this, headerView);

        TitleBar titleBar = TitleBar.from(this);
        titleBar.addItem(getString(R.string.label_etc_bill_summary_title), TitleBar.POS_MIDDLE);
        titleBar.addItem(getString(R.string.label_etc_bill_summary_right_title), TitleBar.POS_RIGHT);
        titleBar.setRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                InnerWebViewActivity.startWithTitle(EtcBillSummaryActivity.this, AppUrls.getServiceUrl(), null, false);
            }
        });
        titleBar.setLeftListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        setListMode(MODE_REFRESH);
        refreshLayout2 = getRefreshLayout();
        mPayNewBill.setEnabled(false);
        mTotalNewBillMoney.setText(AppUtils.formatMoneyTwoDecimals(0L));
        adapter.setSelectionListener(this);
        mPayNewBill.setOnClickListener(this);
        mPayOverBill.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new EtcBillSummaryAdapter(this);
        }
        return adapter;
    }

    @Override
    public boolean isSameItem(EtcNewBillSummaryEntity item, EtcNewBillSummaryEntity another) {
        if (item != null && another != null) {
            String id = item.getId();
            if (!TextUtils.isEmpty(id) && id.equals(another.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getEmptyViewId2() {
        return R.id.empty;
    }

    @Override
    protected int getListViewId() {
        return R.id.list_summary;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getDividerId() {
        return R.id.seprate_line;
    }

    @Override
    protected void requestFirstPage() {
        // do nothing
    }

    @Override
    protected void requestData(int offset, int pageSize, boolean isDisplayCacheFirst) {
        refreshAll(false, !isDisplayCacheFirst);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_etc_bill_summary_title);
    }

    @Override
    public void onClick(View view) {
        Analytics.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_pay:
                mPayNewBill.setEnabled(false);
                requestPayTypes(null, adapter.getSelectedIdsJson(), adapter.getSelectedTotal(), -1, REQUEST_PAY_NEW_BILL);
                break;
            case R.id.btn_checkout_bill:
                openOverdueBill();
                break;
        }
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        handleEventOnce(holder);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = parent.getAdapter().getItem(position);
        if (object instanceof EtcNewBillSummaryEntity) {
            EtcNewBillSummaryEntity entity = (EtcNewBillSummaryEntity) object;
            PluginWebViewActivity.startWebPageWithTitle(this, AppUrls.getBillDetailUrl(entity.getBillNum(), entity.getId()), null, false);
        }
    }

    @Override
    public void onSelected(int count) {
        Map<String, EtcNewBillSummaryEntity> selectedList = adapter.getSelectedBills();
        long total = 0;
        for (EtcNewBillSummaryEntity entity : selectedList.values()) {
            total += entity.getAmount();
        }
        totalAmount = total;
        mTotalNewBillMoney.setText(AppUtils.formatMoneyTwoDecimals(total));
        mPayNewBill.setEnabled(count > 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (totalAmount <= 0) {
            mPayNewBill.setVisibility(View.INVISIBLE);
        }
        if (!firstResume) {
            refreshAll(true, emptyView.getVisibility() == View.VISIBLE && emptyView.getViewType() != EmptyView.ViewType.TYPE_NORMAL.getCode());
        }
        firstResume = false;
    }

    /**
     * Starts this screen from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, EtcBillSummaryActivity.class));
    }
}
