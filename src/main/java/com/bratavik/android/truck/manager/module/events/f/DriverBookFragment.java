/*
 * Shows a paged, pull-to-refresh list of truck trip records, each with plate or alias, start and
 * end times, mileage and an alarm summary. Each page of PAGE_SIZE is requested through
 * EventNoticeApi with a cursor in cursorId and cursorTime; when both are zero the request counts
 * as the first page and its result replaces the list, otherwise it is appended. onRequestSuccess
 * and onRequestError update the shared items list, the adapter and the header decoration, and
 * switch the status view between loading, empty, error and content. Tapping a row or its alarm
 * area opens another screen and sets suppressRefresh, so the next time the fragment becomes
 * visible it skips the reload once.
 */
package com.bratavik.android.truck.manager.module.events.f;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.adapter.BaseViewHolder;
import com.bratavik.android.truck.manager.adapter.GenericAdapter;
import com.bratavik.android.truck.manager.module.events.AppResources;
import com.bratavik.android.truck.manager.module.events.AppResources.DimenRes;
import com.bratavik.android.truck.manager.module.events.AppResources.StringRes;
import com.bratavik.android.truck.manager.module.events.TruckAlarmInfoActivity;
import com.bratavik.android.truck.manager.module.events.TruckEventListActivity;
import com.bratavik.android.truck.manager.module.events.TruckEventPointActivity;
import com.bratavik.android.truck.manager.module.events.decoration.GroupHeaderDecoration;
import com.bratavik.android.truck.manager.module.events.detail.AlarmEvent;
import com.bratavik.android.truck.manager.module.events.detail.EventListData;
import com.bratavik.android.truck.manager.module.events.detail.EventPointEntity;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.module.events.notice.EventListResponse;
import com.bratavik.android.truck.manager.module.events.notice.EventNoticeApi;
import com.bratavik.android.truck.manager.module.events.utils.EventsUtils;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.ui.BaseRequestFragment;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.EmptyViewController;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.List;

public class DriverBookFragment extends BaseRequestFragment<EventListResponse> implements OnRefreshLoadMoreListener {
    private static final int PAGE_SIZE = 20;

    private GenericAdapter<TruckEventQuery> adapter;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter, which gets it at construction and in replaceItems, and
     * by the decoration; it is cleared only when a first-page result arrives.
     */
    private List<TruckEventQuery> items = new ArrayList<>();
    /**
     * Server time from the latest response. Rows use it as the reference for relative times and as
     * the end point of trips that have no end time yet.
     */
    private long queryTime;
    /**
     * Cursor for the next request, taken from the last item's start and end times in onLoadMore;
     * both zero means first page.
     */
    private long cursorId;
    private long cursorTime;
    private GroupHeaderDecoration itemDecoration;

    private AliasOptionEntity aliasOption;
    private EmptyViewController statusView;

    /**
     * paused is set in onPause and cleared at the end of onResume, so onResume can tell a return
     * from a first start; resumed is never cleared once set.
     */
    private boolean paused;
    private boolean resumed;
    /**
     * Set by row and alarm clicks, consumed by the next setUserVisibleHint(true).
     */
    private boolean suppressRefresh;

    @Override
    public void onRequestSuccess(int requestCode, EventListResponse result) {
        // Ends the refresh or load-more indicator before any branch, so it stops on failures too.
        refreshLayout.finishPendingRefresh();
        if (result == null || !result.isSuccess()) {
            handleError(requestCode);
            return;
        }
        EventListData data = result.getData();
        if (data == null) {
            handleError(requestCode);
            return;
        }
        // Stored before the adapter rebinds, because binding reads queryTime.
        queryTime = data.time;
        List<TruckEventQuery> addItems = data.list;
        int count = addItems == null ? 0 : addItems.size();
        // Runs before the empty check, so an empty first page shows both the no-more-data toast
        // and the empty view; an empty later page shows the toast and keeps the existing rows.
        onLoadFinished(count);
        if (count == 0 && isFirstPage()) {
            showEmptyState();
            return;
        }
        hideLoadingState();
        // Reached with count zero only on a later page, where load-more stays off and the list is
        // unchanged.
        refreshLayout.setEnableLoadMore(count > 0);
        if (isFirstPage()) {
            items.clear();
        }
        if (addItems != null) {
            items.addAll(addItems);
        }
        adapter.replaceItems(items);
        // The decoration receives the same list and queryTime to place its group headers.
        itemDecoration.setItems(items, queryTime);
    }

    @Override
    public void onRequestError(int requestCode, Throwable error) {
        refreshLayout.finishPendingRefresh();
        handleError(requestCode);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Ignored while the full-screen loading state is shown, so a second request cannot start.
        if (statusView.isLoading()) {
            return;
        }

        if (!items.isEmpty()) {
            TruckEventQuery last;
            last = items.get(items.size() - 1);
            if (last != null) {
                // The last item's startTime becomes cursorId and its endTime becomes cursorTime.
                // If both are zero, isFirstPage becomes true and the result will replace the list
                // instead of appending to it.
                cursorId = last.startTime;
                cursorTime = last.endTime;
                requestData();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragmet_truck_books, container, false);
        // initViews must run first, because initData shows the loading state and the callbacks use
        // refreshLayout and adapter directly.
        initViews(view);
        initData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The alias option is re-read only after a pause. It is replaced when none was held, or
        // when the new option value differs, and then every row rebinds with it.
        if (paused) {
            BaseSingleEntityResponse response = SessionStore.getAliasOptions();
            if (response != null) {
                AliasOptionEntity newOption = (AliasOptionEntity) response.getData();

                if (aliasOption == null ||
                        (newOption != null && newOption.getOption() != aliasOption.getOption())) {
                    aliasOption = newOption;
                    adapter.notifyDataSetChanged();
                }
            }
        }
        paused = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The list reloads from the first page only once the fragment has been resumed at least
        // once; before that, the request from initData covers the first load.
        if (isVisibleToUser) {
            if (resumed) {
                if (suppressRefresh) {
                    suppressRefresh = false;
                } else {
                    showLoadingState();
                    resetCursor();
                    requestData();
                }
            }
        }
    }

    private void initData() {
        // Alias option read once at creation; onResume refreshes it later.
        BaseSingleEntityResponse response = SessionStore.getAliasOptions();
        if (response != null) {
            this.aliasOption = (AliasOptionEntity) response.getData();
        }
        showLoadingState();
        requestData();
    }

    private void initViews(View root) {
        refreshLayout = root.findViewById(AppResources.IdRes.refresh);
        // Enabled here, but showLoadingState in initData disables both gestures until the first
        // response arrives.
        refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView = root.findViewById(AppResources.IdRes.rv_content);

        adapter = new GenericAdapter<TruckEventQuery>(getActivity(), items, AppResources.LayoutRes.item_driver_book) {
            @Override
            public void bindItem(BaseViewHolder holder, TruckEventQuery item) {
                holder.clearText(AppResources.IdRes.tv_car_license, AppResources.IdRes.tv_company_name,
                        AppResources.IdRes.tv_alias_time, AppResources.IdRes.tv_start_time, AppResources.IdRes.tv_end_time_or_driving,
                        AppResources.IdRes.tv_mileage);
                DriverBookFragment.this.bindTruckItem(holder, item);
            }
        };
        adapter.setOrientation(recyclerView, "vertical");

        itemDecoration = new GroupHeaderDecoration(getContext());
        recyclerView.addItemDecoration(itemDecoration);

        // Wraps the recycler view so it can be swapped for loading, empty or error views.
        statusView = EmptyViewController.wrap(recyclerView);
    }

    private void bindTruckItem(BaseViewHolder holder, final TruckEventQuery query) {
        // Also clears the alert text, so a recycled holder shows nothing stale from another trip.
        holder.clearText(0, AppResources.IdRes.tv_car_license,
                AppResources.IdRes.tv_company_name,
                AppResources.IdRes.tv_alias_time,
                AppResources.IdRes.tv_start_time,
                AppResources.IdRes.tv_end_time_or_driving,
                AppResources.IdRes.tv_mileage,
                AppResources.IdRes.tv_alert_content);

        // Default 2 falls to the branch that shows both plate and alias when no alias option is
        // loaded.
        int option = 2;
        // Without an alias, only the plate is shown, whatever the option is.
        if (TextUtils.isEmpty(query.aliasName)) {
            holder.setText(AppResources.IdRes.tv_car_license, query.carNum);
        } else {
            if (aliasOption != null) {
                option = aliasOption.getOption();
            }
            // 0: car number only, 1: alias only, otherwise both
            switch (option) {
                case 0:
                    holder.setText(AppResources.IdRes.tv_car_license, query.carNum);
                    break;
                case 1:
                    holder.setText(AppResources.IdRes.tv_car_license, query.aliasName);
                    break;
                default:
                    holder.setText(AppResources.IdRes.tv_car_license, query.carNum);
                    holder.setText(AppResources.IdRes.tv_company_name, query.aliasName);
                    break;
            }
        }
        String time;
        // A trip with no end time (zero or negative) is formatted with queryTime as both ends;
        // otherwise its end time is formatted against queryTime.
        if (query.endTime <= 0) {
            time = DateTimeUtils.formatRelativeDayBetween(getContext(), queryTime, queryTime);
        } else {
            time = query.formatEndTime(getContext(), queryTime);
        }
        holder.setText(AppResources.IdRes.tv_alias_time, time);
        holder.setText(AppResources.IdRes.tv_mileage, EventsUtils.formatOrInvalid(getActivity(), query.mileage));
        bindStartTime(holder, query);
        bindDriving(holder, query);
        bindAlarm(holder, query);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Keeps the next visible hint from resetting the cursor and reloading after the
                // user returns from the detail screen.
                suppressRefresh = true;
                TruckEventListActivity.start(getActivity(), query);
                Analytics.reportClick(v, getString(StringRes.truck_statics_truck_homepage_mileage), null, null);
            }
        });
    }

    private void bindDriving(BaseViewHolder holder, TruckEventQuery query) {
        // Only an endTime of exactly zero shows the driving icon and label; a negative value takes
        // the end-time text branch.
        if (query.endTime == 0) {
            holder.setVisibility(View.VISIBLE, AppResources.IdRes.iv_driving_car);
            holder.setText(AppResources.IdRes.tv_end_time_or_driving, getString(StringRes.truck_driving_detail_driving));
        } else {
            String time = query.endTimeText(getContext());
            holder.setVisibility(View.GONE, AppResources.IdRes.iv_driving_car);
            holder.setText(AppResources.IdRes.tv_end_time_or_driving, time);
        }
    }

    private void bindStartTime(BaseViewHolder holder, TruckEventQuery query) {
        String endDate;
        if (query.endTime <= 0) {
            // For a trip still running, the date of queryTime stands in for the end date.
            endDate = DateTimeUtils.formatUnixSeconds(queryTime, "MM/dd");
        } else {
            endDate = query.endDate();
        }
        // When the start date and end date differ, the start date is appended to the time in a
        // smaller size. For example, a start text of length 5 gives a span from 5 to the end
        // covering " (", the date and ")".
        boolean differentDay = !TextUtils.equals(query.startDate(), endDate);
        String startTime = query.startTimeText(getContext());
        if (differentDay) {
            int start = startTime.length();
            String text = startTime + " (" + query.startDate() + ")";
            SpannableString spannable = new SpannableString(text);
            int end = text.length();
            spannable.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(DimenRes.ysf_text_size_12)),
                    start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setSpannableText(AppResources.IdRes.tv_start_time, spannable);
        } else {
            holder.setText(AppResources.IdRes.tv_start_time, startTime);
        }
    }

    private void bindAlarm(BaseViewHolder holder, final TruckEventQuery query) {
        // The alarm area is hidden when there are no alarms, and its click listener is set only
        // when it is shown.
        if (query.alarmTotalCount <= 0) {
            holder.setVisibility(View.GONE, AppResources.IdRes.rl_alter_group);
        } else {
            holder.setVisibility(View.VISIBLE, AppResources.IdRes.rl_alter_group);
            // Two or more alarms use the label_alarm_hint format with the joined labels and the
            // total count; exactly one shows the labels alone.
            if (query.alarmTotalCount >= 2) {
                String content = getString(StringRes.label_alarm_hint, joinAlarmLabels(query.alarmList), query.alarmTotalCount);
                holder.setText(AppResources.IdRes.tv_alert_content, content);
            } else {
                holder.setText(AppResources.IdRes.tv_alert_content, joinAlarmLabels(query.alarmList));
            }
            View view = holder.findView(AppResources.IdRes.rl_alter_group);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    suppressRefresh = true;
                    int alarmTotal = query.alarmTotalCount;
                    // One alarm opens the point screen for the first entry in alarmList; more than
                    // one opens the alarm list for the truck.
                    if (alarmTotal == 1) {
                        TruckEventPointActivity.start(getActivity(), EventPointEntity.fromEntity(query.alarmList.get(0), query.truckId));
                    } else if (alarmTotal > 1) {
                        TruckAlarmInfoActivity.start(getActivity(), query.truckId);
                    }
                    Analytics.reportClick(v, getString(StringRes.truck_statics_truck_homepage_alarm), null, null);
                }
            });
        }
    }

    /**
     * Builds one label per alarm from its type text followed by its level text. An alarm with
     * either resource id 0 adds nothing and no separator. For example, alarms A, (missing ids), C
     * give "A，C", because the comma follows A and is skipped after the empty middle entry.
     */
    private String joinAlarmLabels(List<AlarmEvent> alarmList) {
        final StringBuilder builder = new StringBuilder();
        int size = alarmList.size();
        for (int i = 0; i < size; i++) {
            AlarmEvent alarm = alarmList.get(i);
            int typeRes = alarm.getTypeLabelResId();
            int levelRes = alarm.getLabelResId();
            String text;
            if (typeRes == 0 || levelRes == 0) {
                text = "";
            } else {
                text = getString(typeRes) + getString(levelRes);
            }
            builder.append(text);
            if (i < size - 1 && !TextUtils.isEmpty(text)) {
                builder.append("，");
            }
        }
        return builder.toString();
    }

    private void requestData() {
        // Sends the current cursor with the fixed page size; the result comes back through
        // onRequestSuccess or onRequestError.
        EventNoticeApi.getTripEventList(getActivity(), PAGE_SIZE, cursorId, cursorTime,
                new WeakFragmentCallback<>(this));
    }


    private void resetCursor() {
        // Zeroing both fields makes isFirstPage true, so the next result replaces the list.
        cursorId = 0;
        cursorTime = 0;
    }

    private void onLoadFinished(int count) {
        // A zero count turns off load-more and shows a no-more-data toast; any other count turns
        // it back on.
        if (count == 0) {
            refreshLayout.setEnableLoadMore(false);
            ToastUtils.showMessage(getActivity(), getString(StringRes.label_no_more_data));
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    private void hideLoadingState() {
        if (statusView != null) {
            statusView.showContent();
        }
        if (refreshLayout != null) {
            // Undoes the gesture lock from showLoadingState. onRequestSuccess then sets load-more
            // again from the page count.
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        }
    }

    private void showEmptyState() {
        if (statusView != null) {
            // Refresh stays enabled so the user can pull to try again from the empty view.
            statusView.showEmptyView(0, StringRes.label_no_msg);
        }
        if (refreshLayout != null) {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        }
    }

    private void handleError(int requestCode) {
        // The full error view appears only when nothing has been loaded; otherwise the rows stay
        // and a toast reports the failure.
        if (items.isEmpty()) {
            showErrorState(requestCode);
        } else {
            hideLoadingState();
            ToastUtils.showMessage(getContext(), getString(StringRes.message_net_error_and_try_again));
        }
    }

    private void showErrorState(int requestCode) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        }
        if (statusView != null) {
            // Retry keeps the current cursor, so after a failed later page it asks for the same
            // page again.
            statusView.showError(requestCode, false, new EmptyView.ButtonClickListener() {
                @Override
                public void onButtonClick(View button, int code) {
                    showLoadingState();
                    requestData();
                }
            });
        }
    }

    private boolean isFirstPage() {
        // True only when both cursor fields are zero.
        return (cursorId == 0 && cursorTime == 0);
    }

    private void showLoadingState() {
        if (statusView != null) {
            statusView.showLoading();
        }
        if (refreshLayout != null) {
            // Both gestures are disabled while loading; onRefresh and onLoadMore also check
            // isLoading.
            refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        }
    }

    public void dismissStatus() {
        // Requires onCreateView to have run, since statusView is created in initViews.
        statusView.showContent();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull during the full-screen loading state is ignored; otherwise the cursor resets and
        // the first page is requested.
        if (statusView.isLoading()) {
            return;
        }
        resetCursor();
        requestData();
    }
}
