/*
 * Shows a truck's driving record for a time window as a vertical timeline of segments, where each
 * row's height is scaled from its duration. onCreate reads the size resources first, then builds
 * the views and listeners, then reads the intent, which starts the request. onResult turns the
 * server events and server time into TripSegment rows through TripSegment.buildSegments.
 * DetailsAdapter binds each row and reads the activity's items, resources, scales and serverTime
 * directly. Tapping a driving row opens event replay for that segment, and the "show more" hint is
 * hidden on the first touch or click.
 */
package com.bratavik.android.truck.manager.module.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.detail.TripSegment;
import com.bratavik.android.truck.manager.module.events.detail.EventListData;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机出车的详细过程。
 * 
 */
public class DutyDetailsActivity extends BaseEventActivity implements BaseApi.ResponseCallback<EventListResponse> {

    public static final int VISIBLE_ROW_LIMIT = 4;
    public static final float DETAILS_SCALE = 2.0f;
    /** 1小时多少秒*/
    public static final int SECONDS_PER_HOUR = 60 * 60;

    private View showMoreView;
    private RecyclerView recyclerView;
    private GenericAdapter<TripSegment> adapter;
    private List<TripSegment> items = new ArrayList<TripSegment>();
    private EmptyViewController emptyView;
    private TruckEventQuery eventQuery;
    private long startTime;
    private long endTime;
    /**
     * Server clock from the last successful response; the click handler uses it as the replay end
     * for a segment whose endTime is not positive.
     */
    private long serverTime;

    /**
     * Upper height bound for driving rows; together with the divisor 14400 it sets blueScale.
     */
    private float blueMaxHeight;
    private float whiteMinHeight;
    /**
     * Upper height bound for gap rows; together with the divisor 7200 it sets whiteScale.
     */
    private float whiteBgChangeRange;
    private int blueMinHeight;
    private float blueScale;
    private float whiteScale;
    private Resources resources;

    /**
     * 加载出车详情数据。
     */
    private void loadData() {
        // The loading state stays until onResult or onError2 replaces it, and the error view's
        // retry button comes back here.
        emptyView.showLoading();
        TruckEventQuery query = eventQuery;
        EventNoticeApi.getDriveRecordList(this, query.truckId, query.gpsNo, startTime, endTime, this);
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

        // The extras are divided by 1000 before they are sent to the server, so a passed 5000
        // becomes 5. Missing extras give 0.
        startTime = intent.getLongExtra("extra.start.time", 0) / 1000L;
        endTime = intent.getLongExtra("extra.end.time", 0) / 1000L;
        loadData();
    }

    /**
     * 初始化视图。
     */
    private void initViews() {
        showMoreView = findViewById(R.id.tv_show_more);
        recyclerView = findViewById(R.id.rv_content);
        adapter = new DetailsAdapter(this, items, R.layout.item_driving_details);
        adapter.setOrientation(recyclerView, "vertical");
        // The controller wraps the list, so loading, empty and error states take the list's place
        // in the layout.
        emptyView = EmptyViewController.wrap(recyclerView);
    }

    /**
     * 绑定事件监听器。
     */
    private void bindListeners() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch still reach the list, so scrolling works while
                // the hint is hidden.
                showMoreView.setVisibility(View.GONE);
                return false;
            }
        });

        showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                showMoreView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示错误消息。
     * 
     * @param errorCode
     *            错误码。
     */
    private void showError(int errorCode) {
        emptyView.showError(errorCode, false, new EmptyView.ButtonClickListener() {
            @Override
            public void onButtonClick(View view, int button) {
                loadData();
            }
        });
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
    public static void start(Activity from, TruckEventQuery data, long startTime, long endTime) {
        Intent intent = new Intent(from, DutyDetailsActivity.class);
        intent.putExtra("extra.data", data);
        intent.putExtra("extra.start.time", startTime);
        intent.putExtra("extra.end.time", endTime);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_details);
        resources = getResources();
        blueMaxHeight = resources.getDimension(R.dimen.blue_bg_max_height);
        whiteMinHeight = resources.getDimension(R.dimen.white_bg_min_height);
        whiteBgChangeRange = resources.getDimension(R.dimen.white_bg_change_range);
        blueMinHeight = (int) resources.getDimension(R.dimen.driving_details_blue_min_height);
        // Scales are computed once here, before any binding. A driving duration of 14400 reaches
        // blueMaxHeight, and a gap duration of 7200 reaches whiteBgChangeRange. For example, if
        // blueMaxHeight is 288 then blueScale is 0.02.
        blueScale = blueMaxHeight / 14400.0F;
        whiteScale = whiteBgChangeRange / 7200.0F;
        // initViews must run before readIntent, because readIntent calls loadData, which calls
        // emptyView.showLoading.
        initViews();
        bindListeners();
        readIntent();
    }

    @Override
    public void onError2(int errorCode, Throwable error) {
        super.onError2(errorCode, error);
        showError(errorCode);
    }

    @Override
    public void onResult(int errorCode, EventListResponse response) {
        // Data is read before the success check, and a null payload is treated the same as a
        // failure.
        EventListData data = response.getData();
        if (!response.isSuccess() || data == null) {
            showError(errorCode);
            return;
        }

        List<TripSegment> segments = data.events;
        // An empty event list shows the empty state and leaves any previously shown rows in items
        // untouched.
        if (segments.size() == 0) {
            emptyView.showEmpty();
            return;
        }

        emptyView.showContent();
        showMoreView.setVisibility(View.VISIBLE);
        // items is the same list handed to the adapter, so it is cleared and refilled in place
        // before replaceItems.
        items.clear();
        // Stored before building the segments, so later row clicks use the time from this
        // response.
        serverTime = data.serverTime;
        items.addAll(TripSegment.buildSegments(startTime, endTime, serverTime, segments));
        adapter.replaceItems(items);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_driving_details);
    }

    private class DetailsAdapter extends GenericAdapter<TripSegment> {

        DetailsAdapter(Context context, List<TripSegment> items, int layout) {
            super(context, items, layout);
        }

        /**
         * 绑定间隔项布局：隐藏司机姓名、行驶时间和里程，并使用默认颜色。
         * 
         * @param holder
         *            布局管理器
         */
        private void bindGroupHeader(BaseViewHolder holder) {
            holder.setVisibility(View.GONE, R.id.tv_driver_name, R.id.tv_driving_time, R.id.tv_distance);
            // Gap rows get a transparent background and the neutral line colour, with no selected
            // or unselected styling.
            holder.findView(R.id.rl_group_details).setBackgroundColor(resources.getColor(android.R.color.transparent));

            holder.findView(R.id.v_vertical_line).setBackgroundColor(resources.getColor(R.color.NC9));
        }

        /**
         * 绑定详细数据。
         * 
         * @param holder
         *            布局管理器
         * @param node
         *            分组或详情的实体数据
         */
        private void bindDetailsItem(BaseViewHolder holder, final TripSegment node) {
            // Re-shows the text views because a recycled holder may last have been bound as a gap
            // row, which hid them.
            holder.setVisibility(View.VISIBLE, R.id.tv_driver_name, R.id.tv_driving_time, R.id.tv_distance);
            //选中与非选中的状态
            bindSelectionColors(holder, node);

            holder.setText(R.id.tv_driving_time, node.formatDuration(DutyDetailsActivity.this));
            holder.setText(R.id.tv_distance, EventsUtils.formatOrInvalid(DutyDetailsActivity.this, node.mileage));
        }

        private void bindSelectionColors(BaseViewHolder holder, final TripSegment node) {
            // isStriped picks the selected colour pair for both the background and the vertical
            // line; otherwise the default pair is used.
            if (node.isStriped) {
                holder.findView(R.id.rl_group_details).setBackgroundColor(
                    resources.getColor(R.color.driving_details_sel_bg));
                holder.findView(R.id.v_vertical_line).setBackgroundColor(
                    resources.getColor(R.color.driving_vertical_sel_color));
            } else {
                holder.findView(R.id.rl_group_details).setBackgroundColor(
                    resources.getColor(R.color.driving_details_def_bg));
                holder.findView(R.id.v_vertical_line).setBackgroundColor(
                    resources.getColor(R.color.driving_vertical_def_color));
            }
        }

        /**
         * 计算并修改View的高度。
         * 
         * @param holder
         *            布局管理器
         * @param node
         *            分组或详情的实体数据
         */
        private void updateContentHeight(BaseViewHolder holder, final TripSegment node) {
            // Driving rows scale with blueScale and are clamped to [blueMinHeight, blueMaxHeight];
            // gap rows scale with whiteScale and are clamped to [whiteMinHeight,
            // whiteBgChangeRange]. With blueScale 0.02: 3600 gives 72, 20000 gives 400 and is
            // clamped to 288, and 100 gives 2 and is raised to blueMinHeight.
            float convertResult = 0f;

            if (!node.isGap) {
                convertResult = blueScale * node.durationMillis;
                if (convertResult < blueMinHeight) {
                    convertResult = blueMinHeight;
                }
                if (convertResult > blueMaxHeight) {
                    convertResult = blueMaxHeight;
                }
            } else {
                convertResult = whiteScale * node.durationMillis;
                if (convertResult < whiteMinHeight) {
                    convertResult = whiteMinHeight;
                }
                if (convertResult > whiteBgChangeRange) {
                    convertResult = whiteBgChangeRange;
                }
            }

            // Only the layout params' height is changed; the new value takes effect when the row
            // is laid out after binding.
            holder.findView(R.id.rl_content).getLayoutParams().height = (int) convertResult;
        }

        private void updateTopMargin(BaseViewHolder holder, final TripSegment node, int position) {
            // This reads the previous row, so callers must pass a position of 1 or more; bindItem
            // only calls it when the position is not 0.
            final TripSegment previousNode = items.get(position - 1);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.findView(
                R.id.rl_group_details).getLayoutParams();
            // A driving row right after a gap gets a top margin of half event_round_size. Two
            // driving rows in a row get 0. When the current row is a gap, the margin is left as
            // the holder already had it.
            if (previousNode.isGap || node.isGap) {
                if (!node.isGap && previousNode.isGap) {
                    int param = (int) resources.getDimension(R.dimen.event_round_size) / 2;
                    layoutParams.topMargin = param;
                }
            } else {
                layoutParams.topMargin = 0;
            }
        }

        @Override
        public void bindItem(BaseViewHolder holder, final TripSegment node) {
            // Holders are recycled, so all texts are cleared first; the conditional setText calls
            // below then leave blanks where a field is empty.
            holder.clearText(R.id.tv_driver_name, R.id.tv_driving_time, R.id.tv_start_date, R.id.tv_distance,
                R.id.tv_start_time, R.id.tv_end_date, R.id.tv_end_time);

            if (node.isGap) {
                bindGroupHeader(holder);
            } else {
                bindDetailsItem(holder, node);
            }

            if (!TextUtils.isEmpty(node.startDate)) {
                holder.setVisibility(View.VISIBLE, R.id.tv_start_date);
                holder.setText(R.id.tv_start_date, node.startDate);
            } else {
                holder.setVisibility(View.GONE, R.id.tv_start_date);
            }

            if (!TextUtils.isEmpty(node.startClock)) {
                holder.setText(R.id.tv_start_time, node.startClock);
            }

            if (!TextUtils.isEmpty(node.endDate)) {
                holder.setVisibility(View.VISIBLE, R.id.tv_end_date);
                holder.setText(R.id.tv_end_date, node.endDate);
            } else {
                holder.setVisibility(View.GONE, R.id.tv_end_date);
            }

            if (!TextUtils.isEmpty(node.endClock)) {
                holder.setText(R.id.tv_end_time, node.endClock);
            }

            if (!TextUtils.isEmpty(node.driverName)) {
                holder.setText(R.id.tv_driver_name, node.driverName);
            }

            // isEdgeBottom hides the top time block and its grey line, and isEdgeTop hides the
            // bottom ones.
            if (node.isEdgeBottom) {
                holder.setVisibility(View.GONE, R.id.ll_top_time, R.id.rl_top_gray_time_line);
            } else {
                holder.setVisibility(View.VISIBLE, R.id.ll_top_time, R.id.rl_top_gray_time_line);
            }
            if (node.isEdgeTop) {
                holder.setVisibility(View.GONE, R.id.ll_bottom_time, R.id.rl_bottom_gray_line);
            } else {
                holder.setVisibility(View.VISIBLE, R.id.ll_bottom_time, R.id.rl_bottom_gray_line);
            }
            // 第一项显示开始和结束日期
            int position = holder.getAdapterPosition();
            // The first row forces both date views visible, overriding the GONE set above when a
            // date is empty.
            if (position == 0) {
                holder.findView(R.id.tv_start_date).setVisibility(View.VISIBLE);
                holder.findView(R.id.tv_end_date).setVisibility(View.VISIBLE);
            } else {
                updateTopMargin(holder, node, position);
            }

            // 这里控制高度
            updateContentHeight(holder, node);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Gap rows absorb the click without opening anything.
                    if (node.isGap) {
                        return;
                    }

                    long endTime = node.endTime;
                    // An end time of 0 or less is replaced by serverTime, so a segment with no end
                    // replays up to the server's current time.
                    if (endTime <= 0) {
                        endTime = serverTime;
                    }
                    TruckEventJobBase eventJob = ServiceLocator.getService(TruckEventJobBase.class);
                    eventJob.openEventReplay(DutyDetailsActivity.this, eventQuery.truckId, eventQuery.carNum, node.startTime, endTime,
                        node.startLat, node.startLng);
                }
            });

        }
    }
}
