/*
 * Shows the alarms of the truck whose id comes in the launching Intent. It asks for them through
 * EventNoticeApi.getAlarmList, and the answer comes back in onServerResponse or onError2. A
 * non-empty answer gets a new AlarmInfoAdapter, which is set on the ListView together with a
 * header showing the alarm count. The same adapter handles item clicks by opening
 * TruckEventPointActivity. Pull-to-refresh and the error view's retry button both request the list
 * again. Load-more is disabled and its callback does nothing.
 */
package com.bratavik.android.truck.manager.module.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.events.detail.AlarmEvent;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.notice.AlarmListResponse;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.utils.DimensionUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import app.monitor.Analytics;

import java.util.List;

public class TruckAlarmInfoActivity extends BaseEventActivity<AlarmListResponse> implements EmptyView.ButtonClickListener, OnRefreshLoadMoreListener {

    private ListView listView;

    private PullRefreshLayout refreshLayout;

    private EmptyViewController stateView;

    private String truckId;

    /**
     * The height is converted from 172dp to pixels once, when the class is loaded, and is shared
     * by every instance.
     */
    private static final int headerHeight = DimensionUtils.dpToPxSystem(172);

    private TextView emptyText;

    /**
     * The header is kept so that addHeaderView runs only once across refreshes; calling it again
     * would add a second header.
     */
    private View headerView;

    public static void start(Context context, String truckId) {
        Intent intent = new Intent(context, TruckAlarmInfoActivity.class);
        intent.putExtra("extra.truck.id", truckId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_alarm_info_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews calls setContentView and creates stateView, and initData uses stateView, so
        // this order is required.
        initViews();
        initData();
    }

    private class AlarmInfoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<AlarmEvent> alarms;

        AlarmInfoAdapter(List<AlarmEvent> entityList) {
            alarms = entityList;
        }

        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public Object getItem(int position) {
            return alarms.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position itself is used as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.truck_alarm_info_item, parent, false);
            }
            final AlarmEvent alarmEvent = (AlarmEvent) getItem(position);
            // The views are looked up again on every bind; the row keeps no holder.
            TextView itemName = (TextView) convertView.findViewById(R.id.truck_alarm_info_item_name);
            TextView itemStatus = (TextView) convertView.findViewById(R.id.truck_alarm_info_item_status);
            itemName.setText(alarmEvent.getTypeLabelResId());
            itemName.setCompoundDrawablesWithIntrinsicBounds(alarmEvent
                            .getIconResId(),
                    0, 0, 0);
            itemStatus.setText(alarmEvent.getLabelResId());
            // The divider is hidden on the last row only.
            convertView.findViewById(
                    R.id.truck_alarm_info_item_divider).setVisibility(
                    position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            Analytics.onItemViewClicked(parent, view, position, id);
            // The item is read from parent's adapter rather than from alarms. Once a header is
            // added, ListView wraps the adapter and counts the header in the position, so the
            // wrapper maps the position to the right item. For the header, which was added without
            // data, it returns null, which is why the null check follows.
            Object item = parent.getAdapter().getItem(position);
            if (item == null) {
                return;
            }
            TruckEventPointActivity.start(TruckAlarmInfoActivity.this,
                    EventPointEntity.fromEntity(item, truckId));
        }
    }

    /**
     * This stays empty because load-more is disabled in initViews.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        requestAlarms();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        super.onEventMainThread(event);
    }

    private void initData() {
        stateView.showLoading();
        // truckId is read again on each call, because the retry button also comes through
        // initData.
        truckId = getIntent().getStringExtra("extra.truck.id");
        requestAlarms();
    }

    private void initViews() {
        setContentView(R.layout.truck_alarm_info_activity);
        listView = (ListView) findViewById(R.id.truck_alarm_info_list);
        emptyText = (TextView) findViewById(R.id.truck_alarm_info_empty);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.truck_alarm_info_refresh);
        // Refresh is enabled and load-more is disabled.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        stateView = EmptyViewController.wrap(listView);
    }

    private void requestAlarms() {
        EventNoticeApi.getAlarmList(this, truckId, new ServerResponseFragment.WeakResponseCallback<>(this));
    }

    @Override
    public void onServerResponse(int firstPageNum, AlarmListResponse response) {
        // Content is shown first. An empty list then hides the ListView and shows the separate
        // emptyText view instead.
        stateView.showContent();
        List<AlarmEvent> alarms = response.getData();
        if (alarms.isEmpty()) {
            showEmpty();
        } else {
            final AlarmInfoAdapter alarmInfoAdapter = new AlarmInfoAdapter(alarms);
            View headerView = this.headerView;
            if (headerView == null) {
                headerView = getLayoutInflater().inflate(R.layout.truck_alarm_info_header, null);
                headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
                listView.addHeaderView(headerView);
                this.headerView = headerView;
            }
            TextView headerText = (TextView) headerView.findViewById(R.id.truck_alarm_info_warn_amount);
            // The header shows how many alarms came back; for example, three alarms show "3".
            headerText.setText(String.valueOf(alarms.size()));
            listView.setAdapter(alarmInfoAdapter);
            listView.setOnItemClickListener(alarmInfoAdapter);
        }
        // The refresh is finished on both the empty and the non-empty path, and also in onError2.
        refreshLayout.finishPendingRefresh();
    }

    @Override
    public void onError2(int firstPageNum, Throwable e) {
        // This activity is passed as the button listener, so retry leads to onButtonClick and then
        // initData.
        stateView.showError(firstPageNum, false, this);
        refreshLayout.finishPendingRefresh();
    }

    @Override
    public void onButtonClick(View view, int buttonId) {
        initData();
    }

    private void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }

}
