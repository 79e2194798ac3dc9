package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.module.report.ReportChartListActivity;
import com.bratavik.android.truck.manager.view.ReportsLineChart;

import java.util.List;

/**
 * Detail list of one driver's report (chart header, one row per period) under the names the
 * ui.reports driver list uses: the list, chart header and paging are those of
 * {@link ReportChartListActivity}; each of its hooks calls the hook of the same role here.
 */
public abstract class BaseDriverReportsListActivity extends ReportChartListActivity {

    /** Period of one row (0 year, 1 month, else day); the periodType of the range. */
    protected int timeUnit;

    /** Date type of the range (the dateType extra). */
    protected int queryDateType;

    /** Header text at the top right (the name of whom the report is about). */
    protected TextView headerTitleView;

    protected ReportsLineChart lineChart;

    /** Line under the chart, shown with it. */
    protected View chartLegendView;

    @Override
    protected final void loadArguments() {
        super.loadArguments();
        readIntentExtras();
    }

    /** Reads the launching extras (the range ones are read already). */
    protected void readIntentExtras() {
        timeUnit = periodType;
        queryDateType = dateType;
    }

    @Override
    protected final View createHeaderView() {
        return onCreateHeaderView();
    }

    protected View onCreateHeaderView() {
        View header = super.createHeaderView();
        headerTitleView = topRightText;
        lineChart = chart;
        chartLegendView = separatorLine;
        return header;
    }

    @Override
    protected final View createItemView(int position, View convertView) {
        return getItemView(position, convertView);
    }

    protected abstract View getItemView(int position, View convertView);

    @Override
    protected final void onItemSelected(Object item, int position) {
        onItemClick(item, position);
    }

    protected void onItemClick(Object item, int position) {
    }

    /** Whether a row opens the detail of its period (see isValidResultType). */
    protected boolean isItemClickable() {
        return isValidResultType();
    }

    @Override
    protected final List<ReportsLineChart.DateValueItem> getChartEntries() {
        return buildChartData();
    }

    /** One chart point per period of the range, with the values of the rows shown. */
    protected abstract List<ReportsLineChart.DateValueItem> buildChartData();

    protected ListAdapter getListAdapter() {
        return getAdapter();
    }

    @Override
    protected final void requestData(int pageSize, int page, boolean refresh) {
        loadData(pageSize, page, refresh);
    }

    protected abstract void loadData(int type, int pageSize, boolean isRefresh);

    @Override
    protected final void onRefreshStart() {
        onSetupViews();
    }

    /** Runs when a pull to refresh starts, before page 1 is asked for again. */
    protected void onSetupViews() {
    }

    protected void updateListState(boolean refresh, List data) {
        onDataLoaded(refresh, data);
    }

    /** Label of a row cut short by the range start or end (see getDateLabel). */
    protected String formatCenterText(long time) {
        return getDateLabel(time);
    }
}
