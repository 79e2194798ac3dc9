/*
 * Lists the idle stops of a truck in a time window, shown as flattened groups with a title
 * decoration and a total stop time. The request result arrives in onServerResponse. On success,
 * onDataLoaded refills the shared items list, which the adapter and the decoration both read.
 * Records without an address are then sent to TruckEventJobBase.matchEventPoints, and onMatched
 * redraws the list. Tapping a record opens event replay over that stop.
 */
package com.bratavik.android.truck.manager.module.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.decoration.SpeedEventTitleDecoration;
import com.bratavik.android.truck.manager.module.events.detail.StopListResult;
import com.bratavik.android.truck.manager.module.events.detail.StopRecord;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.notice.IdlingResponse;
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

public class IdlingPreviewActivity
        extends BaseEventActivity<IdlingResponse>
        implements OnRefreshListener, TruckEventJobBase.EventMatchCallback {
    private static final String TAG = "IdlingPreviewActivity";

    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GenericAdapter<StopRecord> adapter;
    /**
     * One list instance is shared by the adapter and the decoration, so it is only cleared and
     * refilled in place.
     */
    private List<StopRecord> items = new ArrayList<StopRecord>();
    private EmptyViewController emptyView;
    private TextView totalTimeView;
    private TruckEventQuery eventQuery;
    private long startTime;
    private long endTime;
    private SpeedEventTitleDecoration decoration;

    private void loadData() {
        // The activity is wrapped in WeakResponseCallback and passed as the request callback.
        // Unlike the driving details screen, the times are sent exactly as they came in the
        // intent.
        EventNoticeApi.getIdlingEventList(this, eventQuery.truckId, eventQuery.gpsNo, startTime, endTime, new ServerResponseFragment.WeakResponseCallback<IdlingResponse>(this));
    }

    private void onDataLoaded(IdlingResponse result) {
        // Content is shown first. If data or its groups are null, the list keeps its old rows and
        // no empty state appears.
        emptyView.showContent();
        StopListResult data = result.getData();
        if (data != null && data.groups != null) {
            if (data.groups.size() == 0) {
                emptyView.showEmpty();
            } else {
                items.clear();
                items.addAll(data.flattenStops());
                decoration.setItems(items);
                adapter.replaceItems(items);
            }

            SpannableString totalTime = EventsUtils.buildTotalDuration(this, data.totalStopTime);
            // The total-time view is only ever made visible here, so an empty total leaves it as
            // it was.
            if (!TextUtils.isEmpty(totalTime)) {
                totalTimeView.setVisibility(View.VISIBLE);
                totalTimeView.setText(totalTime);
            }
        }

        // Runs on every successful response, even when nothing was added; the empty-list check
        // inside returns early.
        requestMissingLocations();
    }

    /**
     * 为地址为空的记录请求获取地址。
     */
    private void requestMissingLocations() {
        if (this.items.isEmpty()) {
            return;
        }

        List<TruckEventJobBase.EventPoint> files = new ArrayList<TruckEventJobBase.EventPoint>();
        for (StopRecord item : this.items) {
            try {
                if (TextUtils.isEmpty(item.address)) {
                    // Only records whose address is empty are queued.
                    files.add(item.createAddressEditor());
                }
            } catch (RuntimeException e) {}
        }

        if (!files.isEmpty()) {
            // The activity also acts as the EventMatchCallback, so the result comes back through
            // onMatched.
            ServiceLocator.getService(TruckEventJobBase.class).matchEventPoints(this, this, files);
        }
    }

    private void bindDuration(BaseViewHolder holder, final StopRecord record) {
        String duration = record.formatStopDuration(this);
        // The size and colour spans cover [5, 5 + duration length). They fall on the duration only
        // while the label_duration_time text places it at index 5. For a 6-character duration the
        // span is [5, 11).
        int start = 5;
        int end = start + duration.length();
        SpannableString s = new SpannableString(getString(R.string.label_duration_time, duration));
        s.setSpan(new AbsoluteSizeSpan(Math.round(getResources().getDimension(R.dimen.font_size_A3))), start, end,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.duration)), start, end,
                  Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.setSpannableText(R.id.tv_duration_time, s);
    }

    private void bindTimeRange(BaseViewHolder holder, final StopRecord record) {
        String startTime = record.formatStartTime(this);
        String endTime = record.formatEndTime(this);
        String dash = " — ";
        // Dates are compared as formatted strings, so any difference in the formatted start and
        // end dates takes the cross-day branch.
        if (!TextUtils.equals(record.formatStartDate(), record.formatEndDate())) {
            //跨天，高亮开始日期
            String sdate = "(" + record.formatStartDate() + ")";
            //noinspection StringBufferReplaceableByString
            StringBuilder sb = new StringBuilder();
            sb.append(startTime).append(sdate).append(dash).append(endTime);
            SpannableString s = new SpannableString(sb.toString());
            // The highlight starts at index 5 because the bracketed date follows startTime
            // directly. It covers the date only while startTime is five characters long, such as
            // "08:30".
            int start = 5;
            int end = start + sdate.length();
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.NC4)), start, end,
                      Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setSpannableText(R.id.tv_start_and_end_time, s);
        } else {
            holder.setText(R.id.tv_start_and_end_time, startTime + dash + endTime);
        }
    }

    private void bindRecord(BaseViewHolder holder, final StopRecord record) {
        bindTimeRange(holder, record);
        bindDuration(holder, record);
        holder.setText(R.id.tv_location, getString(R.string.label_event_location, record.address));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                TruckEventJobBase eventJob = ServiceLocator.getService(TruckEventJobBase.class);
                eventJob.openEventReplay(IdlingPreviewActivity.this, eventQuery.truckId, eventQuery.carNum,
                                         record.startTime / 1000L, record.endTime / 1000L, record.lat, record.lng);
            }
        });
    }

    /**
     * 读取页面输入参数并加载运行记录数据。
     */
    private void readIntent() {
        Intent intent = getIntent();
        eventQuery = (TruckEventQuery) intent.getSerializableExtra("extra.data");
        if (eventQuery == null) {
            eventQuery = new TruckEventQuery();
        }

        // Stored unchanged, with 0 when an extra is missing.
        startTime = intent.getLongExtra("extra.start.time", 0);
        endTime = intent.getLongExtra("extra.end.time", 0);
        loadData();
    }

    private void initViews() {
        refreshLayout = (PullRefreshLayout) findViewById(R.id.refresh);
        // Pull-to-refresh and load-more are both switched off here, even though the activity is
        // registered as the refresh listener.
        refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        refreshLayout.setOnRefreshListener(this);
        totalTimeView = (TextView) findViewById(R.id.ll_total_time);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        adapter = new GenericAdapter<StopRecord>(this, items, R.layout.item_slow_speed_event) {
            @Override
            public void bindItem(BaseViewHolder holder, StopRecord item) {
                holder.clearText(R.id.tv_start_and_end_time, R.id.tv_location, R.id.tv_duration_time);
                IdlingPreviewActivity.this.bindRecord(holder, item);
            }
        };
        adapter.setOrientation(recyclerView, "vertical");
        recyclerView.addItemDecoration(decoration = new SpeedEventTitleDecoration(this));
        decoration.setItems(items);
        emptyView = EmptyViewController.wrap(refreshLayout);
        // Loading is shown here because readIntent starts the request right after initViews in
        // onCreate.
        emptyView.showLoading();
    }

    @Override
    public void onServerResponse(int errorCode, IdlingResponse result) {
        if (result == null || !result.isSuccess()) {
            // A failed response only shows the error view when nothing is listed yet. Otherwise
            // the existing rows stay and the failure is not shown.
            if (items.size() == 0) {
                showError(errorCode);
            }
            return;
        }

        onDataLoaded(result);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onError2(int errorCode, Throwable error) {
        showError(errorCode);
    }

    private void showError(int errorCode) {
        emptyView.showError(errorCode, false, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int button) {
                loadData();
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_slow_speed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slow_speed_preview);
        initViews();
        // readIntent must come after initViews, because loading and its callbacks use emptyView,
        // the adapter and the decoration.
        readIntent();
    }

    @Override
    public void onEventMainThread(TitleHolder title) {
        super.onEventMainThread(title);
    }

    /**
     * 跳转到此界面。
     * 
     * @param from
     *            当前界面。
     * @param data
     *            查询数据。
     * @param startTime
     *            查询开始时间。
     * @param endTime
     *            查询终止时间。
     */
    public static void start(Context from, TruckEventQuery data, long startTime, long endTime) {
        Intent intent = new Intent(from, IdlingPreviewActivity.class);
        intent.putExtra("extra.data", data);
        intent.putExtra("extra.start.time", startTime);
        intent.putExtra("extra.end.time", endTime);
        from.startActivity(intent);
    }

    @Override
    public void onMatched(int eventType) {
        // Event type 0 is ignored. Any other type rebinds every row, so each record's address text
        // is read again.
        if (eventType == 0) {
            return;
        }

        adapter.notifyDataSetChanged();
    }
}
