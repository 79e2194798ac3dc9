/*
 * Shows a truck's stop sites for a time range as a day-grouped list with enter time, exit time,
 * stay duration and place name. onCreate inflates the layout, then loadEvents shows the loading
 * state and requests the in/out list for the TruckEventQuery and times passed by launch.
 * onServerResponse stores the result, switches between empty and content, shows the total stop
 * time, sets the adapter, and sends sites that still lack a name to TruckEventJobBase for
 * matching; onMatched redraws the list when any matched. Failures show an error view whose button
 * reloads, and tapping a row opens TruckEventPointActivity for that site.
 */
package com.bratavik.android.truck.manager.module.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.TruckEventJobBase;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.detail.EventDayGroup;
import com.bratavik.android.truck.manager.module.events.detail.EventListResult;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.detail.StopSite;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse2;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class TruckInOutListActivity extends BaseEventActivity<EventListResponse2> implements
        TruckEventJobBase.EventMatchCallback, EmptyView.ButtonClickListener {

    private static final String TAG = "TruckInOutListActivity";

    private static final boolean DEBUG10 = false;

    private ListView listView;

    /**
     * Latest server result, replaced on every response; the adapter reads its size and rows from
     * it.
     */
    private EventListResult data;

    private TextView titleView;

    private BaseAdapter adapter;

    private EmptyViewController statusHelper;

    /**
     * Query from the launching intent, kept so row clicks can pass its truckId on.
     */
    private TruckEventQuery query;

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

    /**
     * Collects every stop site with an empty siteName into event points and hands them to the
     * match job in one call. Must run only after data is set; a site whose createEditor throws a
     * RuntimeException is skipped, and nothing is sent when no site qualifies.
     */
    private void submitUnprocessedEvents() {
        List<TruckEventJobBase.EventPoint> points = new ArrayList<>();
        List<EventDayGroup> groups = data.groups;
        if (groups == null) {
            return;
        }
        for (EventDayGroup group: groups) {
            List<StopSite> stops = group.sites;
            if (stops == null) {
                continue;
            }
            for (StopSite site: stops) {
                try {
                    if (!TextUtils.isEmpty(site.siteName)) {
                        continue;
                    }
                    TruckEventJobBase.EventPoint point = site.createEditor();
                    points.add(point);
                } catch (RuntimeException e) {
                }
            }
        }
        if (points.isEmpty()) {
            return;
        }
        TruckEventJobBase job = ServiceLocator.get(TruckEventJobBase.class);
        // The activity is passed as both leading arguments; being an EventMatchCallback, it
        // receives the result in onMatched.
        job.matchEvents(this, this, points);
    }

    @Override
    public void onMatched(int count) {
        // A zero count means nothing changed, so the redraw is skipped; the adapter exists because
        // matching starts only after it is set.
        if (count == 0) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.truck_in_out_list_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        loadEvents();
    }

    /**
     * Also run again by the error view's button. Absent time extras default to 0, and an intent
     * without EXTRA_DATA makes the eventQuery field access throw a NullPointerException, so the
     * screen should be opened through launch.
     */
    private void loadEvents() {
        statusHelper.showLoading();
        final Intent intent = getIntent();
        TruckEventQuery eventQuery = (TruckEventQuery) intent.getSerializableExtra(EXTRA_DATA);
        EventNoticeApi.getInOutEventList(this, eventQuery.truckId, eventQuery.gpsNo, intent.getLongExtra(EXTRA_START_TIME, 0), intent.getLongExtra(EXTRA_END_TIME, 0), new WeakResponseCallback<EventListResponse2>(this));
        query = eventQuery;
    }

    private void initViews() {
        setContentView(R.layout.truck_in_out_list_activity);
        listView = (ListView) findViewById(R.id.truck_inout_list_content);
        titleView = (TextView) findViewById(R.id.truck_inout_list_main_title);
        statusHelper = EmptyViewController.wrap(listView);
    }

    @Override
    public void onServerResponse(int requestCode, EventListResponse2 response) {
        this.data = response.getData();
        // Null data, null groups or an empty group list all count as no result and leave the list
        // in its empty state without setting an adapter.
        if (data == null || data.groups == null || data.groups.isEmpty()) {
            statusHelper.showEmpty();
            return;
        }
        statusHelper.showContent();
        SpannableString s = EventsUtils.buildTotalDuration(this, data.totalStopTime);
        // A null summary hides the total line instead of showing blank text.
        if (s == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(s);
            titleView.setVisibility(View.VISIBLE);
        }
        adapter = new TruckInOutAdapter();
        listView.setAdapter(adapter);
        // Order matters: matching is started after the adapter is set, because onMatched calls
        // notifyDataSetChanged on it.
        submitUnprocessedEvents();
    }

    @Override
    public void onError2(int requestCode, Throwable error) {
        // Passing this as the listener routes the error view's button to onButtonClick, which
        // reloads.
        statusHelper.showError(requestCode, false, this);
    }

    /**
     * Each row is a Pair from data.getEventAt: first is a day value when the row opens a new day
     * and null otherwise, second is the StopSite. Row views are recycled, so every branch in
     * getView sets visibility both ways.
     */
    private class TruckInOutAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * Holds the date of the header that the row being bound in getView belongs to. Enter times
         * are compared against it.
         */
        private String currentDate;

        /**
         * Walks back from row i to the nearest row whose first is set and returns that day
         * formatted with formatDate, or null if no row at or before i opens a day. Example: row 0
         * with a header and rows 1 and 2 without give row 2 the date of row 0.
         */
        private String headerDateFor(int i) {
            for (int j = i; j >= 0; j--) {
                @SuppressWarnings("unchecked")
                Pair<Integer, StopSite> entry = (Pair<Integer, StopSite>) getItem(j);
                if (entry.first != null) {
                    return DateTimeUtils.formatDate(getBaseContext(), entry.first);
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.getEventAt(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup container) {
            final View v = view == null ? getLayoutInflater().inflate(R.layout.truck_inout_list_item, container, false) : view;
            @SuppressWarnings("unchecked")
            Pair<Integer, StopSite> entry = (Pair<Integer, StopSite>) getItem(i);
            TextView textView = (TextView) v.findViewById(R.id.truck_inout_list_title);
            if (entry.first == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // The header value is the day in seconds: formatConversionDate takes milliseconds,
                // formatDate seconds.
                textView.setText(DateTimeUtils.formatConversionDate(getBaseContext(), entry.first.intValue() * 1000L));
                currentDate = DateTimeUtils.formatDate(getBaseContext(), entry.first);
            }
            StopSite site = entry.second;
            View regionView = v.findViewById(R.id.truck_inout_item_region);
            regionView.setOnClickListener(this);
            regionView.setTag(site);
            int times = 0;
            if (site.hasEnterTime()) {
                textView = (TextView) v.findViewById(R.id.inout_list_item_in_time);
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.inout_list_item_in).setVisibility(View.VISIBLE);
                times++;
                // The header date is looked up again for every row with an enter time, because the
                // header branch above sets currentDate only on header rows and the field would
                // otherwise hold a value left from a row bound earlier.
                currentDate = headerDateFor(i);
                // enterTime is in milliseconds and formatDate takes seconds. If the enter day
                // differs from the row's header day, the text includes that date; an entry late on
                // the previous day under today's header shows its own date, while a same-day entry
                // shows only enterDate.
                String endDateStr = DateTimeUtils.formatDate(getBaseContext(), site.enterTime / 1000L);
                if (TextUtils.isEmpty(endDateStr) || endDateStr.equals(currentDate)) {
                    textView.setText(site.enterDate(getBaseContext()));
                } else {
                    textView.setText(site.enterLocationText(getBaseContext(), endDateStr));
                }
            } else {
                v.findViewById(R.id.inout_list_item_in_time).setVisibility(View.GONE);
                v.findViewById(R.id.inout_list_item_in).setVisibility(View.GONE);
            }

            if (site.hasExitTime()) {
                textView = (TextView) v.findViewById(R.id.inout_list_item_out_time);
                textView.setText(site.exitDate(getBaseContext()));
                textView.setVisibility(View.VISIBLE);
                v.findViewById(R.id.inout_list_item_out).setVisibility(View.VISIBLE);
                times++;
            } else {
                v.findViewById(R.id.inout_list_item_out_time).setVisibility(View.GONE);
                v.findViewById(R.id.inout_list_item_out).setVisibility(View.GONE);
            }

            // Duration and the connector appear only when both enter and exit are known; otherwise
            // the duration is cleared so a recycled row keeps no old value.
            if (2 == times) {
                v.findViewById(R.id.inout_list_item_to).setVisibility(View.VISIBLE);
                textView = (TextView) v.findViewById(R.id.inout_list_item_duration);
                textView.setText(site.stayText(getBaseContext()));
            } else {
                v.findViewById(R.id.inout_list_item_to).setVisibility(View.GONE);
                textView = (TextView) v.findViewById(R.id.inout_list_item_duration);
                textView.setText("");
            }

            textView = (TextView) v.findViewById(R.id.inout_list_item_address);
            textView.setText(site.siteName);

            return v;
        }

        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            // The tag is the StopSite set while binding; a null tag does nothing.
            StopSite site = (StopSite) v.getTag();
            if (site == null) {
                return;
            }
            TruckEventPointActivity.start(TruckInOutListActivity.this, EventPointEntity.fromEntity(site, query.truckId));
        }

    }

    @Override
    public void onButtonClick(View v, int action) {
        loadEvents();
    }

    /**
     * Puts in exactly the extras loadEvents reads: the query under EXTRA_DATA and the range under
     * the start and end time keys.
     */
    public static void launch(Context context, TruckEventQuery query, long startTime, long endTime) {
        Intent intent = new Intent(context, TruckInOutListActivity.class);
        intent.putExtra(EXTRA_DATA, query);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        context.startActivity(intent);
    }
}
