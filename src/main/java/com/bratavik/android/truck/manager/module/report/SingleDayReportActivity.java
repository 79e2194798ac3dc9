/*
 * Single-day detail screen. It reads truck, driver, result type, date and name from the intent,
 * fills a summary header with either mileage or work time, and lists the day's entries, each row
 * showing a time and an address. Tapping a row opens a further single-day report through
 * NavigationService, passing truckId, date, endOfDay and name. Subclasses implement requestData.
 * initContent also sets the base class's empty view, refresh layout and list view fields by fixed
 * ids.
 */
package com.bratavik.android.truck.manager.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

/**
 * 单天的报表详情
 * 里程 工作时间详情界面,依照类型的不同分别显示不同的数据
 */
abstract class SingleDayReportActivity<E> extends BaseReportListActivity<E> {
    private final static String DASH = "-";
    private final static String DOUBLE_SPACE = "  ";
    private TextView dateView;
    private TextView nameView;
    private TextView typeView;
    private TextView valueView;
    private TextView unitView;
    private TextView secondaryUnitView;
    private TextView secondaryValueView;
    private LinearLayout headerLayout;
    protected String truckId;
    protected String driverId;
    protected long date;
    protected int resultType;
    protected long endOfDay;
    protected String name;

    /**
     * Result type 1 gets the work-time title; any other value gets the mileage title.
     */
    private String getTitleText() {
        if (resultType == 1) {
            return getString(ReportResources.StringRes.driver_work_time_detail);
        } else {
            return  getString(ReportResources.StringRes.mileage_detail);
        }
    }

    private void bindSummary(Intent intent) {
        dateView.setText(DateTimeUtils.formatUsLocale(date, "yyyy年MM月dd日"));
        nameView.setText(name);
        if (resultType == 0) {
            typeView.setText(ReportsCenterUtils.ReportItem.MILEAGE.getLabel());
            unitView.setText(getString(ReportResources.StringRes.unit_km));
            String mileage = intent.getStringExtra("mileage");
            // A mileage of "-1" hides the whole summary header, and a null or empty value shows
            // "0".
            if("-1".equals(mileage)){
                headerLayout.setVisibility(View.GONE);
            }else{
                headerLayout.setVisibility(View.VISIBLE);
            }
            valueView.setText(TextUtils.isEmpty(mileage) ? "0" : mileage);
            secondaryUnitView.setVisibility(View.GONE);
            secondaryValueView.setVisibility(View.GONE);
        } else if (resultType == 1) {
            typeView.setText(ReportsCenterUtils.ReportItem.WORK_TIME.getLabel());
            unitView.setText(getString(ReportResources.StringRes.unit_hour));
            secondaryUnitView.setText(getString(ReportResources.StringRes.unit_min));
            // A missing extra gives 0, and -1 hides the summary header.
            long workTime = intent.getLongExtra("workTime", 0);
            if (-1L == workTime) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }
            long[] hoursAndMinutes = ReportsCenterUtils.toHoursAndMinutes(workTime);
            long hours = hoursAndMinutes[0];
            long minutes = hoursAndMinutes[1];
            // Hours and minutes are split so that a zero part is hidden. For example, 0 h 45 min
            // shows only "45" with the minute unit, 2 h 0 min shows only "2" with the hour unit,
            // and 2 h 15 min shows both.
            if (hours == 0) {
                unitView.setVisibility(View.GONE);
                valueView.setVisibility(View.GONE);
                secondaryUnitView.setVisibility(View.VISIBLE);
                secondaryValueView.setVisibility(View.VISIBLE);
            } else if (minutes == 0) {
                unitView.setVisibility(View.VISIBLE);
                valueView.setVisibility(View.VISIBLE);
                secondaryUnitView.setVisibility(View.GONE);
                secondaryValueView.setVisibility(View.GONE);
            } else {
                unitView.setVisibility(View.VISIBLE);
                valueView.setVisibility(View.VISIBLE);
                secondaryUnitView.setVisibility(View.VISIBLE);
                secondaryValueView.setVisibility(View.VISIBLE);
            }
            valueView.setText(String.valueOf(hours));
            secondaryValueView.setText(String.valueOf(minutes));
        }
    }

    private void bindItem(TextView timeView, TextView addressView, SingleDayReportsEntity entity) {
        StringBuilder time = new StringBuilder();
        // Result type 7 shows the start date, a dash, the end time and the duration. The times are
        // Unix seconds, so a row from 08:00 to 09:30 passes 5400 to formatDuration. Every other
        // type shows only the start date.
        if (resultType == 7) {
            time.append(DateTimeUtils.formatUnixSeconds(entity.getStartTime(), "yyyy年MM月dd日"));
            time.append(DASH);
            time.append(DateTimeUtils.formatUnixSeconds(entity.getEndTime(), "HH:mm"));
            time.append(DOUBLE_SPACE);
            time.append(ReportsCenterUtils.formatDuration(this, entity.getEndTime() - entity.getStartTime()));
        } else {
            time.append(DateTimeUtils.formatUnixSeconds(entity.getStartTime(), "yyyy年MM月dd日"));
        }
        timeView.setText(time.toString());
        addressView.setText(entity.getAddress());
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, ReportResources.LayoutRes.single_day_detail_activity, null);
    }

    @Override
    protected View createItemView(int position, View convertView) {
        // A recycled row view is reused; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = View.inflate(this, ReportResources.LayoutRes.day_report_item, null);
        }
        TextView timeView = (TextView) convertView.findViewById(ReportResources.IdRes.text_view_time);
        TextView addressView = (TextView) convertView.findViewById(ReportResources.IdRes.text_view_address);
        // The cast assumes the adapter holds SingleDayReportsEntity items.
        bindItem(timeView, addressView, (SingleDayReportsEntity) getAdapter().getItem(position));
        return convertView;
    }

    @Override
    protected int getListViewId() {
        return ReportResources.IdRes.list_view;
    }

    @Override
    protected int getRefreshLayoutId() {
        return ReportResources.IdRes.refresh_layout;
    }

    @Override
    protected void initContent() {
       Intent intent  = getIntent();
        driverId = intent.getStringExtra("driverId");
        truckId = intent.getStringExtra("truckId");
        // Missing extras default to result type 0 and the current time.
        resultType = intent.getIntExtra("resultType", 0);
        date = intent.getLongExtra("date", System.currentTimeMillis());
        // The end of the period (type 2) that contains date; it is passed on when a row is opened.
        endOfDay = ReportsCenterUtils.getPeriodEnd(date, 2);
        name = intent.getStringExtra("name");
        dateView = (TextView) findViewById(ReportResources.IdRes.text_view_date);
        nameView = (TextView) findViewById(ReportResources.IdRes.text_view_name);
        typeView = (TextView) findViewById(ReportResources.IdRes.text_view_type);
        valueView = (TextView) findViewById(ReportResources.IdRes.text_view_value);
        unitView = (TextView) findViewById(ReportResources.IdRes.text_view_unit);
        secondaryValueView = (TextView) findViewById(ReportResources.IdRes.text_view_secondary_value);
        secondaryUnitView = (TextView) findViewById(ReportResources.IdRes.text_view_secondary_unit);
        headerLayout = (LinearLayout) findViewById(ReportResources.IdRes.day_report_header);
        // These base-class fields are assigned from fixed ids, which do not depend on
        // getEmptyViewId or getListViewId.
        emptyView = (EmptyView) findViewById(ReportResources.IdRes.empty_view);
        refreshLayout = findViewById(ReportResources.IdRes.refresh_layout);
        listView = findViewById(ReportResources.IdRes.list_view);
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        titleBar.setTitle(getTitleText(), TitleBar.POS_MIDDLE);
        bindSummary(intent);
        // Shows the progress dialog and requests page 1.
        loadData(true);
    }

    @Override
    protected void onItemSelected(Object item, int position) {
        ServiceLocator.get(NavigationService.class).openSingleDayReport(SingleDayReportActivity.this, (SingleDayReportsEntity) item
                , truckId, date, endOfDay, name);
    }

    @Override
    protected String getPageTitle() {
        return getTitleText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    @Override
    protected View createHeaderView() {
        return null;
    }
}
