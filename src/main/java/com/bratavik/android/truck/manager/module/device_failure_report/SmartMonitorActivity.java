/*
 * Shows a paged list of device failure messages and lets the user act on each one. onCreate reads
 * an optional message id from the intent, requests the first page and prefetches the reasons for
 * not repairing. A page reply either shows the invalid-message view or sets up the list once, and
 * later pages are appended to msgItems as the user loads more. Row taps go through MsgListAdapter:
 * requesting a repair, picking a no-repair reason, viewing progress or opening the truck card.
 * Most replies arrive in onServerResponse and are dispatched by response type, and the row last
 * tapped (adapter.clickedItem) is updated in place.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.ContactPickerPage;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.device_failure_report.h.DetailItem;
import com.bratavik.android.truck.manager.module.device_failure_report.h.DetailResult;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureItem;
import com.bratavik.android.truck.manager.module.device_failure_report.h.HandleItem;
import com.bratavik.android.truck.manager.module.device_failure_report.h.MarkData;
import com.bratavik.android.truck.manager.module.device_failure_report.h.ReportPage;
import com.bratavik.android.truck.manager.module.device_failure_report.api.DetailResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.ExceptionPageResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.FeedbackCaseApi;
import com.bratavik.android.truck.manager.module.device_failure_report.api.HandleListResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.MarkResponse;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardEntity;
import com.bratavik.android.truck.manager.net.entity.TruckInfoCardResponse;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmartMonitorActivity extends BaseMonitorActivity<BaseResponse> implements View.OnClickListener, OnRefreshLoadMoreListener, ReasonDialog.OnReasonSelectedListener {

    private static final boolean DEBUG = false;

    private static final String TAG = "SmartMonitorActivity";

    private static final String EXTRA_MSG_ID = "msgId";

    /**
     * Request code for CallForRepairsActivity; a RESULT_OK reply with this code marks the tapped
     * row as repair requested (status 1).
     */
    public static final int REQUEST_REPAIR = 1002;

    /**
     * Number of messages requested per page from getExceptionPage.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The single list shared with the adapter: each page is appended to it, and it is cleared on
     * refresh or when switching to new messages.
     */
    private List<FailureItem> msgItems;

    /**
     * Cached no-repair reasons; null or empty means they must be fetched before the reason dialog
     * can open.
     */
    private List<HandleItem> handleItems;

    private MsgListAdapter adapter;

    private LinearLayout msgContainer;

    private LinearLayout invalidContainer;

    private Button btnShowNewMsgs;

    private PullRefreshLayout refreshLayout;

    /**
     * Current page, starting at 1; successful loadMsgPage replies overwrite it with the page
     * number the server returns.
     */
    private int pageNo = 1;

    /**
     * Message id sent with each page request. It is null when the intent had none, it was not a
     * number, or the user chose to view new messages.
     */
    private Integer msgId;

    private boolean hasNewMsgs;

    /**
     * Set when the reason dialog was requested before the reasons arrived. The HandleListResponse
     * then opens the dialog, and loadHandleList shows progress while it is set.
     */
    private boolean waitingHandleList;

    private TextView tvDateRange;

    private RecyclerView rvMsgList;

    /**
     * Row whose plate was tapped; its carNum and gpsNo are checked against the lookup and card
     * replies.
     */
    private FailureItem selectedItem;

    /**
     * listInited and invalidInited guard the one-time view lookups in showMsgView and
     * showInvalidView.
     */
    private boolean listInited;

    private boolean invalidInited;

    private TruckUnbindDialog hintDialog;

    private EmptyViewController loadingView;

    private View flContainer;

    /**
     * Becomes true with the first page reply; after that, load errors only toast instead of
     * replacing the content with an error view.
     */
    private boolean pageLoaded;

    public static void start(Activity activity, String msgId) {
        Intent intent = new Intent(activity, SmartMonitorActivity.class);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        activity.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_smart_monitor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_REPAIR) {
            //repair
            if (resultCode == RESULT_OK) {
                // Only a successful repair request changes the row: the row last tapped switches
                // to status 1, showing the progress button instead of the two choices.
                adapter.clickedItem.status = 1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        // The button is shown only on the invalid-message view when newer messages exist. Clearing
        // msgId asks for the latest messages instead of the one from the intent, starting from an
        // empty list.
        if (btnShowNewMsgs == v) {
            if (msgItems != null) {
                msgItems.clear();
            }

            msgId = null;
            loadMsgPage(pageNo);

            Analytics.reportClick(v,getString(R.string.label_look_new_msg),null,"button");
        }
    }

    private void showHintDialog() {
        if (hintDialog == null) {
            hintDialog = new TruckUnbindDialog();
        }

        hintDialog.show(getSupportFragmentManager(), SmartMonitorActivity.class.getSimpleName());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page. pageNo itself only moves when a successful reply's page number
        // is stored, so a failed request leaves it unchanged.
        loadMsgPage(pageNo + 1);
        PullRefreshLayout v = this.refreshLayout;
        if (v != null) {
            v.finishPendingRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh restarts at page 1 with an empty list and re-enables load-more, which
        // bindMsgPage turns off once a page comes back empty.
        pageNo = 1;
        if (msgItems != null) {
            msgItems.clear();
        }
        this.refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        loadMsgPage(pageNo);
        PullRefreshLayout v = this.refreshLayout;
        if (v != null) {
            v.finishPendingRefresh();
        }
    }

    private void loadMsgPage(int pageNo) {
        showProgressDialog(this);
        FeedbackCaseApi.getExceptionPage(this, msgId, pageNo, PAGE_SIZE, new BaseApi.ResultCallback<ExceptionPageResponse>() {
            @Override
            public void onSuccess(int method, ExceptionPageResponse response) {
                // Responses that arrive after the screen is destroyed are dropped; one that lands
                // while the user is briefly away is still shown.
                if (!isPageDestroyed()) {
                    if (response != null && response.isSuccess()) {
                        ReportPage page = response.getData();
                        if (page != null) {
                            // msgId and pageNo are taken from the reply, so later load-more
                            // requests continue from what the server reports; for example, a reply
                            // with pageNo 3 makes the next load-more ask for page 4.
                            msgId = page.msgId;
                            SmartMonitorActivity.this.pageNo = page.pageNo;
                        }
                        onPageLoaded(page);
                    } else {
                        // On a failed reply the server's message is toasted when present;
                        // showErrorToast falls back to the network error text if it is empty.
                        showLoadError(method);
                        String msg = getString(R.string.msg_network_error);
                        if (response != null) {
                            msg = response.getMessage();
                        }
                        showErrorToast(msg);
                    }
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int method, Throwable e) {
                if (!isPageDestroyed()) {
                    showLoadError(method);
                    hideLoading();
                    showErrorToast(null);
                }
            }
        });
    }

    private void loadHandleList() {
        if (waitingHandleList) {
            showProgressDialog(this);
        }
        // The reply is routed to onServerResponse as a HandleListResponse; the progress dialog
        // appears only when the user is already waiting for the reason dialog.
        FeedbackCaseApi.getWithoutRepairedReasons(this, new ResponseCallback<>(this));
    }

    private void onPageLoaded(ReportPage data) {
        pageLoaded = true;
        loadingView.showContent();
        // A null page counts as invalid. Only a non-null page with type 2 sets hasNewMsgs, which
        // makes the invalid view offer the new-messages button.
        if (data == null || data.isInvalid()) {
            if (data != null)
                hasNewMsgs = data.type == 2;
            showInvalidView();
        } else {
            showMsgView(data);
        }
    }

    private void showLoadError(int method) {
        // Before any page has loaded, the content area is swapped for an error view whose button
        // retries the current page; after that, errors are left to the toast.
        if (!pageLoaded) loadingView.showError(method, false, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View button, int state) {
                loadMsgPage(pageNo);
            }
        });
    }

    private void showInvalidView() {
        // Before the first lookup both container fields may be null, hence the checks.
        if (msgContainer != null)
            msgContainer.setVisibility(View.GONE);
        if (invalidContainer != null) {
            invalidContainer.setVisibility(View.VISIBLE);
        }

        // The invalid view is looked up and given its button or hint only on the first call. Later
        // calls only switch the two containers' visibility, and hasNewMsgs is not re-read.
        if(!invalidInited){
            findViewById(R.id.vs_invalid_msg_hint).setVisibility(View.VISIBLE);
            invalidContainer = (LinearLayout) findViewById(R.id.container_invalid_msg);
            if(hasNewMsgs){
                btnShowNewMsgs = (Button) findViewById(R.id.btn_show_new_msgs);
                btnShowNewMsgs.setVisibility(View.VISIBLE);
                btnShowNewMsgs.setOnClickListener(this);
                Analytics.onPageEnter(this,getString(R.string.label_has_new_msg));
            } else {
                Analytics.onPageEnter(this,getString(R.string.label_no_new_msg));
                if(btnShowNewMsgs != null){
                    btnShowNewMsgs.setVisibility(View.GONE);
                }
                findViewById(R.id.tv_invalid_msg_hint).setVisibility(View.VISIBLE);
            }
        }

        invalidInited = true;
    }

    private void showMsgView(ReportPage data) {
        if (invalidContainer != null)
            invalidContainer.setVisibility(View.GONE);
        if (msgContainer != null) {
            msgContainer.setVisibility(View.VISIBLE);
        }

        // The list views are looked up and the refresh listener attached only once; later pages go
        // straight to bindMsgPage.
        if (!listInited) {
            findViewById(R.id.vs_smart_monitor_msg).setVisibility(View.VISIBLE);
            tvDateRange = (TextView) findViewById(R.id.tv_date_range);
            refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh);
            rvMsgList = (RecyclerView) findViewById(R.id.rv_exception_msg);
            msgContainer = (LinearLayout) findViewById(R.id.container_msg);
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }

        listInited = true;
        bindMsgPage(data);
    }

    private void bindMsgPage(ReportPage data) {
        String startTime = data.getFromDateText();
        String endTime = data.getToDateText();
        // If either date is missing, a placeholder is shown instead of half a range; otherwise the
        // text reads start~end.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            tvDateRange.setText("—— ——");
        } else {
            tvDateRange.setText(startTime.concat("~").concat(endTime));
        }

        if (msgItems == null) {
            msgItems = new ArrayList<>();
        }

        // The adapter is created with the first valid page and keeps using the same msgItems list.
        if (adapter == null) {
            adapter = new MsgListAdapter(this, msgItems);
            adapter.setOrientation(rvMsgList, "vertical");
        }

        List<FailureItem> results = data.list;
        // An empty or missing page list ends paging: a toast is shown, and load-more is disabled
        // while pull-to-refresh stays on.
        if (results != null && results.size() > 0) {
            msgItems.addAll(results);
        } else {
            ToastUtils.show(this, R.string.label_no_more_data);
            refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        }
        // replaceItems gets the accumulated list, so the adapter shows every page loaded so far.
        adapter.replaceItems(msgItems);
    }

    /**
     * Second step of a plate tap: a match with a truck id fetches the truck card. Anything else
     * closes the progress dialog and shows the hint dialog.
     */
    void handleDetailResult(DetailItem item) {
        do {
            if (item == null) break;
            if (item.truckId == null) break;
            openPage(item.truckId);

            return;
        } while (false);

        hideLoading();
        showHintDialog();
    }

    /**
     * First step of a plate tap: it remembers the row and looks up trucks by its plate, and the
     * reply arrives as a DetailResponse.
     */
    private void loadTruckInfo(FailureItem item) {
        if (item == null) {
            return;
        }
        selectedItem = item;
        showProgressDialog(this);
        FeedbackCaseApi.getTruckIdByCarnum(this, item.carNum, new ResponseCallback<>(this));
    }

    /**
     * Returns the first result item whose plate equals the selected row's plate, or null when the
     * result is null, empty or has no match.
     */
    private DetailItem findMatchingItem(DetailResult result) {
        do {
            if (result == null) break;

            List<DetailItem> items = result.items;

            if (items == null || items.isEmpty()) break;

            for (DetailItem item : items) {
                if (selectedItem.carNum.equals(item.carNum)) {
                    return item;
                }
            }
        } while (false);

        return null;
    }

    private void openPage(String url) {
        // Fetches the truck card for the truck id passed in; the reply arrives as a
        // TruckInfoCardResponse.
        BaseApi.getTruckInfoCard(this, url, new ResponseCallback<>(this));
    }

    private void showTruckInfo(TruckInfoCardEntity data) {
        ServiceLocator.get(ContactPickerPage.class).showTruckInfoCard(this, data);
    }

    /**
     * Toasts msg, or the network error text when msg is null or empty.
     */
    void showErrorToast(String msg) {
        String message = msg;
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.msg_network_error);
        }
        ToastUtils.showText(this, message);
        return;
    }

    @Override
    public void onServerResponse(int method, BaseResponse response) {
        // Replies from ResponseCallback requests land here and are told apart by type; a null or
        // unsuccessful reply toasts the server message or the network error text.
        if (response != null && response.isSuccess()) {

            if (response instanceof ExceptionPageResponse) {
                ReportPage data = ((ExceptionPageResponse) response).getData();
                if (data != null) {
                    // Unlike loadMsgPage's own callback, this branch updates msgId only, not
                    // pageNo.
                    msgId = data.msgId;
                }
                onPageLoaded(data);
            } else if (response instanceof HandleListResponse) {
                handleItems = ((HandleListResponse) response).getData();

                // The reasons are always cached. The dialog opens only if the user asked for it
                // while they were loading, and the flag is then cleared.
                if (waitingHandleList) {
                    showHandleDialog();
                    waitingHandleList = false;
                }
            } else if (response instanceof MarkResponse) {
                MarkData data = ((MarkResponse) response).getData();

                // The server confirmed the no-repair mark: the tapped row switches to status 2 and
                // shows the marked label.
                if (data != null && data.isMarked()) {
                    adapter.clickedItem.status = 2;
                    adapter.notifyDataSetChanged();
                }
            } else if (response instanceof DetailResponse) {
                // Returns early so hideLoading is skipped and the progress dialog stays up for the
                // truck card request that may follow; handleDetailResult hides it itself when
                // there is no match.
                handleDetailResult(findMatchingItem(((DetailResponse) response).getData()));
                return;
            } else if (response instanceof TruckInfoCardResponse) {
                TruckInfoCardEntity card = ((TruckInfoCardResponse) response).getData();
                if (card != null) {
                    // The card is shown only if its gpsno matches the tapped row's gpsNo;
                    // otherwise the hint dialog is shown.
                    if (!card.gpsno.equals(selectedItem.gpsNo)) {
                        showHintDialog();
                    } else {
                        showTruckInfo(card);
                    }
                }
            }

        } else {
            String msg = getString(R.string.msg_network_error);
            if (response != null) {
                msg = response.getMessage();
            }

            showErrorToast(msg);
        }

        hideLoading();
    }

    @Override
    public void onServerError(int method, Throwable e) {
        // Transport failures of ResponseCallback requests close the progress dialog and toast the
        // network error text.
        hideLoading();
        showErrorToast(null);
    }

    private void showHandleDialog() {
        // For example, tapping no-repair before the prefetch returns finds no reasons, so it sets
        // waitingHandleList and refetches with a progress dialog. The HandleListResponse then
        // calls back here and opens the dialog.
        if (handleItems == null || handleItems.isEmpty()) {
            waitingHandleList = true;
            loadHandleList();
        } else {
            ReasonDialog dlg = new ReasonDialog();
            dlg.setListener(this);
            dlg.setReasons(handleItems);
            dlg.show(getSupportFragmentManager(), SmartMonitorActivity.class.getSimpleName());
        }
    }

    @Override
    public void onReasonSelected(HandleItem data) {
        // Submits the chosen reason for the row last tapped, and does nothing if the reason,
        // adapter or tapped row is missing. The reply arrives as a MarkResponse.
        do {
            if (data == null) break;
            if (adapter == null) break;
            if (adapter.clickedItem == null) break;

            showProgressDialog(this);
            FeedbackCaseApi.submitNoRepaired(this, adapter.clickedItem.id, data.type, data.text, new ResponseCallback<>(this));
            return;
        } while (false);

    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        super.onEventMainThread(holder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the loading wrapper and the page request, since both look
        // up views in it.
        setContentView(R.layout.activity_smart_monitor);
        flContainer = findViewById(R.id.fl_container);
        loadingView = EmptyViewController.wrap(flContainer);

        // msgId must be parsed before the first page request, which sends it.
        parseMsgId();
        loadMsgPage(pageNo);
        // Prefetches the no-repair reasons without a progress dialog, since waitingHandleList is
        // still false here.
        loadHandleList();
    }

    /**
     * Leaves msgId null when there is no intent, the extra is empty or it is not an integer.
     */
    private void parseMsgId() {
        Intent intent = getIntent();
        do {
            if (intent == null) break;
            String extra = intent.getStringExtra(EXTRA_MSG_ID);

            if (TextUtils.isEmpty(extra)) break;

            try {
                msgId = Integer.parseInt(extra);
            } catch (NumberFormatException ex) {
                //do nothing
            }
        } while (false);

    }

    /**
     * Binds each failure row and routes taps on its buttons and plate back to the activity, which
     * it holds through a weak reference.
     */
    private static class MsgListAdapter extends GenericAdapter<FailureItem> {

        private WeakReference<SmartMonitorActivity> activityRef;

        /**
         * Row last tapped; onActivityResult, onReasonSelected and the MarkResponse branch read it
         * to update that row.
         */
        FailureItem clickedItem;

        public MsgListAdapter(SmartMonitorActivity activity, List list) {
            super(activity, list, R.layout.item_monitor_msg);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * One listener serves every row; the tapped row's item comes from the view tag set in
         * bindItem, and taps after the activity is gone are ignored.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SmartMonitorActivity activity = activityRef.get();

                if (activity == null) return;

                clickedItem = (FailureItem) v.getTag();
                int vid = v.getId();
                if (R.id.btn_need_repairs == vid) {
                    CallForRepairsActivity.startFromSmartMonitor(activity, REQUEST_REPAIR, clickedItem);
                    Analytics.reportClick(v,activity.getString(R.string.label_i_need_to_repairs),null,"button");
                } else if (R.id.btn_no_need_repairs == vid) {
                    activity.showHandleDialog();
                    Analytics.reportClick(v,activity.getString(R.string.label_no_need_to_repairs),null,"button");
                } else if (R.id.btn_show_handle_progress == vid) {
                    ServiceLocator.get(ContactPickerPage.class).showHandleProgress(activity, clickedItem.caseNo);
                } else if (R.id.tv_car_num == vid) {
                    activity.loadTruckInfo(clickedItem);
                    Analytics.reportClick(v,activity.getString(R.string.label_click_car_num),null,"button");
                }

            }
        };

        @Override
        public void bindItem(BaseViewHolder holder, FailureItem item) {
            // Clears recycled text first, so a row never shows values from the item previously
            // bound to that holder.
            holder.clearText(R.id.tv_car_num, R.id.tv_service_time, R.id.tv_problem_des);

            String days = item.getServDaysText();
            if (TextUtils.isEmpty(days)) {
                // INVISIBLE keeps the space of the missing field, so the row layout does not
                // shift.
                holder.setVisibility(View.INVISIBLE, R.id.tv_service_time);
            } else {
                holder.setVisibility(View.VISIBLE, R.id.tv_service_time);
                holder.setText(R.id.tv_service_time, context.getString(R.string.label_service_days, days));
            }

            holder.setText(R.id.tv_problem_des, item.details);
            if (!TextUtils.isEmpty(item.carNum)) {
                holder.setVisibility(View.VISIBLE, R.id.tv_car_num);
                holder.setText(R.id.tv_car_num, item.carNum);
            } else {
                holder.setVisibility(View.INVISIBLE, R.id.tv_car_num);
            }

            // Each clickable view carries the item as its tag, so the shared listener knows which
            // row was tapped.
            View back = holder.findView(R.id.btn_no_need_repairs);
            back.setTag(item);
            back.setOnClickListener(clickListener);

            View repair = holder.findView(R.id.btn_need_repairs);
            repair.setTag(item);
            repair.setOnClickListener(clickListener);

            View progress = holder.findView(R.id.btn_show_handle_progress);
            progress.setTag(item);
            progress.setOnClickListener(clickListener);

            View carnum = holder.findView(R.id.tv_car_num);
            carnum.setTag(item);
            carnum.setOnClickListener(clickListener);

            // 0: not handled, 1: repair requested, 2: marked as not needing repair
            int state = item.status;
            // A status other than 0, 1 or 2 leaves the button visibility from whatever item was
            // bound to this holder before.
            if (state == 0) {
                holder.setVisibility(View.VISIBLE, R.id.btn_no_need_repairs, R.id.btn_need_repairs);
                holder.setVisibility(View.GONE, R.id.tv_mark_dont_handle, R.id.btn_show_handle_progress);
            } else if (1 == state) {
                holder.setVisibility(View.VISIBLE, R.id.btn_show_handle_progress);
                holder.setVisibility(View.GONE, R.id.tv_mark_dont_handle, R.id.btn_need_repairs, R.id.btn_no_need_repairs);
            } else if (2 == state) {
                holder.setVisibility(View.VISIBLE, R.id.tv_mark_dont_handle);
                holder.setVisibility(View.GONE, R.id.btn_show_handle_progress, R.id.btn_need_repairs, R.id.btn_no_need_repairs);
            }
        }
    }

}
