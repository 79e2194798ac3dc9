/*
 * Shows the truck safety-event report: two headline counters for overspeed and fatigue driving,
 * plus a ranked list of event types under a header bar that selects the time range. onCreate wires
 * the views, restores the header state from the launching intent and calls loadEventReports. That
 * method sends the header bar's range, in seconds, to ReportApi, and the same load runs whenever
 * the header bar's left or right arrow is pressed. Both response callbacks dismiss the loading
 * indicator and end in showEventReports, which fills the counters and rank list when data arrives
 * or falls back to showLoadError on null.
 */
package com.bratavik.android.truck.manager.module.report;

import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.MessageDialogFragment2;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.TimeUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.module.report.entity.VehicleTruckEventEntity;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.VehicleTruckEventResponse;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.view.RankProgressItemView;
import com.bratavik.android.truck.manager.module.report.view.ReportsDateBar;
import com.bratavik.android.truck.manager.module.report.view.ReportsHeaderBar;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DensityUtils;
import com.bratavik.android.view.NumRunningTextView;
import com.chinawayltd.android.ClickTrackAspect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.concurrent.TimeUnit;

/**
 * 数据报表安全事件页面
 */
public class TruckEventReportsActivity extends ServerResponseFragment<VehicleTruckEventResponse> implements
        ReportsDateBar.OnLeftOrRightClickListener {

    /**
     * View fields are assigned in onCreate and initRankLayout, before the first request is sent,
     * so the response callbacks can rely on them being set.
     */
    private ProgressBar loadingProgress;
    private TitleBar titleBar;
    private ReportsHeaderBar headerBar;
    private NumRunningTextView overspeedValueView;
    private NumRunningTextView fatigueValueView;
    private LinearLayout rankListLayout;
    private RelativeLayout rankTopLayout;
    private TextView overspeedTipView;

    private static final int DAYS_PER_WEEK = 7;
    private static final String[] WEEK_DAY_LABELS = {"周一", "周二", "周三", "周四", "周五", "周六", "周天"};
    private TextView fatigueTipView;


    /**
     * The back button closes the page; the click is reported to both click trackers, one before
     * finish() and one after.
     */
    private void initTitleBar() {
        titleBar = TitleBar.attach(this);
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackAspect.trackClick(v);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Clicks on the top row are only recorded by the click trackers and trigger no other action.
     */
    private void initRankLayout() {
        rankListLayout = (LinearLayout) findViewById(R.id.rank_list_layout);
        rankTopLayout = (RelativeLayout) findViewById(R.id.rank_top_layout);
        rankTopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackAspect.trackClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_truck_event_report_title);
    }

    /**
     * showLoading runs before the request is sent, so the indicator is up before either callback
     * can dismiss it. The range comes from the header bar at call time, with pair.first as the
     * start and pair.second as the end, both in seconds.
     */
    private void loadEventReports() {
        showLoading(false);
        Pair<Long, Long> pair = headerBar.getTimeRange(TimeUnit.SECONDS);
        ReportApi.requestTruckEventReport(this, pair.first, pair.second, new ResponseCallback<VehicleTruckEventResponse>(
                this));
    }

    /**
     * A network-unavailable toast appears only when NetErrorChecker classifies the status code
     * that way. Every error then goes through showEventReports(null), which adds its own failure
     * toast and resets the counters.
     */
    @Override
    public void onRequestError(int statusCode, Throwable error) {
        dismissLoading();
        if (NetErrorChecker.isNetUnavailable(statusCode)) {
            ToastUtils.showShortRes(this, R.string.label_net_work_not_available);
        }
        showEventReports(null);
    }

    /**
     * Only a successful, non-null response reaches the data path; a null body and an unsuccessful
     * body both end in showEventReports(null). For the single code 6227003, the server's own
     * message is toasted before the generic failure handling runs.
     */
    @Override
    public void onServerResponse(int statusCode, VehicleTruckEventResponse response) {
        dismissLoading();
        if (response != null) {
            if (response.isSuccess()) {
                showEventReports(response.getData());
            } else {
                if (response.getCode() == 6227003) {
                    ToastUtils.showMessage(this, response.getMessage());
                }
                showEventReports(null);
            }
        } else {
            showEventReports(null);
        }
    }

    /**
     * Both counters get the placeholder text and every rank row is removed, so no numbers from an
     * earlier range stay on screen after a failed load.
     */
    private void showLoadError() {
        overspeedValueView.setText(R.string.label_default_value);
        fatigueValueView.setText(R.string.label_default_value);
        rankListLayout.removeAllViews();
        ToastUtils.showMessage(this, "获取数据失败");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.truck_event_report_activity);

        // The header bar is fully configured (back button hidden, channel 1 selected, date view
        // redrawn) before this page is registered as its arrow listener.
        initTitleBar();
        headerBar = (ReportsHeaderBar) findViewById(R.id.report_header_bar);
        headerBar.setBackBtnVisibility(View.GONE);
        headerBar.setCurrentChannelIndex(1);
        headerBar.updateDateView();
        headerBar.setOnLeftOrRightClickListener(this);

        //卡片设置
        overspeedValueView = (NumRunningTextView) findViewById(R.id.total_left_value);
        fatigueValueView = (NumRunningTextView) findViewById(R.id.total_right_value);
        TextView leftMiddleTextView = (TextView) findViewById(R.id.left_middle_text);
        TextView rightMiddleTextView = (TextView) findViewById(R.id.right_middle_text);
        // Each card title gets a help icon at its right with 5dp padding; tapping the left title
        // opens the overspeed tip and the right title opens the fatigue tip.
        leftMiddleTextView.setText(R.string.speeding);
        leftMiddleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tip_help, 0);
        leftMiddleTextView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
        ((TextView) findViewById(R.id.left_value_unit)).setText(R.string.label_event_unit);
        rightMiddleTextView.setText(R.string.label_security_tired_driving);
        rightMiddleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tip_help, 0);
        rightMiddleTextView.setCompoundDrawablePadding(DensityUtils.dp2px(this, 5));
        ((TextView) findViewById(R.id.right_value_unit)).setText(R.string.label_event_unit);
        leftMiddleTextView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                ClickTrackAspect.trackClick(view);
                showTipDialog(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        rightMiddleTextView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                ClickTrackAspect.trackClick(view);
                showTipDialog(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // initRankLayout must run before the first load, because both showEventReports and
        // showLoadError use rankListLayout.
        initRankLayout();
        // The header state from the intent is restored first, so the first load asks for the range
        // the header bar shows.
        ReportNavigator.restoreHeaderState(headerBar, getIntent());
        loadEventReports();
    }

    /**
     * Both arrows trigger a reload for whatever range the header bar holds when the listener is
     * called.
     */
    @Override
    public void onLeftClicked(View view) {
        loadEventReports();
    }

    @Override
    public void onRightClicked(View view) {
        loadEventReports();
    }

    /**
     * Any app event is passed to handleAppEvent and then closes this page, whatever its kind.
     */
    @Override
    public void onEventMainThread(AppEvent event) {
        handleAppEvent(event);
        finish();
    }

    /**
     * Builds a one-button message dialog whose text is the overspeed tip when isOverSpeed is true
     * and the fatigue tip otherwise. The dialog is shown with an empty tag.
     */
    private void showTipDialog(boolean isOverSpeed) {
        String overSpeedTip = getString(R.string.label_truck_event_over_speed_tip);
        String tiredTip = getString(R.string.label_truck_event_tired_tip);
        MessageDialogFragment2 dialog = new MessageDialogFragment2();
        dialog.setMessage(isOverSpeed ? overSpeedTip : tiredTip);
        dialog.setConfirmText("知道了");
        ComponentUtils.showDialogFragment(dialog, getDialogFragmentManager(), "");
    }

    /**
     * Rebuilds the rank list from the fixed values and names arrays in this method, not from the
     * response; index i of values pairs with index i of names. Every row shares one progress
     * maximum, the result of TimeUtils.max over the first eight values. A negative entry, such as
     * the last one (-1), shows the placeholder; any other entry is put into the rank format string
     * and rendered as HTML, so 905 is shown through that formatter as "905".
     */
    private void fillRankItems() {
        // Clearing first keeps rows from piling up each time a load succeeds.
        rankListLayout.removeAllViews();
        int maxValue = TimeUtils.max(1290, 905, 863, 539, 209, 55, 20, 12);
        int[] values = {1290, 905, 863, 539, 209, 55, 20, 12, 6, -1};
        String[] names = {"进出区域", "危险驾驶", "疲劳驾驶报警", "急刹车", "急加速", "左车道偏离", "闭眼", "急减速", "打哈欠",
                "超速报警"};

        for (int i = 0; i < values.length; i++) {
            RankProgressItemView item = new RankProgressItemView(this);
            item.setLabelTitle(names[i]);
            if (values[i] < 0) {
                item.setRightVale(R.string.label_default_value);
            } else {
                item.setRightVale(Html.fromHtml(String.format(getResources().getString(
                        R.string.label_reports_security_rank_formatter), String.valueOf
                        (values[i]))));
            }
            item.setProgressbarMax(maxValue);
            item.setProgressbarValue(values[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rankListLayout.addView(item, lp);

        }
    }

    /**
     * A negative counter is treated as not available and shows the placeholder. Otherwise
     * startRunning is given 0.0 as the start and the value's text, so an overspeed of 12 runs
     * toward "12".
     */
    private void showEventReports(VehicleTruckEventEntity reports) {
        if (reports != null) {
            //超速
            int overspeed = reports.overspeed;
            if (overspeed < 0) {
                overspeedValueView.setText(R.string.label_default_value);
            } else {
                overspeedValueView.startRunning(0.0f, String.valueOf(overspeed),
                        500, 0, 0);
            }

            //疲劳
            int fatigueDriving = reports.fatigueDriving;
            if (fatigueDriving < 0) {
                fatigueValueView.setText(R.string.label_default_value);
            } else {
                fatigueValueView.startRunning(0.0f, String.valueOf(fatigueDriving),
                        500, 0, 0);
            }

            // The rank list is rebuilt only when data arrived; on null it is cleared by
            // showLoadError instead.
            fillRankItems();
        } else {
            showLoadError();
        }
    }
}
