/*
 * Shows a fault-report summary screen with badge counts per report state, last week's new and
 * solved counts, and a list of the latest progress records that can be expanded or collapsed.
 * onCreate binds the views in initViews, then loadData sends three independent requests: status
 * counts, latest progress and weekly statistics. Each callback fills its own views and ends the
 * loading and pull-to-refresh state. Records are kept in progressList, and updateProgressCount
 * decides whether the container shows the first record or the placeholder; onProgressCountClick
 * switches between the first record and all of them. Clicks are logged to analytics and then
 * routed to the report list, the online service or the new-report screen.
 */
package com.bratavik.android.truck.manager.module.device_failure_report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.ContactPickerPage;
import com.bratavik.android.truck.manager.api2.BaseApi.ResponseCallback;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureRecord;
import com.bratavik.android.truck.manager.module.device_failure_report.h.FailureStatistics;
import com.bratavik.android.truck.manager.module.device_failure_report.h.ProgressListData;
import com.bratavik.android.truck.manager.module.device_failure_report.api.FeedbackCaseApi;
import com.bratavik.android.truck.manager.module.device_failure_report.api.LatestStatusResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.api.StatisticsResponse;
import com.bratavik.android.truck.manager.module.device_failure_report.cache.DeviceFailureCache;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.view.BadgeView;
import com.bratavik.android.view.GuideView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 报障报修页面
 */
public class SelfServiceActivity extends BaseMonitorActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * 进入不同tab的预定值
     */
    public final static int TAB_ALL = -1;

    /**
     * 进入不同tab的预定值-新报故障
     */

    public final static int TAB_NEW_REPORT = 0;

    /**
     * 进入不同tab的预定值
     */
    public final static int TAB_PROCESSING = 1;
    /**
     * 进入不同tab的预定值
     */
    public final static int TAB_FOLLOWUP = 2;

    /**
     * 进入不同tab的预定值
     */
    public final static int TAB_SOLVE = 3;

    private TextView timeText;// 日期

    private TextView newReportCountText;// 新报故障个数

    private ImageView directionIcon;// 箭头方向

    private TextView solveReportCountText;// 问题已解决

    private TextView progressCountText;// 进度提示个数

    private RelativeLayout progressCountLayout;// 进度提示

    private BadgeView newReportBadge;// tab 新报故障

    private BadgeView processBadge;// tab 正在解决

    private BadgeView followupBadge;// tab 后续跟进

    private BadgeView solveBadge;// tab 问题已解决

    /**
     * Holds either the inflated progress rows or the single placeholder view; it is cleared before
     * every redraw.
     */
    private LinearLayout progressContainer;

    private LayoutInflater inflater;

    /**
     * Taken from the container's first child during initViews, so it can be re-added after
     * removeAllViews has detached it.
     */
    private View placeholderView;// 没有数据时使用的占位符view

    /** 数据缓存在activity范围内使用，不用持久化到本地 */
    public List<FailureRecord> progressList = new ArrayList<FailureRecord>();

    /**
     * Set only by showStatistics with non-null data; while it stays null, onRefresh asks for the
     * weekly statistics again.
     */
    FailureStatistics statistics;

    private PullRefreshLayout refreshLayout;

    /**
     * Inflates one row, using the container for layout parameters without attaching it, then
     * appends it. The record is stored as the row's tag so the click listener can read it back and
     * open its detail dialog.
     */
    private void addProgressItem(FailureRecord data) {
        View progress =
                inflater.inflate(ResourceIds.LayoutIds.item_new_progress, progressContainer, false);
        progress.setTag(data);
        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                FailureRecord record = (FailureRecord) v.getTag();
                showProgressDetail(record);
            }
        });
        final TextView carText =
                (TextView) progress.findViewById(ResourceIds.ViewIds.tv_new_progress_car_num);
        // A record with an empty or null car number shows its gpsNo instead.
        carText.setText(TextUtils.isEmpty(data.carNum) ? data.gpsNo : data.carNum);
        final TextView dateText = (TextView) progress.findViewById(ResourceIds.ViewIds.tv_time);
        dateText.setText(data.getDisplayTime());
        final TextView valueText =
                (TextView) progress.findViewById(ResourceIds.ViewIds.tv_progress_details);
        valueText.setText(data.content);
        progressContainer.addView(progress);
    }

    /**
     * Called from every request callback, so a single loadData may run it up to three times.
     */
    private void hideRefreshing() {
        // 进度设置
        hideLoading();
        // 下拉刷新
        if (refreshLayout != null) {
            refreshLayout.finishPendingRefresh();
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(ResourceIds.StringIds.label_self_service);
    }

    /**
     * Only the first load shows the loading indicator; onRefresh calls the loaders directly and
     * relies on the pull-to-refresh header.
     */
    private void loadData() {
        showLoading(this);// 显示loading//进度
        loadReportCounts();
        loadProgressList();
        loadStatistics();
    }

    private void initViews() {
        inflater = getLayoutInflater();
        progressContainer = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_progress_container);
        // Must run before anything clears the container, or the placeholder reference would be
        // lost.
        placeholderView = progressContainer.getChildAt(0);
        final View showAllView = findViewById(ResourceIds.ViewIds.tv_show_all);
        showAllView.setOnClickListener(this);
        final View newReportView = findViewById(ResourceIds.ViewIds.tv_new_report);
        newReportView.setOnClickListener(this);
        final View processingView = findViewById(ResourceIds.ViewIds.tv_processing);
        processingView.setOnClickListener(this);
        final View followupView = findViewById(ResourceIds.ViewIds.tv_followup);
        followupView.setOnClickListener(this);
        final View solveView = findViewById(ResourceIds.ViewIds.tv_solve);
        solveView.setOnClickListener(this);
        final View onlineServiceView = findViewById(ResourceIds.ViewIds.tv_go_online_service);
        onlineServiceView.setOnClickListener(this);
        final View addView = findViewById(ResourceIds.ViewIds.iv_add_report);
        addView.setOnClickListener(this);
        timeText = (TextView) findViewById(ResourceIds.ViewIds.tv_time);
        newReportCountText =
                (TextView) findViewById(ResourceIds.ViewIds.tv_new_report_count);
        solveReportCountText =
                (TextView) findViewById(ResourceIds.ViewIds.tv_solve_report_count);
        progressCountText = (TextView) findViewById(ResourceIds.ViewIds.tv_progress_count);
        directionIcon = (ImageView) findViewById(ResourceIds.ViewIds.iv_direction);
        progressCountLayout =
                (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_progress_count);
        // 这里disable加载更多
        refreshLayout = (PullRefreshLayout) findViewById(ResourceIds.ViewIds.refresh);
        refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        refreshLayout.setOnRefreshListener(this);
        // 我的报障
        newReportBadge = (BadgeView) findViewById(ResourceIds.ViewIds.tag_new_report);
        processBadge = (BadgeView) findViewById(ResourceIds.ViewIds.tag_process);
        followupBadge = (BadgeView) findViewById(ResourceIds.ViewIds.tag_followup);
        solveBadge = (BadgeView) findViewById(ResourceIds.ViewIds.tag_solve);
        // The guide over the add-report button appears once; the flag is stored in
        // DeviceFailureCache, so later launches skip it.
        if (!DeviceFailureCache.isTipShown()) {
            View guideHintView =
                    getLayoutInflater().inflate(
                            ResourceIds.LayoutIds.guide_hint_view_report,
                            null);
            new GuideView.Builder(this).addGuideWithOffset(addView, guideHintView,
                    1, -108, -90).showCurrent();
            DeviceFailureCache.setTipShown(true);
        }
    }

    /**
     * Fills the four tab badges. Badges update and loading ends only for a successful reply on a
     * live activity, while the error path always ends loading.
     */
    private void loadReportCounts() {
        FeedbackCaseApi.getStatusSum(this,
                new ResponseCallback<StatisticsResponse>() {

                    @Override
                    public void onError2(int errorCode, Throwable ex) {
                        hideRefreshing();
                    }

                    @Override
                    public void onResult(int resultCode, final StatisticsResponse response) {
                        // As in the progress-list callback, response is checked for null here.
                        // The destroyed check keeps a late reply from touching views of a
                        // finished activity.
                        if (!isDestroyed() && response != null && response.isSuccess()) {
                            showBadges(response.getData());
                            hideRefreshing();
                        }
                    }
                });
    }

    /**
     * Replaces progressList with the records from the latest-status reply, then redraws the
     * progress area.
     */
    private void loadProgressList() {
        FeedbackCaseApi.getLatestStatus(this,
                new ResponseCallback<LatestStatusResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable ex) {
                        hideRefreshing();
                    }

                    @Override
                    public void onResult(int resultCode, LatestStatusResponse response) {
                        if (!isDestroyed() && response != null && response.isSuccess()) {
                            final ProgressListData data = response.getData();
                            if (data != null) {
                                final List<FailureRecord> list = data.records;
                                if (list != null) {
                                    // The old list is cleared only when the reply carries a
                                    // non-null record list, so a reply without records leaves the
                                    // previous rows in place.
                                    progressList.clear();
                                    // Null entries are skipped, so the count passed on counts only
                                    // real records. For example, a reply of three records with one
                                    // null gives a count of 2.
                                    for (FailureRecord record : list) {
                                        if (record != null) {
                                            progressList.add(record);
                                        }
                                    }
                                    updateProgressCount(progressList.size());
                                }
                            }
                        }
                        // Runs for every reply, failed or not, unlike the badge callback.
                        hideRefreshing();
                    }
                });
    }

    /**
     * Loads last week's totals. On a request error the summary fields show "--", as long as the
     * activity still exists.
     */
    private void loadStatistics() {
        FeedbackCaseApi.getWeeklyStatusSum(this,
                new ResponseCallback<StatisticsResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable ex) {
                        if (!isDestroyed()) {
                            showEmptyStatistics();
                        }
                        hideRefreshing();
                    }

                    @Override
                    public void onResult(int resultCode, final StatisticsResponse response) {
                        if (!isDestroyed() && response != null && response.isSuccess()) {
                            showStatistics(response.getData());
                        }
                        hideRefreshing();
                    }
                });
    }

    /**
     * Every click is logged first. A click on a TextView is also reported with its visible text,
     * and the tab ids are then mapped to the TAB constants passed to openFailureReportList.
     */
    @Override
    public void onClick(View v) {
        app.monitor.Analytics.onViewClicked(v);
        if (v instanceof TextView) {
            app.monitor.Analytics.reportClick(v, ((TextView) v).getText().toString(), null, "button");
        }
        final int id = v.getId();
        if (ResourceIds.ViewIds.tv_show_all == id) {
            // tab 全部
            ServiceLocator.getService(ContactPickerPage.class).openFailureReportList(
                    this, TAB_ALL);
        } else if (ResourceIds.ViewIds.tv_new_report == id) {
            // tab 新报故障
            ServiceLocator.getService(ContactPickerPage.class).openFailureReportList(
                    this, TAB_NEW_REPORT);
        } else if (ResourceIds.ViewIds.tv_processing == id) {
            // tab 正在处理
            ServiceLocator.getService(ContactPickerPage.class).openFailureReportList(
                    this, TAB_PROCESSING);

        } else if (ResourceIds.ViewIds.tv_followup == id) {
            // tab 后续跟进
            ServiceLocator.getService(ContactPickerPage.class).openFailureReportList(
                    this, TAB_FOLLOWUP);
        } else if (ResourceIds.ViewIds.tv_solve == id) {
            // tab 问题已解决
            ServiceLocator.getService(ContactPickerPage.class).openFailureReportList(
                    this, TAB_SOLVE);
        } else if (ResourceIds.ViewIds.tv_go_online_service == id) {
            // 在线客服
            ServiceLocator.getService(ContactPickerPage.class).openOnlineService(
                    this);
            // The online-service entry sends a second click report, labelled with the
            // online-service string.
            app.monitor.Analytics.reportClick(v,
                    getString(ResourceIds.StringIds.label_online_service), null, "button");
        } else if (ResourceIds.ViewIds.iv_add_report == id) {
            // 需要报障
            app.monitor.Analytics.reportClick(v,
                    getString(ResourceIds.StringIds.label_i_need_to_repairs), null, "button");
            // The add-report button starts CallForRepairsActivity directly instead of going
            // through ServiceLocator.
            Intent toDeviceFailureIntent =
                    new Intent(this, CallForRepairsActivity.class);
            startActivity(toDeviceFailureIntent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_self_service);
        // Views must be bound before loadData, because the callbacks write into the fields set
        // here.
        initViews();
        loadData();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        super.onEventMainThread(holder);
    }

    /**
     * Flips the view's selected state. Selected expands the list to every record, shows the close
     * label and turns the arrow by 180 degrees. Unselected restores the count label saved in the
     * tag by updateProgressCount and shows only the first record again.
     */
    public void onProgressCountClick(View targetView) {
        targetView.setSelected(!targetView.isSelected());
        if (targetView.isSelected()) {
            progressCountText.setText(getString(ResourceIds.StringIds.label_close_all_tab));
            showAllProgress();
            directionIcon.setRotation(180);
        } else {
            // The tag is set only when the count layout was made visible, so without a String tag
            // the current text is kept.
            final Object tag = progressCountText.getTag();
            if (tag != null && tag instanceof String) {
                progressCountText.setText((String) tag);
            }
            showLatestProgress();
            directionIcon.setRotation(0);
        }
    }

    /**
     * Null or empty text is shown as "0", so a missing count never leaves the field blank.
     */
    private void setTextOrZero(TextView v, String text) {
        if (!TextUtils.isEmpty(text)) {
            v.setText(text);
        } else {
            v.setText("0");
        }
    }

    /**
     * A null statistics object leaves the badges as they were. The boolean flags are passed
     * through to FailureStatistics unchanged.
     */
    private void showBadges(FailureStatistics statistics) {
        if (statistics != null) {
            newReportBadge.setText(statistics.getCount0Text(true, true));
            processBadge.setText(statistics.getCount1Text(true));
            followupBadge.setText(statistics.getCount2Text(true));
            solveBadge.setText(statistics.getCount3Text(true, true));
        }
    }

    /**
     * Used only when the weekly request fails.
     */
    private void showEmptyStatistics() {
        timeText.setText("--");
        newReportCountText.setText("--");
        solveReportCountText.setText("--");
    }

    /**
     * Keeps the statistics so later refreshes skip the weekly request. The date range is written
     * as "start ~ end", for example "03.04 ~ 03.10" when both dates are present, and "--" when
     * either one is missing.
     */
    private void showStatistics(FailureStatistics statistics) {
        if (statistics == null) {
            return;
        }
        this.statistics = statistics;
        final String lastMondayDate = statistics.getLastMondayDate();
        final String lastSundayDate = statistics.getLastSundayDate();
        if (!TextUtils.isEmpty(lastMondayDate) && !TextUtils.isEmpty(lastSundayDate)) {
            timeText.setText(String.format("%1$s ~ %2$s", lastMondayDate, lastSundayDate));
        } else {
            timeText.setText("--");
        }
        // These two counts come from the same count accessors as the first and last badges, here
        // with both flags false.
        setTextOrZero(newReportCountText, statistics.getCount0Text(false, false));
        setTextOrZero(solveReportCountText, statistics.getCount3Text(false, false));
    }

    /**
     * Resets the expand toggle to collapsed on every new list, so the arrow and selection match
     * the single row drawn below.
     */
    private void updateProgressCount(int count) {
        progressCountLayout.setSelected(false);
        directionIcon.setRotation(0);
        // With zero or one record there is nothing to expand, so the toggle is hidden. With three
        // records it becomes visible and shows the count label for 3.
        if (count <= 1) {
            progressCountLayout.setVisibility(View.GONE);
        } else {
            progressCountLayout.setVisibility(View.VISIBLE);
            final String text = getString(ResourceIds.StringIds.label_progress_count, count);
            progressCountText.setText(text);
            // The label is also saved as the tag so onProgressCountClick can restore it after
            // collapsing.
            progressCountText.setTag(text);
        }
        // A count of zero shows the placeholder, and any positive count draws only the first
        // record.
        if (count > 0) {
            showLatestProgress();
        } else {
            showPlaceholder();
        }
    }

    /**
     * Rebuilds the container with one row per record, in list order.
     */
    private void showAllProgress() {
        progressContainer.removeAllViews();
        for (FailureRecord data : progressList) {
            addProgressItem(data);
        }
    }

    /**
     * Reads index 0, so progressList must hold at least one record; both callers reach this only
     * after a positive count.
     */
    private void showLatestProgress() {
        progressContainer.removeAllViews();
        addProgressItem(progressList.get(0));
    }

    /**
     * Re-adds the view captured in initViews, which removeAllViews has just detached.
     */
    private void showPlaceholder() {
        progressContainer.removeAllViews();
        progressContainer.addView(placeholderView);
    }

    /**
     * A null record opens nothing. Otherwise the record goes into the dialog's arguments under the
     * key "data", and the dialog is shown with this class's simple name as its tag.
     */
    private void showProgressDetail(FailureRecord data) {
        if (data != null) {
            ProgressDetailsDialog dialog = new ProgressDetailsDialog();
            dialog.getArguments().putSerializable(
                    "data", data);
            dialog.show(getDialogFragmentManager(), SelfServiceActivity.class
                    .getSimpleName());
        }
    }

    /**
     * Badge counts and the progress list are always reloaded. Weekly statistics are requested only
     * until one successful load has stored them, after which the cached values stay on screen.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadReportCounts();
        loadProgressList();
        if (statistics == null) {
            loadStatistics();
        }
    }

    /**
     * Starts this screen from the given activity, with no extras in the intent.
     */
    public static void start(Activity context) {
        Intent toServiceIntent = new Intent(context, SelfServiceActivity.class);
        context.startActivity(toServiceIntent);
    }
}
