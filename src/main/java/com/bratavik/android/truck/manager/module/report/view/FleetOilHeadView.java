/*
 * Builds a detached header view with total and average fleet oil texts, a consumption line chart
 * and a reverse button. The constructor inflates the layout once and caches its children.
 * bindOilData fills the texts, configures the chart and feeds it a series built in two steps:
 * buildChartEntries lays out one empty slot per month or per day, and fillOilValues fills those
 * slots from server rows by month or day number.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.FleetOilLineChartDataEntity;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.github.mikephil.charting.formatter.XAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FleetOilHeadView {

    private View headView;
    private Context context;
    private TextView allOilText;
    private TextView avgOilText;
    private ReportsLineChart oilChart;
    private ImageView reverseButton;

    private static final int BAR_LABEL_COUNT = 4;
    private static final int AXIS_LABEL_COUNT = 5;
    private static final int NO_VALUE = -1;

    public FleetOilHeadView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Starts at the period's first unit and adds one entry per step. For chartType 0 it resets to
     * the first month of the timestamp's year and steps by month, with entry type 1. For chartType
     * 1 it resets to day 1 of that month and steps by day, with type 2. Any other type steps by
     * day from the timestamp itself.
     */
    private List<ReportsLineChart.DateValueItem> buildChartEntries(int chartType, long timestamp) {
        List<ReportsLineChart.DateValueItem> result = new ArrayList<>();
        int days = ReportsCenterUtils.getDaysInMonthOrYear(chartType, timestamp);
        Calendar calendar = Calendar.getInstance();
        // The timestamp is in seconds, while Calendar needs milliseconds.
        calendar.setTimeInMillis(timestamp * 1000);
        if (chartType == 0) {
            // Only the month is reset, so the day of month is kept. Starting on the 31st, monthly
            // steps clamp to shorter month ends; this is harmless because yearly entries are keyed
            // by month alone.
            calendar.set(Calendar.MONTH, calendar.getActualMinimum(Calendar.MONTH));
        } else if (chartType == 1) {
            calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        }
        for (int i = 0; i < days; i++) {
            ReportsLineChart.DateValueItem value = new ReportsLineChart.DateValueItem(context);
            // Calendar months are zero-based, so stored months run from 1 to 12.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DATE);
            value.setMonth(month);
            value.setDay(day);
            if (chartType == 0) {
                calendar.add(Calendar.MONTH, 1);
                value.setType(1);
            } else {
                calendar.add(Calendar.DATE, 1);
                value.setType(2);
            }
            result.add(value);
        }
        return result;
    }

    /**
     * Keys each row by String.valueOf(timeFormat), so a duplicate timeFormat keeps the last row's
     * value. A row with timeFormat 5 fills May in a yearly chart or the 5th in a monthly one.
     * Slots with no row or an empty value get 0, and a non-numeric value makes Float.valueOf throw
     * NumberFormatException.
     */
    private List<ReportsLineChart.DateValueItem> fillOilValues(List<FleetOilLineChartDataEntity.FleetOilListData> oilList, int chartType, long timestamp) {
        Map<String, String> map = new HashMap<>();
        for (FleetOilLineChartDataEntity.FleetOilListData data : oilList) {
            map.put(String.valueOf(data.getTimeFormat()), data.getOilConsumption());
        }

        List<ReportsLineChart.DateValueItem> chartEntries = buildChartEntries(chartType, timestamp);
        for (ReportsLineChart.DateValueItem item : chartEntries) {
            String tmpKey = null;
            // For any other chartType the key stays null. String.valueOf never yields a null map
            // key, so every slot then gets 0.
            if (chartType == 1) {
                tmpKey = String.valueOf(item.getDay());
            } else if (chartType == 0) {
                tmpKey = String.valueOf(item.getMonth());
            }
            String tmpValue = map.get(tmpKey);
            if (!TextUtils.isEmpty(tmpValue)) {
                item.setValue(Float.valueOf(tmpValue));
            } else {
                item.setValue(0.0f);
            }
        }
        return chartEntries;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the view is not attached, so root layout_ attributes are ignored
        // until the caller adds it with its own params.
        headView = inflater.inflate(ReportResources.LayoutRes.fragment_fleet_oil_head_view, null);
        allOilText = headView.findViewById(ReportResources.IdRes.fleet_all_oil_value);
        avgOilText = headView.findViewById(ReportResources.IdRes.fleet_avg_oil_value);
        oilChart = headView.findViewById(ReportResources.IdRes.oil_line_chart);
        reverseButton = headView.findViewById(ReportResources.IdRes.ecu_reverse);
    }

    public View getHeadView() {
        return headView;
    }

    /**
     * Returns without changes when oilData or its list is null, so the previous figures and chart
     * stay on screen.
     */
    public void bindOilData(FleetOilLineChartDataEntity oilData, final int chartType, final long timestamp) {
        if (oilData != null && oilData.getOilConsumptionList() != null) {
            allOilText.setText(ReportsCenterUtils.formatValueOrUnknown(context, oilData.getAllOil(), 11));
            avgOilText.setText(ReportsCenterUtils.formatValueOrUnknown(context, oilData.getAvgOil(), 11));
            oilChart.setLimitLines(BAR_LABEL_COUNT, false);
            oilChart.setXAxisValueFormatter(new XAxisValueFormatter() {
                @Override
                public String getXValue(String original, int index, ViewPortHandler viewPortHandler) {
                    // Daily charts pass 10 and other charts pass 3. Each index that fails
                    // ReportsCenterUtils.isLastPageOfCount gets an empty label, so only some x
                    // positions are labelled.
                    int labels = chartType == 1 ? 10 : 3;
                    int months = ReportsCenterUtils.getDaysInMonthOrYear(chartType, timestamp);
                    return ReportsCenterUtils.isLastPageOfCount(index, months, labels) ? original : "";
                }
            });
            oilChart.setYAxisLine(true, 1);
            oilChart.setYAxisMaxFactor(1.0f);
            oilChart.setYAxisLabels(AXIS_LABEL_COUNT, true);
            oilChart.setChartData(fillOilValues(oilData.getOilConsumptionList(), chartType, timestamp),
                    NO_VALUE, chartType == 1 ? 2 : 3);
        }
    }

    /**
     * A null listener is ignored, so this cannot clear an existing listener.
     */
    public void setReverseClickListener(View.OnClickListener listener) {
        if (listener != null) {
            reverseButton.setOnClickListener(listener);
        }
    }

    public void setReverseIcon(int resid) {
        reverseButton.setImageResource(resid);
    }
}
