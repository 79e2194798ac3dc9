/*
 * Shows a truck's event records as a paged, pull-to-refresh timeline, with an alarm banner and a
 * stop-service banner above it. onCreate builds the views and starts the first request. Each
 * request goes through EventNoticeApi and comes back in onServerResponse or onError2. The events
 * list is shared by the adapter and the timeline decoration, and both are refreshed after each
 * bind. Refresh zeroes the cursor fields so the next response replaces the list. Load-more copies
 * the last record's times into the cursor fields so the next response is appended.
 */
package com.bratavik.android.truck.manager.module.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.decoration.EventListItemDecoration;
import com.bratavik.android.truck.manager.module.events.detail.AlarmEvent;
import com.bratavik.android.truck.manager.module.events.detail.EventList;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.detail.EventRecord;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse4;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckEventListActivity extends BaseEventActivity<EventListResponse4> implements View.OnClickListener, OnRefreshLoadMoreListener {
    
    private PullRefreshLayout refreshLayout;
    
    private RecyclerView recyclerView;
    
    private EventListItemDecoration timelineDecoration;
    
    private View alarmLayout;
    
    private TextView alarmText;
    
    private View stopServiceLayout;
    
    private TruckEventQuery vehicle;
    
    private EventList eventData;
    
    private long serverTime;
    
    private List<EventRecord> events = new ArrayList<>();
    
    private EventListAdapter eventAdapter;
    
    private boolean firstPage = true;
    
    private long cursorStartTime;
    
    private long cursorEndTime;
    
    private static final int PAGE_SIZE = 20;
    
    private EmptyViewController emptyController;
    
    /**
     * Builds each alarm's text from its type label plus its label, joined by full-width commas. An
     * alarm with either resource ID equal to 0 gives empty text and adds no comma of its own. For
     * alarms A, B (unlabelled) and C, the trace is "A，", then nothing, then "C", giving "A，C".
     */
    private String joinAlarmTexts(List<AlarmEvent> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = list.size(); i < size; i++) {
            AlarmEvent entity = list.get(i);
            String alarmText;
            int typeLabelRes = entity.getTypeLabelResId();
            int labelRes = entity.getLabelResId();
            if (typeLabelRes == 0 || labelRes == 0) {
                alarmText = "";
            } else {
                alarmText = getString(typeLabelRes) + getString(labelRes);
            }
            sb.append(alarmText);
            // The comma is skipped after the last item and after empty text, so unlabelled alarms
            // do not leave doubled commas between labelled ones.
            if (i < size - 1 && !TextUtils.isEmpty(alarmText)) {
                sb.append("，");
            }
        }
        return sb.toString();
    }
    
    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int viewId = v.getId();
        if (R.id.rl_stop_service == viewId) {
            Analytics.reportClick(v, getString(R.string.truck_statics_truck_extinction_renewal), null, null);
            TruckEventJobBase job = ServiceLocator.get(TruckEventJobBase.class);
            job.handleEventAction(this, getSupportFragmentManager(), getPageTitle(), String.valueOf(vehicle.truckId), eventData.deviceType);
        } else if (R.id.rl_alarm == viewId) {
            Analytics.reportClick(v, getString(R.string.truck_statics_truck_extinction_alarm), null, null);
            // With exactly one alarm, the user goes straight to its location using the first list
            // entry. With more than one, the alarm list screen opens instead. A count of 0 does
            // nothing.
            if (eventData.alarmTotalCount == 1) {
                EventPointEntity data = EventPointEntity.fromEntity(eventData.alarmList.get(0), vehicle.truckId);
                TruckEventPointActivity.start(this, data);
            } else if (eventData.alarmTotalCount > 1) {
                TruckAlarmInfoActivity.start(this, vehicle.truckId);
            }
        }
    }
    
    private void startLoading() {
        emptyController.showLoading();
        requestEvents();
    }
    
    private void initViews() {
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        alarmText = findViewById(R.id.tv_alarm_text);
        alarmLayout = findViewById(R.id.rl_alarm);
        stopServiceLayout = findViewById(R.id.rl_stop_service);
        recyclerView = findViewById(R.id.rv_content);
        eventAdapter = new EventListAdapter(this, events);
        // The adapter is handed the recycler view here, and the activity keeps no other reference
        // to it.
        eventAdapter.setOrientation(recyclerView, "vertical");
        timelineDecoration = new EventListItemDecoration(this);
        // serverTime is still 0 at this point. bindEventData passes the decoration the real value
        // once a response arrives.
        timelineDecoration.setItems(events, serverTime);
        recyclerView.addItemDecoration(timelineDecoration);
        emptyController = EmptyViewController.wrap(refreshLayout);
    }
    
    /**
     * Both cursors are 0 only before any load-more or after resetPagination. This flag therefore
     * decides whether a response replaces the list or is appended to it.
     */
    private boolean isFirstPageRequest() {
        return cursorStartTime == 0 && cursorEndTime == 0;
    }
    
    private void showAlarmBanner(EventList data) {
        if (data.alarmTotalCount != 0) {
            // Two or more alarms use the formatted hint, which also shows the total count. A
            // single alarm shows only its own text.
            if (data.alarmTotalCount >= 2) {
                alarmText.setText(getString(R.string.label_alarm_hint, joinAlarmTexts(data.alarmList), data.alarmTotalCount));
            } else {
                alarmText.setText(joinAlarmTexts(data.alarmList));
            }
            alarmLayout.setVisibility(View.VISIBLE);
        } else {
            alarmLayout.setVisibility(View.GONE);
        }
    }
    
    private void bindEventData(EventList data) {
        this.eventData = data;
        // On a first-page response the old records are dropped, so a refresh replaces the list
        // rather than duplicating it.
        if (isFirstPageRequest()) {
            events.clear();
        }
        events.addAll(data.record);
        eventAdapter.replaceItems(events);
        // The decoration gets the same list and the latest serverTime, so its timeline matches the
        // adapter's items.
        timelineDecoration.setItems(events, serverTime);
        // firstPage is cleared by onLoadMore, so the banners are recomputed only from first-page
        // data.
        if (!firstPage) {
            return;
        }
        updateStopServiceBanner(data);
        showAlarmBanner(data);
    }
    
    private void updateStopServiceBanner(EventList data) {
        // The banner shows only for expired data that is not from another source. It hides only
        // when isExpired is exactly 0. An expired record from another source leaves the banner as
        // it was.
        if (data.isExpired() && !data.isFromOtherSource()) {
            stopServiceLayout.setVisibility(View.VISIBLE);
        } else if (data.isExpired == 0) {
            stopServiceLayout.setVisibility(View.GONE);
        }
    }
    
    private void requestEvents() {
        // vehicle is set in showTitleBar. Until then, no request is sent.
        if (vehicle == null) {
            return;
        }
        final ServerResponseFragment.WeakResponseCallback<EventListResponse4> callback = new ServerResponseFragment.WeakResponseCallback<>(this);
        // Only cursorEndTime is sent as the paging anchor, with at most PAGE_SIZE (20) records per
        // page. The result arrives in onServerResponse or onError2 through the callback that wraps
        // this activity.
        EventNoticeApi.getTruckDailyRecordList(this, vehicle.truckId, vehicle.gpsNo, PAGE_SIZE, cursorEndTime, callback);
    }
    
    private void resetPagination() {
        // Refresh must zero both cursors so that isFirstPageRequest sees the next response as a
        // first page.
        firstPage = true;
        cursorStartTime = 0;
        cursorEndTime = 0;
    }
    
    /**
     * Runs on every successful response, refreshes included. An empty page turns load-more off and
     * shows a toast. Any non-empty page turns it back on.
     */
    private void finishLoadMore(int count) {
        if (count == 0) {
            refreshLayout.setEnableLoadMore(false);
            ToastUtils.showMessage(this, getString(R.string.label_no_more_data));
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }
    
    private void bindListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        alarmLayout.setOnClickListener(this);
        stopServiceLayout.setOnClickListener(this);
    }
    
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetPagination();
        requestEvents();
    }
    
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        firstPage = false;
        // An empty list or a null last record sends no request.
        if (!events.isEmpty()) {
            EventRecord record = events.get(events.size() - 1);
            if (record != null) {
                // A last record with endTime 0 is still in progress and gives no anchor for older
                // data, so it is treated as the end of the list.
                if (record.endTime > 0) {
                    cursorStartTime = record.startTime;
                    cursorEndTime = record.endTime;
                    requestEvents();
                } else {
                    finishLoadMore(0);
                }
            }
        }
    }
    
    @Override
    public void onError2(int errorCode, Throwable error) {
        // The pending refresh is finished before the error is shown so the spinner does not stay
        // up.
        refreshLayout.finishPendingRefresh();
        showLoadError(errorCode);
    }
    
    private void showLoadError(int errorCode) {
        // With nothing on screen, the full empty-state error is shown. Otherwise the loaded
        // records stay visible and the user only gets a toast.
        if (events.isEmpty()) {
            showEmptyState(errorCode);
        } else {
            emptyController.hide();
            ToastUtils.showMessage(this, getString(R.string.message_net_error_and_try_again));
        }
    }
    
    private void showEmptyState(int errorCode) {
        emptyController.showError(errorCode, false, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int position) {
                // Retry reuses the current cursor fields, so it asks again for the page that
                // failed.
                emptyController.showLoading();
                requestEvents();
            }
        });
    }
    
    @Override
    void showTitleBar() {
        TruckEventQuery data = (TruckEventQuery) getIntent().getSerializableExtra("extra.data");
        // A missing extra falls back to an empty query, so vehicle is never null afterwards. The
        // key matches the one written by start.
        vehicle = data == null ? new TruckEventQuery() : data;
        showHeader(vehicle.carNum, vehicle.aliasName);
    }
    
    public static void start(Activity activity, TruckEventQuery vehicle) {
        Intent it = new Intent(activity, TruckEventListActivity.class);
        it.putExtra("extra.data", vehicle);
        activity.startActivity(it);
    }
    
    @Override
    public void onServerResponse(int code, EventListResponse4 response) {
        if (response != null && response.isSuccess()) {
            EventList data = response.getData();
            if (data != null) {
                // serverTime is saved before binding because bindEventItem and the decoration read
                // it, for example to date events that are still running.
                serverTime = data.currentTime;
                int count = data.record.size();
                finishLoadMore(count);
                // A zero count on the first page shows the empty view. On a later page the list
                // stays as it is, and finishLoadMore has already shown the no-more-data toast.
                if (count != 0) {
                    emptyController.hide();   // 数据加载成功后，需要隐藏掉emptyView
                    bindEventData(data);
                } else if (isFirstPageRequest()) {
                    emptyController.showEmpty();
                }
            }
        } else {
            // A null or unsuccessful response goes through the same error display as a network
            // failure.
            showLoadError(code);
        }
        // This runs on every path, including a success whose data is null, so the refresh
        // indicator always stops.
        refreshLayout.finishPendingRefresh();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onPageEnter(this, getString(R.string.truck_statics_truck_event_list));
        setContentView(R.layout.activity_truck_event_list);
        initViews();
        bindListeners();
        startLoading();
    }
    
    @Override
    protected String getPageTitle() {
        return null;
    }
    
    public class EventListAdapter extends BaseRecyclerAdapter<EventRecord> {
        
        EventListAdapter(Context context, List<EventRecord> data) {
            super(context, data);
        }
        
        @Override
        public void bindItem(BaseViewHolder holder, final EventRecord record, int type, int position) {
            // Holders are recycled, so the text views are cleared before binding to avoid showing
            // a previous row's values.
            if (type == R.layout.item_truck_cheer_list) {
                holder.clearText(R.id.tv_start_time);
                bindCheerItem(holder, record);
            } else if (type == R.layout.item_truck_event_list) {
                holder.clearText(R.id.tv_start_time, R.id.tv_last_day, R.id.tv_end_time, R.id.tv_distance);
                bindEventItem(holder, record);
            }
        }
        
        @Override
        public int getLayoutResId(int position, EventRecord entity) {
            // Route records use the cheer layout. All other records use the event layout, which
            // has end time and distance fields.
            return entity.isRoute() ? R.layout.item_truck_cheer_list : R.layout.item_truck_event_list;
        }
        
        private void bindEventItem(BaseViewHolder holder, final EventRecord record) {
            // Record times are in milliseconds and are divided by 1000 before formatting.
            // serverTime is passed unchanged as seconds.
            String recordDay = DateTimeUtils.formatUnixSeconds(record.startTime / 1000, "yyyy/MM/dd");
            // An event with no end is compared against the server's current day, so an event still
            // running since an earlier day counts as crossing days.
            String endDay = record.endTime > 0 ?
                    DateTimeUtils.formatUnixSeconds(record.endTime / 1000, "yyyy/MM/dd")
                    : DateTimeUtils.formatUnixSeconds(serverTime, "yyyy/MM/dd");
            boolean diffDays = !TextUtils.equals(recordDay, endDay);
            String startTimeText = record.startTimeText(TruckEventListActivity.this);
            if (diffDays) {
                //如果是跨天，则追加日期并换色显示
                int startLength = startTimeText.length();
                // For start text "23:10" (length 5), the colour span covers index 5 to the end, so
                // only the appended "(date)" part is coloured.
                String newText = startTimeText + "(" + record.startDateShort() + ")";
                SpannableString spannedText = new SpannableString(newText);
                spannedText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.NC4)), startLength, newText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setSpannableText(R.id.tv_start_time, spannedText);
            } else {
                holder.setText(R.id.tv_start_time, startTimeText);
            }
            holder.setText(R.id.tv_distance, record.mileageDisplay());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    Analytics.reportClick(v, getString(R.string.truck_statics_truck_extinction_time), null, null);
                    TruckDrivingDetailActivity.start(TruckEventListActivity.this, record, vehicle);
                }
            });
            
            // endTime 0 marks an event still in progress. Its end field shows the driving label in
            // NC4 colour, with the car icon.
            if (record.endTime == 0) {
                TextView tvBind = (TextView) holder.findView(R.id.tv_end_time);
                tvBind.setTextColor(getResources().getColor(R.color.NC4));
                holder.findView(R.id.iv_driving_car).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_end_time, getString(R.string.truck_driving_detail_driving));
            } else {
                // Both branches set the icon visibility and text colour because recycled rows may
                // carry the other state.
                holder.findView(R.id.iv_driving_car).setVisibility(View.GONE);
                TextView tvBind = (TextView) holder.findView(R.id.tv_end_time);
                tvBind.setTextColor(getResources().getColor(R.color.car_event_item_time));
                holder.setText(R.id.tv_end_time, record.endTimeText(TruckEventListActivity.this));
            }
        }
        
        private void bindCheerItem(BaseViewHolder holder, final EventRecord record) {
            holder.setText(R.id.tv_start_time, record.startTimeText(TruckEventListActivity.this));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Route rows open the location screen for this record, keyed by the vehicle's
                    // truck ID.
                    TruckEventPointActivity.start(TruckEventListActivity.this, EventPointEntity.fromEntity(record, vehicle.truckId));
                }
            });
        }
    }
    
    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

}
