/*
 * Shows the over-speed trip segments of one truck between a start and an end time taken from the
 * launching Intent. onCreate builds the list, its adapter and the title decoration, switches off
 * pull-to-refresh and load-more, then reads the Intent and makes one request through
 * EventNoticeApi. The answer comes back in onServerResponse, or in onError2 if the request fails.
 * The events list is shared by the adapter and the decoration, so a successful non-empty answer
 * refills it in place and hands it to both. Tapping a row opens an event replay for that segment.
 */
package com.bratavik.android.truck.manager.module.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.decoration.SpeedEventTitleDecoration;
import com.bratavik.android.truck.manager.module.events.detail.TripSegment2;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse3;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 超速事件列表
 */
public class OverSpeedPreviewActivity extends BaseEventActivity<EventListResponse3> implements OnRefreshListener {

    /**
     * Both the adapter and SpeedEventTitleDecoration get this same list in initViews, and
     * onServerResponse clears and refills it.
     */
    private List<TripSegment2> events = new ArrayList<>();

    private TruckEventQuery query;

    private long startTime;

    private long endTime;

    private RecyclerView recyclerView;

    private PullRefreshLayout refreshLayout;

    private EmptyViewController stateView;

    private GenericAdapter<TripSegment2> adapter;

    private SpeedEventTitleDecoration itemDecoration;

    /**
     * These extra keys must match the ones initFromIntent reads back.
     */
    public static void start(Context context, TruckEventQuery query, long startTime, long endTime) {
        final Intent intent = new Intent(context, OverSpeedPreviewActivity.class);
        intent.putExtra("extra.data", query);
        intent.putExtra("extra.start.time", startTime);
        intent.putExtra("extra.end.time", endTime);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_over_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_preview);
        // initViews has to run first, because initFromIntent calls stateView.showLoading() and
        // stateView is only created in initViews.
        initViews();
        setupRefresh();
        initFromIntent();
    }

    private void loadData() {
        EventNoticeApi.getOverspeedEventList(this, query.truckId, query.gpsNo, startTime, endTime,
                new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    private void initFromIntent() {
        final Intent intent = getIntent();
        query = (TruckEventQuery) intent.getSerializableExtra("extra.data");
        // A missing query falls back to an empty TruckEventQuery, so loadData and the row click
        // handler can read its fields. Missing times default to 0.
        if (query == null) {
            query = new TruckEventQuery();
        }
        startTime = intent.getLongExtra("extra.start.time", 0);
        endTime = intent.getLongExtra("extra.end.time", 0);
        stateView.showLoading();
        loadData();
    }

    private void bindSpeedEvent(BaseViewHolder holder, final TripSegment2 item) {
        bindTimeRange(holder, item);
        holder.setText(R.id.tv_speed_time, getString(R.string.label_duration_time, item.durationText(this)));
        bindMaxSpeed(holder, item);
        holder.setText(R.id.tv_all_mileage, getString(R.string.label_all_mileage, EventsUtils.formatOrInvalid(this, item.mileage)));
        // The listener captures this row's item, so each rebind replaces the previous listener
        // with one for the current item.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The item times are divided by 1000, so the replay receives whole seconds. For
                // example, 1,500,999 becomes 1500, because integer division drops the remainder.
                ServiceLocator.get(TruckEventJobBase.class).openEventReplay(OverSpeedPreviewActivity.this,
                        query.truckId, query.carNum, item.startTime / 1000, item.endTime / 1000,
                        item.startLat, item.startLng);
            }
        });
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh);

        adapter = new GenericAdapter<TripSegment2>(this, events, R.layout.item_speed_event) {
            @Override
            public void bindItem(BaseViewHolder holder, TripSegment2 item) {
                // Rows are recycled, so text left over from an earlier item is cleared before the
                // new item is bound.
                holder.clearText(R.id.tv_start_and_end_time, R.id.tv_speed_time, R.id.tv_max_speed, R.id.tv_all_mileage);
                OverSpeedPreviewActivity.this.bindSpeedEvent(holder, item);
            }
        };

        adapter.setOrientation(recyclerView, "vertical");

        itemDecoration = new SpeedEventTitleDecoration(this);
        itemDecoration.setItems(events);
        recyclerView.addItemDecoration(itemDecoration);

        stateView = EmptyViewController.wrap(refreshLayout);
    }

    private void setupRefresh() {
        // Both pull-to-refresh and load-more are turned off here, but the refresh listener is
        // still registered.
        refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        refreshLayout.setOnRefreshListener(this);
    }

    private void bindMaxSpeed(BaseViewHolder holder, TripSegment2 item) {
        // The span assumes the formatted label puts the speed right after its first 6 characters
        // and covers only the speed's digits. For example, maxSpeed 95 gives the range 6 to 8. If
        // the text of label_max_speed changes, this number must change with it.
        final int length = 6; // 速度左侧文字的长度
        final int end = length + String.valueOf(item.maxSpeed).length();
        SpannableString str = new SpannableString(getString(R.string.label_max_speed, item.maxSpeed));
        str.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.font_size_A2))),
                length, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.duration)),
                length, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setSpannableText(R.id.tv_max_speed, str);
    }

    private void bindTimeRange(BaseViewHolder holder, TripSegment2 item) {
        String startTime = item.startTimeText(this);
        final String endTime = item.endTimeText(this);
        // When the segment starts and ends on the same date, it shows plain "start — end".
        // Otherwise the start date is added in parentheses after the start time, and only that
        // part is coloured.
        if (TextUtils.equals(item.startDate(), item.endDate())) {
            holder.setText(R.id.tv_start_and_end_time, startTime + " — " + endTime);
        } else {
            String startDate = "(" + item.startDate() + ")";
            startTime += startDate;
            SpannableString str = new SpannableString(startTime + " — " + endTime);
            // Index 5 assumes startTimeText is exactly five characters long, so the span begins
            // right after it. For example, a date text of 5 characters becomes a 7-character
            // "(…)", and the span covers 5 to 12.
            str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.NC4)),
                    5,
                    5 + startDate.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setSpannableText(R.id.tv_start_and_end_time, str);
        }
    }

    @Override
    public void onServerResponse(int firstPageNum, EventListResponse3 response) {
        // A failed or null response only shows the error view while nothing is loaded yet;
        // otherwise the rows already shown stay. A successful but empty response shows the empty
        // state without clearing events.
        if (response != null && response.isSuccess()) {
            final List<TripSegment2> items = response.getData();
            if (!items.isEmpty()) {
                stateView.showContent();
                events.clear();
                events.addAll(items);
                adapter.replaceItems(events);
                itemDecoration.setItems(events);
            } else {
                stateView.showEmpty();
            }
        } else if (events.size() == 0) {
            showError(firstPageNum);
        }
    }

    /**
     * The retry button calls loadData directly, without showing the loading state first.
     */
    private void showError(int firstPageNum) {
        stateView.showError(firstPageNum, false, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View v, int buttonId) {
                loadData();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    /**
     * Unlike a failed response in onServerResponse, a request error shows the error view even when
     * rows are already loaded.
     */
    @Override
    public void onError2(int firstPageNum, Throwable e) {
        showError(firstPageNum);
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }
}
