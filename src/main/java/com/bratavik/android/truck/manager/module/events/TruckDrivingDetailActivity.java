/*
 * Shows the detail page for one truck driving record. loadData sends two requests at once, one for
 * the record detail and one for the event outline. Each response or error calls buildAdapter, and
 * only the second call decides between the error view, the empty view or a list. The list's items
 * are layout ids, and each id is bound by its own bind method. Every click lands in one onClick,
 * which dispatches on view id; once the detail arrives, stops with no site name are sent for
 * matching, and a successful match refreshes the list.
 */
package com.bratavik.android.truck.manager.module.events;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.detail.DriverInfo2;
import com.bratavik.android.truck.manager.module.events.detail.EquipPart;
import com.bratavik.android.truck.manager.module.events.detail.EventDetail;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.detail.EventRecord;
import com.bratavik.android.truck.manager.module.events.detail.RecordDetail;
import com.bratavik.android.truck.manager.module.events.detail.StopSite;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.DetailResponse;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.notice.TraceResponse;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, match callback and retry listener, so all of the state below is
 * shared between the two asynchronous loads and the click handlers.
 */
public class TruckDrivingDetailActivity extends BaseEventActivity<BaseResponse>
        implements View.OnClickListener, TruckEventJobBase.EventMatchCallback, EmptyView.ButtonClickListener {
    private static final String TAG = "TruckDrivingDetailActivity";

    private static final boolean DEBUG = false;

    /**
     * Placed only between driver names, never before the first one.
     */
    private static final String DRIVER_SEPARATOR = "、";

    /**
     * Lists at most this many driver names; a longer list switches to a summary string that also
     * carries the full count.
     */
    private static final int MAX_DRIVERS = 4;

    /**
     * One for the detail request and one for the outline request in loadData; buildAdapter acts
     * only when pendingCount reaches this value.
     */
    private static final int EXPECTED_LOADS = 2;

    /**
     * Stays null until both loads finish with a detail, so onMatched checks it before refreshing.
     */
    private BaseRecyclerAdapter<Integer> adapter;

    private RecyclerView recyclerView;

    private EmptyViewController emptyController;

    /**
     * Still null after both loads means the detail request returned no data, and buildAdapter
     * shows the empty view.
     */
    private RecordDetail detail;

    private TruckEventQuery query;

    /**
     * Null or empty makes bindTraceBlock show the empty trace panel instead of rows.
     */
    private List<EventDetail> details;

    /**
     * Counts finished loads, successful or failed; loadData resets it to zero before sending the
     * requests again.
     */
    private int pendingCount;

    /**
     * Holds the `what` of the latest failed request, passed to the error view.
     */
    private int errorCode;

    /**
     * A single failure is enough to show the error view, even when the other request succeeded.
     */
    private boolean networkError;

    /**
     * Set to true only in the prompt branch of bindCostBlock, and it gates the energy-region click
     * in onClick.
     */
    private boolean regionEnabled;

    /**
     * Read again from the intent on every loadData call.
     */
    private EventRecord eventRecord;

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

    @Override
    void showTitleBar() {
        // Goes through readQuery, so the query is pulled from the intent on first use no matter
        // which method asks for it first.
        TruckEventQuery query = readQuery();
        showHeader(query.carNum, query.aliasName);
    }

    private TruckEventQuery readQuery() {
        // Deserializes the "extra.data" extra once and caches it; later calls return the same
        // object.
        if (null == query) {
            query = (TruckEventQuery) this.getIntent().getSerializableExtra("extra.data");
        }
        return query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onPageEnter(this, getString(R.string.truck_statics_truck_driving_detail));
        // Must run before loadData, because loadData calls emptyController, which initViews
        // creates.
        initViews();
        loadData();
    }

    /**
     * Resets the counter so a retry from the error view waits again for both requests. The error
     * flag is cleared here; the previous detail and trace data are not.
     */
    private void loadData() {
        emptyController.showLoading();
        pendingCount = 0;
        networkError = false;

        TruckEventQuery query = readQuery();
        eventRecord = (EventRecord) getIntent().getSerializableExtra("extra.record");
        // The detail request takes the record id and end time, while the outline request on the
        // next call takes the start and end times; both report back through onServerResponse or
        // onError2, in no fixed order.
        EventNoticeApi.getTruckDailyRecordInfo(this,
                query.truckId, query.gpsNo, eventRecord.recordId, eventRecord.endTime,
                new ServerResponseFragment.WeakResponseCallback<>(this));
        EventNoticeApi.getTruckDailyRecordOutline(this,
                query.truckId, query.gpsNo, eventRecord.startTime, eventRecord.endTime,
                new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    private void initViews() {
        setContentView(R.layout.truck_driving_detail_activity);
        recyclerView = (RecyclerView) findViewById(R.id.truck_driving_detail_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The controller switches the recycler between loading, error, empty and content states.
        emptyController = EmptyViewController.attach(recyclerView);
    }

    /**
     * Builds the block order as time or progress, then cost, optionally in/out, then driver, then
     * trace. For example, an ongoing record with no stops gives four items: progress, cost,
     * driver, trace.
     */
    private ArrayList<Integer> buildBlockTypes() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(detail.isOngoing() ?
                R.layout.truck_driving_detail_progress_block :
                R.layout.truck_driving_detail_time_block);
        list.add(R.layout.truck_driving_detail_cost_block);
        List<StopSite> inout = detail.siteList;
        if (null != inout && !inout.isEmpty()) {
            // Added only for a non-empty stop list, so bindInOutBlock can iterate without a null
            // check.
            list.add(R.layout.truck_driving_detail_inout_block);
        }
        list.add(R.layout.truck_driving_detail_driver_block);
        list.add(R.layout.truck_driving_detail_trace_block);
        return list;
    }

    private void setTraceDetail(View root, String detail) {
        // An empty detail leaves the row's TextView as inflated.
        if (TextUtils.isEmpty(detail)) {
            return;
        }
        TextView tv = (TextView) root.findViewById(R.id.trace_item_detail);
        // The short-circuit && tries the "total" prefix first; the "lasting" prefix is tried only
        // when that fails, and plain text is used if neither matches.
        if (!highlightPrefix(
                R.string.truck_driving_detail_unit_total,
                detail, tv) &&
                !highlightPrefix(
                        R.string.truck_driving_detail_unit_lasting,
                        detail, tv)) {
            tv.setText(detail);
        }
    }

    /**
     * Colors the text after the hint red and returns true, but only when the detail is strictly
     * longer than the hint and starts with it. For example, a 3-character hint and an 8-character
     * detail give a red span over indexes 3 to 8; a detail equal to the hint returns false.
     */
    private boolean highlightPrefix(int hintRes, String detail, TextView tv) {
        final String hint = getString(hintRes);
        final int detailLength = detail.length();
        final int hintLength = hint.length();
        if (detailLength > hintLength &&
                detail.startsWith(hint)) {
            SpannableString ss = new SpannableString(detail);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.detail_driver_detail_red)),
                    hintLength, detailLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(ss);
            return true;
        }
        return false;
    }

    private void bindProgressBlock(BaseViewHolder holder) {
        holder.setFormattedText(this, R.id.progress_block_start_time,
                R.string.truck_driving_detail_start_time_format, detail.startTimeText(this))
                .setFormattedText(this, R.id.progress_block_start_date,
                        R.string.truck_driving_detail_start_date_format, detail.startDateText(this));
    }

    private void bindTimeBlock(BaseViewHolder holder) {
        holder.setText(R.id.time_block_start_time, detail.startTimeText(this))
                .setText(R.id.time_block_end_time, detail.endTimeText(this))
                .setText(R.id.time_block_start_date, detail.startDateText(this))
                .setText(R.id.time_block_end_date, detail.endDateText(this));
    }

    /**
     * Duration, mileage and the trace link are always set; the usage and unit fields are left as
     * inflated when there is no equipment part.
     */
    private void bindCostBlock(BaseViewHolder holder) {
        holder.setText(R.id.cost_block_energy_duration, detail.driveTimeText(this))
                .setText(R.id.cost_block_energy_mileage, detail.mileageText(this))
                .setOnClickListener(R.id.cost_block_energy_watch_trace, this);

        EquipPart equip = detail.equipPart;
        if (null == equip) {
            return;
        }

        // Shows the install/watch prompt when the equipment is not installed or energyLevel is
        // below 2. For example, energyLevel 1 gets the prompt even with equipment installed.
        if (!equip.isInstalled() || detail.energyLevel < 2) {
            holder.setText(R.id.cost_block_energy_usage,
                    getString(R.string.truck_driving_detail_add_computer))
                    .setText(R.id.cost_block_energy_unit,
                            getString(R.string.truck_driving_detail_watch_now))
                    .setOnClickListener(R.id.cost_block_energy_region, this);
            regionEnabled = true;
        } else {
            holder.setText(R.id.cost_block_energy_usage, detail.energyText(this))
                    .setText(R.id.cost_block_energy_unit, detail.avgEnergyText(this));
        }
    }

    private void bindInOutBlock(BaseViewHolder holder) {
        final List<StopSite> inouts = detail.siteList;

        // The "more" link gets a listener only when it is visible.
        if (detail.hasMoreEvents()) {
            holder.setVisibility(View.VISIBLE, R.id.inout_block_more);
            holder.setOnClickListener(R.id.inout_block_more, this);
        } else {
            holder.setVisibility(View.GONE, R.id.inout_block_more);
        }

        holder.setText(R.id.inout_block_time,
                getString(R.string.truck_driving_in_out_stay_duration,
                        DateTimeUtils.formatElapsedTimeWithDays(this, detail.stopTime, false)));

        LinearLayout list = (LinearLayout) holder.getView(R.id.inout_block_list);
        // Cleared first because a holder can be bound again, for example after adapter.refresh,
        // and old rows would otherwise pile up.
        list.removeAllViews();

        // Holds the last added item and hides its divider.
        View last = null;
        LayoutInflater inflater = getLayoutInflater();
        for (StopSite io : inouts) {
            View item = inflater.inflate(R.layout.truck_driving_detail_inout_item, list, false);
            // Counts how many of the enter and exit times exist: 0 drops the row, 1 hides the
            // arrow between them, and 2 shows it.
            int times = 0;
            if (io.hasEnterTime()) {
                times += 1;
                TextView tv = (TextView) item.findViewById(R.id.inout_item_in_time);
                tv.setText(io.enterTimeText(this));
                item.findViewById(R.id.inout_item_in).setVisibility(View.VISIBLE);
            } else {
                item.findViewById(R.id.inout_item_in).setVisibility(View.GONE);
                item.findViewById(R.id.inout_item_in_time).setVisibility(View.GONE);
            }

            if (io.hasExitTime()) {
                times += 1;
                TextView tv = (TextView) item.findViewById(R.id.inout_item_out_time);
                tv.setText(io.exitTimeText(this));
                item.findViewById(R.id.inout_item_out).setVisibility(View.VISIBLE);
            } else {
                item.findViewById(R.id.inout_item_out).setVisibility(View.GONE);
                item.findViewById(R.id.inout_item_out_time).setVisibility(View.GONE);
            }

            if (0 != times) {
                ((TextView) item.findViewById(R.id.inout_item_address)).setText(io.siteName);
                item.findViewById(R.id.inout_item_to).setVisibility(2 == times ? View.VISIBLE : View.GONE);
                item.setOnClickListener(this);
                // onClick reads this StopSite back when the clicked view's id is inout_item_block.
                item.setTag(io);
                list.addView(item);
                last = item;
            }
        }

        // Hides the divider under the last row actually added, so skipped stops do not leave a
        // trailing divider.
        if (null != last) {
            last.findViewById(R.id.inout_item_divider)
                    .setVisibility(View.GONE);
        }
    }

    private void bindDriverBlock(BaseViewHolder holder) {
        List<DriverInfo2> drivers = detail.clockDriver;
        TextView tv = (TextView) holder.getView(R.id.driver_block_tips_bg);

        // With no drivers the text gets no arrow and no click listener, so the driver branch of
        // onClick runs only with a non-empty list.
        if (null == drivers || drivers.isEmpty()) {
            tv.setText(R.string.truck_driving_detail_no_driver);
        } else {
            StringBuilder sb = new StringBuilder();

            int size = drivers.size();
            boolean needSplit = false;
            for (int i = 0; i < size && i < MAX_DRIVERS; i++) {
                if (needSplit) {
                    sb.append(DRIVER_SEPARATOR);
                } else {
                    needSplit = true;
                }
                sb.append(drivers.get(i).driverName);
            }
            // With 6 drivers, for example, the first 4 names are joined and passed, along with the
            // count 6, to the "more" format string.
            tv.setText(
                    size > MAX_DRIVERS ?
                            getString(R.string.truck_driving_detail_driver_more,
                                    sb.toString(), size) :
                            sb.toString()
            );

            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_blue_right, 0);
            tv.setOnClickListener(this);
        }
    }

    private void bindTraceBlock(BaseViewHolder holder) {
        if (null == details || details.isEmpty()) {
            holder.setVisibility(View.VISIBLE, R.id.trace_block_empty);
            holder.setVisibility(View.GONE, R.id.trace_block_info);
            holder.setOnClickListener(R.id.trace_block_empty_desp, this);
        } else {
            holder.setVisibility(View.VISIBLE, R.id.trace_block_info);
            holder.setVisibility(View.GONE, R.id.trace_block_empty);

            LinearLayout container = (LinearLayout) holder.getView(R.id.trace_block_info);
            // Removes every child from the last down to index 1, keeping the first child and
            // dropping rows from an earlier bind.
            int count = container.getChildCount();
            for (int i = count - 1; i > 0; i--) {
                container.removeViewAt(i);
            }

            // Row backgrounds alternate starting from dark, and rows whose count is zero or less
            // are skipped without using up a color.
            int bg = R.color.detail_driver_detail_dark;
            for (EventDetail item : details) {
                if (item.count <= 0) {
                    continue;
                }
                bg = addTraceItem(container, item, bg);
            }
        }
    }

    /**
     * Inflates and tags one trace row, then returns the opposite background color for the caller
     * to pass to the next row.
     */
    private int addTraceItem(LinearLayout container, EventDetail detail, int bg) {
        View item = getLayoutInflater().inflate(R.layout.truck_driving_detail_trace_item, container, false);
        item.setBackgroundResource(bg);
        ((TextView) item.findViewById(R.id.trace_item_event)).setText(detail.typeLabel(this));
        ((TextView) item.findViewById(R.id.trace_item_times)).setText(String.valueOf(detail.count));
        setTraceDetail(item, detail.outlineText(this));
        container.addView(item);
        item.setTag(detail);
        item.setOnClickListener(this);

        bg = (R.color.detail_driver_detail_dark == bg) ?
                R.color.detail_driver_detail_light :
                R.color.detail_driver_detail_dark;
        return bg;
    }

    private void buildAdapter() {
        // The pre-increment makes the first finished load a no-op and acts on the second; calls
        // past two do nothing until loadData resets the counter.
        if (EXPECTED_LOADS == ++pendingCount) {
            // An error wins over any data that did arrive, and no detail gives the empty view even
            // when outline data exists.
            if (networkError) {
                emptyController.showError(errorCode, false, this);
            } else if (null == detail) {
                emptyController.showEmpty();
            } else {
                emptyController.showContent();
                (adapter = new BaseRecyclerAdapter<Integer>(this, buildBlockTypes()) {

                    @Override
                    public void bindItem(BaseViewHolder holder, Integer item, int position, int index) {
                        // Each item is a layout id from buildBlockTypes, and it is matched to the
                        // bind method for that block.
                        if (item == R.layout.truck_driving_detail_progress_block) {
                            bindProgressBlock(holder);
                        } else if (item == R.layout.truck_driving_detail_time_block) {
                            bindTimeBlock(holder);
                        } else if (item == R.layout.truck_driving_detail_cost_block) {
                            bindCostBlock(holder);
                        } else if (item == R.layout.truck_driving_detail_inout_block) {
                            bindInOutBlock(holder);
                        } else if (item == R.layout.truck_driving_detail_driver_block) {
                            bindDriverBlock(holder);
                        } else if (item == R.layout.truck_driving_detail_trace_block) {
                            bindTraceBlock(holder);
                        }
                    }

                    @Override
                    public int getLayoutResId(int itemType, Integer item) {
                        return items.get(itemType);
                    }
                }).setOrientation(recyclerView, "vertical");
            }
        }
    }

    /**
     * Stores the record and query under the same extra keys that loadData and readQuery read back.
     */
    public static void start(Context context, EventRecord item, TruckEventQuery query) {
        Intent intent = new Intent(context, TruckDrivingDetailActivity.class);
        intent.putExtra("extra.record", item);
        intent.putExtra("extra.data", query);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        // The detail start and end are divided by 1000 before being passed, but currentTime is
        // passed as is; currentTime is used when endTime is 0, which marks a trip still in
        // progress.
        if (R.id.cost_block_energy_watch_trace == id) {
            ServiceLocator.get(TruckEventJobBase.class).showTrace(
                    this, query.truckId, query.carNum, detail.startTime / 1000,
                    0 == detail.endTime ? detail.currentTime : detail.endTime / 1000,
                    detail.startAddress, detail.endAddress);
            Analytics.reportClick(v,
                    getString(R.string.truck_statics_truck_track), null, null);
        } else if (R.id.cost_block_energy_region == id) {
            // Ignores the click unless bindCostBlock took the prompt branch.
            if (regionEnabled) {
                ServiceLocator.get(TruckEventJobBase.class).openEnergyComputer(this, "", detail.energyLevel >= 2);
            }
        } else if (R.id.inout_block_more == id) {
            TruckInOutListActivity.launch(this, query, detail.startTime, detail.endTime);
            Analytics.reportClick(v,
                    getString(R.string.truck_statics_truck_area), null, null);
        } else if (R.id.inout_item_block == id) {
            TruckEventPointActivity.start(this, EventPointEntity.fromEntity(v.getTag(), query.truckId));
        } else if (R.id.driver_block_tips_bg == id) {
            // With one driver, the trace window is that driver's shift clipped to the record. For
            // example, a record start of 1,000,000 ms becomes 1000, so a driver start of 900
            // yields 1000. A driver end of 0 becomes currentTime, which is then capped at
            // detailEnd unless detailEnd is 0. With several drivers, the duty list page opens for
            // the record's times instead.
            if (1 == detail.clockDriver.size()) {
                final DriverInfo2 first = detail.clockDriver.get(0);
                long detailStart = detail.startTime / 1000;
                long start = first.startTime > detailStart ?
                        first.startTime : detailStart;
                long detailEnd = detail.endTime / 1000;
                long end = first.endTime;
                if (0 == end) {
                    end = detail.currentTime;
                }
                end = (0 == detailEnd || end < detailEnd) ?
                        end : detailEnd;
                ServiceLocator.get(TruckEventJobBase.class).showTrace(
                        this, query.truckId, query.carNum, start, end, first.startAddress, first.endAddress);
            } else {
                DutyDetailsActivity.start(this, query, eventRecord.startTime, eventRecord.endTime);
            }
            Analytics.reportClick(v,
                    getString(R.string.truck_statics_truck_driver), null, null);
        } else if (R.id.trace_item_block == id) {
            // The tag is the EventDetail set by addTraceItem.
            EventDetail event = (EventDetail) v.getTag();
            event.openDetailPage(this, query, eventRecord);
            Analytics.reportClick(v,
                    getString(R.string.truck_statics_truck_event), null, null);
        } else if (R.id.trace_block_empty_desp == id) {
            // The dialog closes on its own cancel button or on a touch outside it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View dialogContent = getLayoutInflater().inflate(
                    R.layout.truck_driving_detail_dialog, null);
            builder.setView(dialogContent);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
            dialogContent.findViewById(R.id.truck_driving_detail_dialog_cancel)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void onServerResponse(int what, BaseResponse response) {
        // buildAdapter runs before submitUnprocessedEvents, so a match callback finds the adapter
        // already built whenever the outline request has also finished.
        if (response instanceof DetailResponse) {
            detail = ((DetailResponse) response).getData();
            buildAdapter();
            submitUnprocessedEvents();
        } else if (response instanceof TraceResponse) {
            details = ((TraceResponse) response).getData();
            buildAdapter();
        } else {
            // Any other response type closes the page.
            finish();
        }
    }

    @Override
    public void onMatched(int what) {
        // A `what` of 0 leaves the list unchanged; any other value rebinds the blocks if the list
        // exists.
        if (0 == what) {
            return;
        }

        if (null != adapter) {
            adapter.refresh();
        }
    }

    @Override
    public void onError2(int what, Throwable tr) {
        // Counts as one of the two expected loads, so the error view appears once the other
        // request also finishes.
        networkError = true;
        errorCode = what;
        buildAdapter();
    }

    @Override
    public void onButtonClick(View button, int id) {
        // Retry from the error view sends both requests again through loadData.
        loadData();
    }

    private void submitUnprocessedEvents() {
        // Does nothing without a detail or a stop list.
        if (null == detail || null == detail.siteList) {
            return;
        }
        List<TruckEventJobBase.EventPoint> pending = new ArrayList<>();
        for (StopSite stop : detail.siteList) {
            try {
                // Only stops with an empty site name are sent; a stop whose conversion throws a
                // RuntimeException is left out and the rest still go.
                if (TextUtils.isEmpty(stop.siteName)) {
                    pending.add(stop.createEditor());
                }
            } catch (RuntimeException ex) {
                // stops that cannot be converted are skipped
            }
        }
        // Sends nothing when every stop already has a name; this activity serves as both the
        // context and the callback that gets onMatched.
        if (!pending.isEmpty()) {
            ServiceLocator.get(TruckEventJobBase.class).matchEvents(this, this, pending);
        }
    }
}
