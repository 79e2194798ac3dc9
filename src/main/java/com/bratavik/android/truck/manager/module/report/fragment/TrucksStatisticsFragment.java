/*
 * Shows a fleet ranking for one report type over a date range: a paged list of trucks, a header
 * with totals or averages, and a trend chart; only report codes 0, 2 and 10 fetch data. reload
 * resets to page 1 and fires three independent requests, whose callbacks fill the list through the
 * base class, the header through the show and hide helpers, and the chart through showTrendChart,
 * dropping results that arrive while the fragment is not resumed. Drawn rows without a known state
 * are queued to a bound ResolveTruckServerService. ReportsListHolder events from EventBus are
 * merged off the main thread into serviceStates, which decides whether a row shows its value or an
 * out-of-date button. The service is bound from onCreate to onDestroy and EventBus is registered
 * from onResume to onPause; pendingRefresh, needsRefresh and serviceStates carry the re-resolve
 * cycle after the user opens the out-of-date dialog.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.thread.ThreadPoolManager;
import app.monitor.Analytics;

import com.bratavik.android.truck.manager.DemoFeature;
import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.OutOfDateServiceLoader;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.module.report.BaseReportsListFragment;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.AvgOilConsumptionEntity;
import com.bratavik.android.truck.manager.net.entity.DeviceInfoEntity;
import com.bratavik.android.truck.manager.module.report.entity.SingleTruckReportsListEntity;
import com.bratavik.android.truck.manager.net.entity.reports.TotalOilConsumptionEntity;
import com.bratavik.android.truck.manager.module.report.entity.TruckReportsRankingEntity;
import com.bratavik.android.truck.manager.module.report.entity.TrucksMonthMileageEntity;
import com.bratavik.android.truck.manager.module.report.entity.TrucksTotalMileageEntity;
import com.bratavik.android.truck.manager.module.report.entity.TrucksYearMileageEntity;
import com.bratavik.android.truck.manager.module.report.api.AvgOilConsumptionResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.SingleTruckReportsListResponse;
import com.bratavik.android.truck.manager.module.report.api.TotalOilConsumptionResponse;
import com.bratavik.android.truck.manager.module.report.api.TruckRankingPageResponse;
import com.bratavik.android.truck.manager.module.report.api.TrucksMonthMileageResponse;
import com.bratavik.android.truck.manager.module.report.api.TrucksTotalMileageResponse;
import com.bratavik.android.truck.manager.module.report.api.TrucksYearMileageResponse;
import com.bratavik.android.truck.manager.module.report.data.ReportsListHolder;
import com.bratavik.android.truck.manager.module.report.helper.ReportNavigator;
import com.bratavik.android.truck.manager.module.report.helper.TruckReportMenuController;
import com.bratavik.android.truck.manager.module.report.service.ResolveTruckServerService;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.TruckServiceOutOfDateEntity;
import com.bratavik.android.truck.manager.service.BaseResolveQueenTaskService;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.ReportsLineChart;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrucksStatisticsFragment extends ReportListFragment<TruckReportsRankingEntity> {

    /**
     * Sentinel compared against the oil consumption strings; a match prints the unknown label
     * instead of a number.
     */
    private static final String UNKNOWN_VALUE = "-1";

    /**
     * Header views, looked up once in createHeaderView. The show helpers and hideHeadViews switch
     * which of them is visible, so they must be bound before any summary or trend callback runs.
     */
    TextView headTitle;

    TextView headSubTitle;

    LinearLayout headDetailLayout;

    TextView headDetailOne;

    TextView headDetailTwo;

    TextView headDetailThree;

    LinearLayout headChartLayout;

    ReportsLineChart headLineChart;

    View headView;

    /**
     * Code of the selected report item as given by ReportItem.getCode. Codes 0, 2 and 10 are the
     * only ones that trigger list, summary and trend requests here, while formatRankValue and
     * createItemView also branch on other codes.
     */
    private int reportType = 0;

    /**
     * All report items, used to map a code to its label in initConditionBar and a label back to
     * its code in onConditionChanged.
     */
    private ReportsCenterUtils.ReportItem[] reportTypes = ReportsCenterUtils.ReportItem.values();

    /**
     * Compared with the inherited dateType. Only TYPE_MONTH and TYPE_YEAR are tested explicitly;
     * any other value falls into the else branches, which show a single header line and skip the
     * trend request.
     */
    private static final int TYPE_DAY = 1;

    private static final int TYPE_MONTH = 2;

    private static final int TYPE_YEAR = 3;

    /**
     * Truck id to plate number, read from the local database in loadTruckNumbers. It is the
     * fallback name when a ranking entry carries no truck number.
     */
    private Map<String, String> truckNumbers = new HashMap<>();

    /**
     * Truck id to service state. 0 makes the row show the state button, and a click then opens the
     * out-of-date dialog; 1 shows the value; a missing key means not resolved yet. It is written
     * from the background task and read on the main thread, hence the synchronized map.
     */
    private volatile Map<String, Integer> serviceStates = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Holds the data list of the latest successful ranking response before it is handed to
     * handleLoadedData.
     */
    private List<TruckReportsRankingEntity> rankingEntities;

    private TruckReportMenuController controller;

    private ResolveTruckServerService resolveService;

    /**
     * Set when the user opens the out-of-date dialog from a row. onResume turns it into
     * needsRefresh so states are resolved again after returning.
     */
    private boolean pendingRefresh = false;

    /**
     * While true, createItemView queues every row it draws to resolveService even when a state is
     * cached. The next ReportsListHolder event clears it together with serviceStates.
     */
    private boolean needsRefresh = false;

    /**
     * When true, becoming visible again through onHiddenChanged also calls markPendingRefresh.
     */
    private boolean refreshOnShow = false;

    /**
     * Read from the login data in initViews; a demo account hides the status label on every row.
     */
    private boolean demoAccount;

    /**
     * Report type seen by the previous list response. resetIfTypeChanged compares it with
     * reportType to drop cached states and pending resolve tasks that belong to another report.
     */
    private int lastReportType = reportType;

    /**
     * Merges a ReportsListHolder into serviceStates on a worker thread, then redraws the list on
     * the main thread so bindServiceState picks up the new states.
     */
    private static class StatisticsUpdateTask extends AsyncTask<ReportsListHolder, Void, Void> {

        private TrucksStatisticsFragment fragment;

        StatisticsUpdateTask(TrucksStatisticsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected Void doInBackground(ReportsListHolder... params) {
            ReportsListHolder holder = params[0];
            // applyOutOfDateStates is synchronized on the fragment, so holders arriving close
            // together are merged one after the other.
            if (fragment != null) {
                fragment.applyOutOfDateStates(holder);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The view may be gone by the time the work finishes; in that case the adapter is not
            // touched.
            if (fragment == null || fragment.isViewDestroyed()) {
                return;
            }
            fragment.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Restores the time range from the arguments, hides the condition area of the bar and pushes
     * the current date range and report label to the callback.
     */
    private void initConditionBar() {
        readTimeArguments();
        ((ReportActivity) getActivity()).getConditionBar().setConditionVisibility(View.GONE);
        ((ReportActivity) getActivity()).getConditionBar().setConditionCheckable(false);
        ReportsConditionBar.ConditionCallback callback = getConditionBar();
        // Without a condition callback, only the visibility and checkable changes above take
        // effect.
        if (callback == null) {
            return;
        }

        callback.onDateSelected(ReportsConditionBar.LOWER_DATE_LIMIT);
        callback.onTimeRangeChanged(dateType, startTime, endTime, true);
        String conditionName = null;
        // The loop keeps the last item whose code equals reportType; with no match, null is passed
        // as the condition name.
        for (ReportsCenterUtils.ReportItem type : reportTypes) {
            if (type.getCode() == this.reportType) {
                conditionName = type.getLabel();
            }
        }
        callback.onConditionChanged(conditionName, 0);
    }

    /**
     * Sets the title and hides the right item. It is run again from onHiddenChanged because the
     * title bar belongs to the activity, not to this fragment.
     */
    private void initTitleBar() {
        TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.setTitle(getString(ReportResources.StringRes.label_mileage_rank), TitleBar.POS_MIDDLE);
        titleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The back click finishes the activity only when isRefreshable() returns false;
                // otherwise the click is just logged.
                if (!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Both views are reset first because list rows are recycled. Only a state of exactly 0 swaps
     * the value for the state button, so unresolved (null) and 1 both show the value.
     */
    private void bindServiceState(TextView stateButton, TextView value, TruckReportsRankingEntity info) {
        stateButton.setVisibility(View.GONE);
        value.setVisibility(View.VISIBLE);

        Integer serviceStatus = serviceStates.get(info.getTruckId());
        if (serviceStatus != null && serviceStatus == 0) {
            stateButton.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
        }
    }

    /**
     * Demo accounts and report types other than 2 and 10 hide the label. For 2 and 10, a
     * professional-edition truck with CAN bus hides it, and one without shows the no-hardware text
     * wired to an alarm request. Any other truck shows it wired to an oil request, with the text
     * chosen from CAN bus presence and the trial countdown.
     */
    private void bindStatusView(TextView statusView, TruckReportsRankingEntity data) {
        if (demoAccount) {
            statusView.setVisibility(View.GONE);

        } else {
            DeviceInfoEntity deviceInfo = data.getDeviceInfoEntity();
            // Missing device info counts as no CAN bus.
            boolean hasCanBus = deviceInfo != null && deviceInfo.isHasCanBus();
            
            if (reportType == 2 ||
                    reportType == 10) {
                if (data.isProfessionalEdition()) {
                    if (hasCanBus) {
                        statusView.setVisibility(View.GONE);

                    } else {
                        statusView.setText(ReportResources.StringRes.no_hardware_installed);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Analytics.onViewClicked(view);
                                // The 202 code and the report label are passed through to the
                                // navigation service as given.
                                ServiceLocator.get(NavigationService.class).sendAlarmRequest(getActivity(), 202, getString(ReportResources.StringRes.label_etc_summary_report));
                            }
                        });
                    }

                } else {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Analytics.onViewClicked(view);
                            ServiceLocator.get(NavigationService.class).sendOilRequest(getActivity(), 202, getString(ReportResources.StringRes.label_etc_summary_report));
                        }
                    });

                    if (hasCanBus) {
                        // Example: with CAN bus and a countdown of 5 the label reads on probation;
                        // at 0 or below it asks for the upgrade.
                        if (data.getTrailCountDown() > 0) {
                            statusView.setText(ReportResources.StringRes.on_probation);

                        } else {
                            statusView.setText(ReportResources.StringRes.need_upgrade_to_major);
                        }

                    } else {
                        statusView.setText(ReportResources.StringRes.no_hardware_installed);
                    }
                }

            } else {
                statusView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills truckNumbers from the local database for the id returned by EnvUtils.getReversedToken.
     * Entries for the same truck id are overwritten; none are removed.
     */
    private void loadTruckNumbers() {
        String userId = EnvUtils.getReversedToken();
        List<Truck> trucks = OrmDBUtils.getTruckList(getDbHelper().getTruckDao(), userId);
        for (Truck truck : trucks) {
            truckNumbers.put(truck.getTruckId(), truck.getCarNum());
        }
    }

    /**
     * Requests the trend series for the header chart; the ranked rows themselves come from
     * requestData.
     */
    private void requestRanking() {
        ResponseCallback callback = new ResponseCallback<SingleTruckReportsListResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                // Dismisses the progress dialog, then passes an empty list so the chart still gets
                // zero-valued slots for the period.
                dismissProgressDialog();
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                showTrendChart(new ArrayList<SingleTruckReportsListEntity>());
            }

            @Override
            public void onResult(int status, SingleTruckReportsListResponse singleTruckReportsListResponse) {
                // Responses arriving while the fragment is not resumed are dropped. A null or
                // unsuccessful response also draws the empty slots.
                if (!isResumed()) {
                    return;
                }
                if (singleTruckReportsListResponse != null && singleTruckReportsListResponse.isSuccess()) {
                    List<SingleTruckReportsListEntity> trendData = singleTruckReportsListResponse.getData();
                    showTrendChart(trendData);

                } else {
                    showTrendChart(new ArrayList<SingleTruckReportsListEntity>());
                }
            }
        };

        // The trend is fetched only for year and month ranges and for types 0, 2 and 10. Otherwise
        // no request goes out and chart visibility is left to the summary callbacks.
        int chartGroup = toChartGroup(dateType);
        if (dateType == TYPE_YEAR || dateType == TYPE_MONTH) {
            if (reportType == 0) {
                ReportApi.getVehicleTotalDetailInAll(getActivity(), startTime, endTime, reportType, chartGroup, callback);
            } else if (reportType == 2) {
                ReportApi.getMotorcadeAvgOilConsumptionDetail(getActivity(), startTime, endTime, chartGroup, callback);
            } else if (reportType == 10) {
                ReportApi.getMotorcadeOilConsumptionDetail(getActivity(), startTime, endTime, chartGroup, callback);
            }
        }
    }

    /**
     * Builds the value text. The sentinel -1 gives the unknown label, -2 gives the mileage_short
     * text, and anything else is the trimmed number plus the unit. Year and month ranges show a
     * label with a bold value through showHeadSubText; other ranges show a plain single line. A
     * null entity leaves the header unchanged.
     */
    private void showAvgOilConsumption(AvgOilConsumptionEntity data) {
        StringBuilder builder = new StringBuilder();
        if (data != null) {
            String avgOilValue = data.getAvgOilConsumption();
            if (UNKNOWN_VALUE.equals(avgOilValue)) {
                builder.append(getString(ReportResources.StringRes.unknow_value));

            } else if ("-2".equals(avgOilValue)) {
                builder.append(getString(ReportResources.StringRes.mileage_short));

            } else {
                builder.append(ReportsCenterUtils.trimDecimal(data.getAvgOilConsumption()));
                // The suffix follows the current reportType, which is 2 when requestSummary took
                // this path.
                builder.append(unitSuffix(reportType));
            }

            if (dateType == TYPE_YEAR) {
                showHeadSubText(formatLabelValue(getString(ReportResources.StringRes.trucks_year_avg_oil_consumption), builder.toString()));
            } else if (dateType == TYPE_MONTH) {
                showHeadSubText(formatLabelValue(getString(ReportResources.StringRes.trucks_month_avg_oil_consumption), builder.toString()));
            } else {
                showHeadText(getString(ReportResources.StringRes.trucks_avg_oil_consumption) + builder.toString());
            }
        }

    }

    /**
     * Follows the same layout rules as showAvgOilConsumption but checks one sentinel: -1 prints
     * the unknown label, and any other value is trimmed and given the unit of the current report
     * type.
     */
    private void showTotalOilConsumption(TotalOilConsumptionEntity data) {
        StringBuilder builder = new StringBuilder();
        if (UNKNOWN_VALUE.equals(data.getTotalOilConsumption())) {
            builder.append(getString(ReportResources.StringRes.unknow_value));

        } else {
            builder.append(ReportsCenterUtils.trimDecimal(data.getTotalOilConsumption()));
            builder.append(unitSuffix(reportType));
        }

        if (dateType == TYPE_YEAR) {
            showHeadSubText(formatLabelValue(getString(ReportResources.StringRes.trucks_year_total_oil_consumption), builder.toString()));
        } else if (dateType == TYPE_MONTH) {
            showHeadSubText(formatLabelValue(getString(ReportResources.StringRes.trucks_month_total_oil_consumption), builder.toString()));
        } else {
            showHeadText(getString(ReportResources.StringRes.trucks_total_oil_consumption) + builder.toString());
        }
    }

    /**
     * Fills the three detail slots with total, daily average and per-truck monthly average
     * mileage, each as a label plus a bold formatted value.
     */
    private void showMonthMileage(TrucksMonthMileageEntity data) {
        CharSequence all = formatLabelValue(getString(ReportResources.StringRes.month_all_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getAllMileage()));

        CharSequence avgDay = formatLabelValue(getString(ReportResources.StringRes.day_avg_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getAvgDayMileage()));

        CharSequence avgMonth = formatLabelValue(getString(ReportResources.StringRes.truck_avg_month_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getTruckAvgMonthMileage()));

        showHeadDetails(all, avgDay, avgMonth);
    }

    /**
     * Used when the range is neither a year nor a month. No trend is requested for those ranges,
     * so showHeadText hiding the chart matches that.
     */
    private void showTotalMileage(TrucksTotalMileageEntity data) {
        CharSequence text = getString(ReportResources.StringRes.all_mileage) +
                ReportsCenterUtils.formatMileage(getActivity(), data.getAllMileage());

        showHeadText(text);
    }

    /**
     * Year counterpart of showMonthMileage: total, monthly average and per-truck yearly average
     * mileage.
     */
    private void showYearMileage(TrucksYearMileageEntity data) {
        CharSequence all = formatLabelValue(getString(ReportResources.StringRes.year_all_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getAllMileage()));

        CharSequence avgMonth = formatLabelValue(getString(ReportResources.StringRes.month_avg_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getAvgMonthMileage()));

        CharSequence avgYear = formatLabelValue(getString(ReportResources.StringRes.truck_avg_year_mileage),
                ReportsCenterUtils.formatMileage(getActivity(), data.getTruckAvgYearMileage()));

        showHeadDetails(all, avgMonth, avgYear);
    }

    /**
     * Restarts from page 1 and fires three independent requests: the ranked list through
     * reloadList, the header summary and the trend chart. They may complete in any order. The
     * header helpers do not hide a chart the trend already made visible for year and month ranges.
     */
    private void reload(boolean loadingOrRefresh) {
        setPageIndex(1);
        // The flag controls only the progress dialog; the requests are the same either way.
        if (loadingOrRefresh) {
            showProgressDialog(getActivity());
        }
        reloadList();
        requestSummary();
        requestRanking();
    }

    /**
     * Picks the header request from reportType and, for mileage, from dateType. Types other than
     * 0, 2 and 10 request nothing, and the header keeps its last content.
     */
    private void requestSummary() {
        if (reportType == 0) {
            if (dateType == TYPE_YEAR) {
                requestYearMileage();

            } else if (dateType == TYPE_MONTH) {
                requestMonthMileage();

            } else {
                requestTotalMileage();
            }

        } else if (reportType == 2) {
            requestAvgOil();

        } else if (reportType == 10) {
            requestTotalOil();
        }
    }

    /**
     * A page 1 response replaces the list, so states cached for the old rows are dropped. Later
     * pages keep them, so rows already resolved are not queued again.
     */
    private void clearStatesIfReset(int pageIndex) {
        if (pageIndex == 1) {
            serviceStates.clear();
        }
    }

    /**
     * Lays out one slot per step of the period starting at startTime, then puts each data point
     * into the slot with the same month (month-grained range) or the same month and day. Slots
     * with no data keep the item's default value. A null list does nothing, leaving the chart as
     * it was.
     */
    private void showTrendChart(List<SingleTruckReportsListEntity> data) {
        int dateRangeType = ReportsCenterUtils.getDateRangeType(startTime, endTime, dateType);
        if (data != null) {
            List<ReportsLineChart.DateValueItem> items = new ArrayList<>();

            // daysInPeriod is the slot count whatever the grain; for a month-grained range each
            // step below advances one month.
            int daysInPeriod = ReportsCenterUtils.getDaysInPeriod(dateType, startTime);

            int dataSize = data.size();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);

            for (int i = 0; i < daysInPeriod; i++) {
                ReportsLineChart.DateValueItem item = new ReportsLineChart.DateValueItem(getActivity());
                item.setType(dateRangeType);

                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                item.setMonth(month);
                item.setDay(day);

                items.add(item);

                // Range type 1 is plotted per month, otherwise per day
                if (dateRangeType == 1) {
                    calendar.add(Calendar.MONTH, 1);
                } else {
                    calendar.add(Calendar.DATE, 1);
                }
            }

            for (int i = 0; i < dataSize; i++) {
                SingleTruckReportsListEntity entity = data.get(i);
                // Entity times are in seconds, so they are scaled to milliseconds for Calendar.
                calendar.setTimeInMillis(entity.getDateTime() * 1000L);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // Slots are matched on month and day only, not on year. For mileage (type 0),
                // points landing in the same slot are added: 12.5 and 7.5 on one day give 20.0.
                // For the oil types a later point replaces the earlier one. The break stops at the
                // first matching slot.
                for (ReportsLineChart.DateValueItem item : items) {
                    if (dateRangeType == 1) {

                        if (item.getMonth() == month) {
                            if (reportType == 0) {
                                item.setValue(sumFloat(item.getValue(), rankValueOf(entity)));
                            } else {
                                item.setValue(rankValueOf(entity));
                            }
                            break;
                        }

                    } else {
                        if (item.getMonth() == month && item.getDay() == day) {
                            if (reportType == 0) {
                                item.setValue(sumFloat(item.getValue(), rankValueOf(entity)));
                            } else {
                                item.setValue(rankValueOf(entity));
                            }
                            break;
                        }
                    }
                }
            }

            // A period with no slots hides the chart instead of drawing an empty one.
            if (daysInPeriod == 0) {
                headChartLayout.setVisibility(View.GONE);

            } else {
                headChartLayout.setVisibility(View.VISIBLE);
                headLineChart.setChartData(items, reportType, dateType);
            }
        }
    }

    /**
     * hideHeadViews also hides the chart, which suits the ranges where requestRanking sends no
     * trend request.
     */
    private void showHeadText(@NonNull CharSequence text) {
        hideHeadViews();
        headTitle.setVisibility(View.VISIBLE);
        headTitle.setText(text);
    }

    private void showHeadSubText(@NonNull CharSequence text) {
        // The sub-text style sits above the trend chart, so the chart keeps its current visibility.
        int chartVisibility = headChartLayout.getVisibility();
        // Example: if the trend callback already made the chart visible, it stays visible after
        // the summary arrives; if it hid the chart for an empty period, the chart stays hidden.
        hideHeadViews();
        headChartLayout.setVisibility(chartVisibility);
        headSubTitle.setVisibility(View.VISIBLE);
        headSubTitle.setText(text);
    }

    /**
     * Used for the three-value mileage header. Unlike showHeadSubText, it forces the chart area
     * visible whatever the trend callback did.
     */
    private void showHeadDetails(@NonNull CharSequence one, @NonNull CharSequence two, @NonNull CharSequence three) {
        hideHeadViews();
        headDetailLayout.setVisibility(View.VISIBLE);
        headChartLayout.setVisibility(View.VISIBLE);
        headDetailOne.setText(one);
        headDetailTwo.setText(two);
        headDetailThree.setText(three);
    }

    /**
     * Runs on a worker thread. Each ranked truck found in the out-of-date list gets its state from
     * applyServiceState, and the other ranked trucks get 1. With no ranked trucks, each
     * out-of-date entry is applied on its own; with no out-of-date list, each ranked truck gets 1.
     * Example: ranking [A, B] with one entry for B gives A=1 and B set from B's days.
     */
    private synchronized void applyOutOfDateStates(ReportsListHolder holder) {
        List<TruckReportsRankingEntity> rankingList = holder.getRankingList();
        List<TruckServiceOutOfDateEntity> outOfDateList = holder.getOutOfDateList();
        if (outOfDateList != null && outOfDateList.size() > 0) {
            if (rankingList != null && rankingList.size() > 0) {
                for (TruckReportsRankingEntity rankingEntity : rankingList) {
                    for (TruckServiceOutOfDateEntity outOfDateEntity : outOfDateList) {
                        String truckId = rankingEntity.getTruckId();
                        // Entries checked before the match write 1 for this truck, and the match
                        // then overwrites it, so the position of the match in the list does not
                        // change the outcome.
                        if (!TextUtils.isEmpty(truckId) && truckId.equals(outOfDateEntity.getTruckId())) {
                            applyServiceState(outOfDateEntity);
                            break;
                        }
                        serviceStates.put(rankingEntity.getTruckId(), 1);
                    }
                }

            } else {
                for (TruckServiceOutOfDateEntity outOfDateEntity : outOfDateList) {
                    applyServiceState(outOfDateEntity);
                }
            }

        } else if (rankingList != null && rankingList.size() > 0) {
            for (TruckReportsRankingEntity rankingEntity : rankingList) {
                serviceStates.put(rankingEntity.getTruckId(), 1);
            }
        }
    }

    /**
     * Runs on each list response. When the report type differs from the last response, pending
     * resolve tasks and cached states belong to another report, so both are dropped.
     */
    private void resetIfTypeChanged() {
        if (lastReportType != reportType) {
            lastReportType = reportType;

            if (resolveService != null) {
                resolveService.clearPending();
            }
            serviceStates.clear();
        }
    }

    /**
     * Gives 0 when OutOfDateServiceLoader.isZeroOrLess accepts the entry's days, otherwise 1.
     */
    private void applyServiceState(TruckServiceOutOfDateEntity outOfDateEntity) {
        if (OutOfDateServiceLoader.isZeroOrLess(outOfDateEntity.getDays())) {
            serviceStates.put(outOfDateEntity.getTruckId(), 0);
        } else {
            serviceStates.put(outOfDateEntity.getTruckId(), 1);
        }
    }

    /**
     * Adds through BigDecimal values built from the decimal strings of both floats, so the sum is
     * rounded back to float only once; for example, 12.5 + 7.5 gives exactly 20.0.
     */
    private float sumFloat(float a, float b) {
        BigDecimal decimalA = new BigDecimal(String.valueOf(a));
        BigDecimal decimalB = new BigDecimal(String.valueOf(b));
        return decimalA.add(decimalB).floatValue();
    }

    /**
     * Stops the refresh indicator, keeps refreshOnShow set and tells the condition bar that its
     * conditions were modified.
     */
    private void markPendingRefresh() {
        setRefreshing(false);
        refreshOnShow = true;
        ReportsConditionBar.ConditionCallback conditionCallback = getConditionBar();
        if (conditionCallback != null) {
            conditionCallback.onModifyChanged(true);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed. resolveService stays null until
     * onServiceConnected, and createItemView skips queuing rows until then.
     */
    private void bindResolveService() {
        Intent bindIntent = new Intent(getActivity(), ResolveTruckServerService.class);
        getActivity().bindService(bindIntent,
                serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Shared reset for every header state and for failed summary requests; the chart area is
     * hidden too.
     */
    private void hideHeadViews() {
        headTitle.setVisibility(View.GONE);
        headSubTitle.setVisibility(View.GONE);
        headDetailLayout.setVisibility(View.GONE);
        headChartLayout.setVisibility(View.GONE);
    }

    /**
     * A range within one day opens the trail replay with times converted to seconds. A longer
     * range opens the single-truck detail list, and an empty mileage reaches the formatter as "0".
     */
    private void openTruckDetail(String truckId, String truckName, String mileage) {
        if (ReportsCenterUtils.isSameDay(startTime, endTime)) {
            long startTimeInSeconds = startTime / 1000;
            long endTimeInSeconds = endTime / 1000;
            ServiceLocator.get(NavigationService.class).openEventReplayTrail(getActivity(), truckId, truckName, startTimeInSeconds, endTimeInSeconds);

        } else {
            String mileageValue = TextUtils.isEmpty(mileage) ? "0" : mileage;
            String mileageFormatted = ReportsCenterUtils.formatChartValue(getActivity(), mileageValue, 0);
            Bundle bundle = BaseReportsListFragment.buildArguments(startTime, endTime, dateType, 0, truckId, truckName, mileageFormatted);
            ReportNavigator.startSingleTruckDetailList(getActivity(), bundle);
        }
    }

    /**
     * Grouping code for the trend APIs: 1 for a year range and 2 otherwise. requestRanking uses it
     * only for year and month ranges.
     */
    private int toChartGroup(int dateType) {
        if (dateType == TYPE_YEAR) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Returns the label followed by the value in bold. The span covers exactly the value, so a
     * value of "120 km" gets a bold span over its 6 characters while the label stays plain.
     */
    private CharSequence formatLabelValue(String label, String value) {
        SpannableStringBuilder builder = new SpannableStringBuilder(label);

        SpannableString valueSpan = new SpannableString(value);
        valueSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(valueSpan);

        return builder;
    }

    /**
     * Header request for type 2. Errors and unsuccessful responses clear the header; results
     * arriving while the fragment is not resumed are dropped, and the header keeps what it showed.
     */
    private void requestAvgOil() {
        ResponseCallback<AvgOilConsumptionResponse> callback = new ResponseCallback<AvgOilConsumptionResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                hideHeadViews();
            }

            @Override
            public void onResult(int status, AvgOilConsumptionResponse avgOilConsumptionResponse) {
                if (!isResumed()) {
                    return;
                }
                if (avgOilConsumptionResponse != null && avgOilConsumptionResponse.isSuccess()) {
                    AvgOilConsumptionEntity entity = avgOilConsumptionResponse.getData();
                    showAvgOilConsumption(entity);

                } else {
                    hideHeadViews();
                }
            }
        };
        ReportApi.getMotorcadeAvgOilConsumptionTotal(getActivity(), startTime, endTime, callback);
    }

    /**
     * Chart value of one trend point for the current type. Unparsable text becomes 0 through
     * parseFloatOrZero and negatives are clamped to 0, so a -1 sentinel plots as 0. Types other
     * than 0, 2 and 10 give 0.
     */
    private float rankValueOf(SingleTruckReportsListEntity entity) {
        float result = 0.0f;
        switch (reportType) {
            case 0:
                result = ReportsCenterUtils.parseFloatOrZero(entity.getAllMileage());
                result = Math.max(result, 0);
                break;

            case 2:
                result = ReportsCenterUtils.parseFloatOrZero(entity.getAvgOilConsumption());
                result = Math.max(result, 0);
                break;

            case 10:
                result = ReportsCenterUtils.parseFloatOrZero(entity.getTotalOilConsumption());
                result = Math.max(result, 0);
                break;
        }
        return result;
    }

    /**
     * Monthly mileage header for type 0, with the same error and lifecycle handling as
     * requestAvgOil.
     */
    private void requestMonthMileage() {
        ResponseCallback<TrucksMonthMileageResponse> callback = new ResponseCallback<TrucksMonthMileageResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                hideHeadViews();
            }

            @Override
            public void onResult(int status, TrucksMonthMileageResponse trucksMonthMileageResponse) {
                if (!isResumed()) {
                    return;
                }
                if (trucksMonthMileageResponse != null && trucksMonthMileageResponse.isSuccess()) {
                    TrucksMonthMileageEntity data = trucksMonthMileageResponse.getData();
                    showMonthMileage(data);

                } else {
                    hideHeadViews();
                }
            }
        };
        ReportApi.getVehicleMileageInMonth(getActivity(), startTime, endTime, callback);
    }

    /**
     * Total mileage header for type 0 when the range is neither a year nor a month.
     */
    private void requestTotalMileage() {
        ResponseCallback<TrucksTotalMileageResponse> callback = new ResponseCallback<TrucksTotalMileageResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                hideHeadViews();
            }

            @Override
            public void onResult(int status, TrucksTotalMileageResponse trucksTotalMileageResponse) {
                if (!isResumed()) {
                    return;
                }
                if (trucksTotalMileageResponse != null && trucksTotalMileageResponse.isSuccess()) {
                    TrucksTotalMileageEntity data = trucksTotalMileageResponse.getData();
                    showTotalMileage(data);

                } else {
                    hideHeadViews();
                }
            }
        };
        ReportApi.getOrgTotal(getActivity(), startTime, endTime, callback);
    }

    /**
     * Yearly mileage header for type 0, handled like the other summary requests.
     */
    private void requestYearMileage() {
        ResponseCallback<TrucksYearMileageResponse> callback = new ResponseCallback<TrucksYearMileageResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                hideHeadViews();
            }

            @Override
            public void onResult(int status, TrucksYearMileageResponse trucksYearMileageResponse) {
                if (!isResumed()) {
                    return;
                }
                if (trucksYearMileageResponse != null && trucksYearMileageResponse.isSuccess()) {
                    TrucksYearMileageEntity data = trucksYearMileageResponse.getData();
                    showYearMileage(data);

                } else {
                    hideHeadViews();
                }
            }
        };
        ReportApi.getVehicleMileageInYear(getActivity(), startTime, endTime, callback);
    }

    /**
     * Right-hand text of a ranking row for the current type. Mileage and oil values go through the
     * ReportsCenterUtils formatters, event counts and oil volumes through string templates, and
     * durations through formatDuration. An unhandled type gives an empty string.
     */
    private String formatRankValue(TruckReportsRankingEntity entity) {

        String value = "";
        switch (reportType) {
            case 0:
                value = ReportsCenterUtils.formatMileage(getActivity(), entity.getAllMileage());
                break;

            case 2:
                value = ReportsCenterUtils.formatValueOrUnknown(getActivity(),
                        entity.getAvgOilConsumption(), reportType);
                break;

            case 6:
                value = String.valueOf(entity.getSpeedingEventCnt());
                value = getString(ReportResources.StringRes.label_reports_event_count_formatter, value);
                break;

            case 4:
                value = String.valueOf(entity.getRapidDeceleratedEventCount());
                value = getString(ReportResources.StringRes.label_reports_event_count_formatter, value);
                break;

            case 5:
                value = String.valueOf(entity.getRapidAcceleratedEventCnt());
                value = getString(ReportResources.StringRes.label_reports_event_count_formatter, value);
                break;

            case 8:
                value = ReportsCenterUtils.formatDuration(getActivity(), entity.getParkingDuring());
                break;

            case 7:
                value = ReportsCenterUtils.formatDuration(getActivity(), entity.getParkingNotOffDuring());
                break;

            case 9:
                value = String.valueOf(entity.getPlusOilVolume());
                value = getString(ReportResources.StringRes.label_reports_oil_volume_formatter, value);
                break;

            case 10:
                value = ReportsCenterUtils.formatValueOrUnknown(getActivity(),
                        entity.getTotalOilConsumption(), reportType);
                break;

            case 3:
                value = String.valueOf(entity.getParkingLostOil());
                value = getString(ReportResources.StringRes.label_reports_oil_volume_formatter, value);
                break;
        }

        return value;
    }

    /**
     * Header request for type 10, handled like requestAvgOil.
     */
    private void requestTotalOil() {
        ResponseCallback<TotalOilConsumptionResponse> callback = new ResponseCallback<TotalOilConsumptionResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                hideHeadViews();
            }

            @Override
            public void onResult(int status, TotalOilConsumptionResponse totalOilConsumptionResponse) {
                if (!isResumed()) {
                    return;
                }
                if (totalOilConsumptionResponse != null && totalOilConsumptionResponse.isSuccess()) {
                    TotalOilConsumptionEntity entity = totalOilConsumptionResponse.getData();
                    showTotalOilConsumption(entity);

                } else {
                    hideHeadViews();
                }
            }
        };
        ReportApi.getMotorcadeOilConsumptionTotal(getActivity(), startTime, endTime, callback);
    }

    /**
     * Unit string for types 2, 10 and 0; any other type yields an empty suffix.
     */
    private String unitSuffix(int reportType) {
        String result = "";
        switch (reportType) {
            case 2:
                result = getString(ReportResources.StringRes.unit_avg_oil_consumption);
                break;

            case 10:
                result = getString(ReportResources.StringRes.unit_total_oil_consumption);
                break;

            case 0:
                result = getString(ReportResources.StringRes.unit_mileage);
                break;
        }

        return result;
    }

    @Override
    protected void onBeginLoading() {
        // Do nothing.
    }

    /**
     * Rows match by truck id. A null item or an empty id never matches, so such rows count as
     * distinct.
     */
    @Override
    public boolean isSameItem(TruckReportsRankingEntity item1, TruckReportsRankingEntity item2) {
        if (item1 != null && item2 != null) {
            String truckId = item1.getTruckId();
            if (!TextUtils.isEmpty(truckId) && truckId.equals(item2.getTruckId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(ReportResources.LayoutRes.activity_trucks_statistics, null);
    }

    /**
     * After the base class takes the new range, the whole page reloads with a progress dialog.
     */
    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean hasChanged) {
        super.onTimeRangeChanged(dateType, startTime, endTime, hasChanged);
        reload(true);
    }

    @Override
    public void reloadData() {
        // We have our own log to load data
    }

    /**
     * Supplies the date range picker, seeded with the lower date limit and the current range.
     */
    @Override
    public Fragment getTruckFragment() {
        Bundle args = DateRangeFragment.createArguments(ReportsConditionBar.LOWER_DATE_LIMIT,
                dateType,
                startTime, endTime);
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), args);
    }

    /**
     * Supplies the report option picker, built from the default report options with index 0.
     */
    @Override
    public Fragment getDriverFragment() {
        Bundle args = ReportOptionFragment.createArguments(ReportsCenterUtils.getDefaultReportOptions(),
                0);
        return Fragment.instantiate(getActivity(), ReportOptionFragment.class.getName(), args);
    }

    /**
     * Maps the chosen label back to a code. The last item with an equal label wins, and an unknown
     * label keeps the previous type. The page reloads either way; resetIfTypeChanged notices the
     * switch when the list response arrives.
     */
    @Override
    public void onConditionChanged(String name, int index) {
        super.onConditionChanged(name, index);
        for (ReportsCenterUtils.ReportItem type : reportTypes) {
            if (name.equals(type.getLabel())) {
                this.reportType = type.getCode();
            }
        }
        reload(true);
    }

    @Override
    protected View createHeaderView() {
        // Inflated once and cached, so repeated calls return the same header with its view fields
        // already bound.
        if (headView == null) {
            headView = LayoutInflater.from(getActivity()).inflate(ReportResources.LayoutRes.trucks_statictics_head_view, null);
            headTitle = (TextView) ViewUtils.findView(headView, ReportResources.IdRes.trucks_head_title);
            headSubTitle = (TextView) ViewUtils.findView(headView, ReportResources.IdRes.trucks_head_sub_title);
            headDetailLayout = (LinearLayout) ViewUtils.findView(headView, ReportResources.IdRes.trucks_head_detail_lin);
            headDetailOne = (TextView) ViewUtils.findView(headView, ReportResources.IdRes.head_detail_one);
            headDetailTwo = (TextView) ViewUtils.findView(headView, ReportResources.IdRes.head_detail_two);
            headDetailThree = (TextView) ViewUtils.findView(headView, ReportResources.IdRes.head_detail_three);
            headChartLayout = (LinearLayout) ViewUtils.findView(headView, ReportResources.IdRes.trucks_head_line_chart_layout);
            headLineChart = (ReportsLineChart) ViewUtils.findView(headView, ReportResources.IdRes.trucks_head_line_chart);
        }

        return headView;
    }

    /**
     * Binds one ranking row on a recycled or new view. Each visibility set in one branch is also
     * set in the others, so a recycled row does not keep the previous row's rank style.
     */
    @Override
    protected View createItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(getActivity(), ReportResources.LayoutRes.trucks_statistics_list_item, null);
        }

        TruckReportsRankingEntity data = (TruckReportsRankingEntity) getAdapter().getItem(position);

        TextView rankTextView = (TextView) convertView.findViewById(ReportResources.IdRes.turcks_rank_item_text);
        ImageView rankImageView = (ImageView) convertView.findViewById(ReportResources.IdRes.turcks_rank_item_image);
        TextView statusView = (TextView) convertView.findViewById(ReportResources.IdRes.status);
        TextView serviceStatusView = (TextView) convertView.findViewById(ReportResources.IdRes.service_status);
        bindStatusView(statusView, data);

        int currentRank = data.getRank();
        // A rank of 0 falls back to the list position; for example, position 4 shows 5.
        if (currentRank == 0) {
            currentRank = position + 1;
        }

        // These types show medal icons for ranks 1 to 3, type 3 uses a separate icon set, and
        // other ranks or types show the number as text.
        if (reportType == 0
                || reportType == 2
                || reportType == 5
                || reportType == 4
                || reportType == 6
                || reportType == 7) {
            rankTextView.setVisibility(View.GONE);
            rankImageView.setVisibility(View.VISIBLE);

            switch (currentRank) {
                case 1:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_ranking_1);
                    break;

                case 2:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_ranking_2);
                    break;

                case 3:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_ranking_3);
                    break;

                default:
                    rankTextView.setVisibility(View.VISIBLE);
                    rankImageView.setVisibility(View.GONE);
                    rankTextView.setText(String.valueOf(currentRank));
                    break;
            }

        } else if (reportType == 3) {
            rankTextView.setVisibility(View.GONE);
            rankImageView.setVisibility(View.VISIBLE);

            switch (currentRank) {
                case 1:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_last_1);
                    break;

                case 2:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_last_2);
                    break;

                case 3:
                    rankImageView.setImageResource(ReportResources.DrawableRes.ic_last_3);
                    break;

                default:
                    rankTextView.setVisibility(View.VISIBLE);
                    rankImageView.setVisibility(View.GONE);
                    rankTextView.setText(String.valueOf(currentRank));
                    break;
            }

        } else {
            rankTextView.setVisibility(View.VISIBLE);
            rankImageView.setVisibility(View.GONE);
            rankTextView.setText(String.valueOf(currentRank));
        }

        // The name comes from the entry itself, then from the local database map, then from the
        // unknown-truck label.
        String truckNumber = data.getTruckNumber();
        if (TextUtils.isEmpty(truckNumber)) {
            truckNumber = truckNumbers.get(data.getTruckId());
            if (TextUtils.isEmpty(truckNumber)) {
                truckNumber = getString(ReportResources.StringRes.unknow_truck);
            }
        }
        ((TextView) convertView.findViewById(ReportResources.IdRes.trucks_name_item)).setText(truckNumber);
        TextView valueView = (TextView) convertView.findViewById(ReportResources.IdRes.trucks_value_item);

        CharSequence value = formatRankValue(data);
        valueView.setText(value);

        // When formatRankValue produced exactly the mileage_short text, the value is coloured C1
        // and opens the location report. Otherwise it gets colour C5 and is made non-clickable.
        if (getString(ReportResources.StringRes.mileage_short).equals(value)) {
            valueView.setTextColor(getResources().getColor(ReportResources.ColorRes.C1));
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);
                    ServiceLocator.get(NavigationService.class).openLocationReport(getActivity());
                }
            });
        } else {
            valueView.setTextColor(getResources().getColor(ReportResources.ColorRes.C5));
            valueView.setClickable(false);
        }

        // Runs after the value text is set, because it may hide the value view in favour of the
        // state button.
        bindServiceState(serviceStatusView, valueView, data);

        // A row is queued for resolving when the service is bound and either its truck has no state
        // yet or a refresh was flagged on resume. Rows that already have a state are not queued
        // again on every redraw.
        if (resolveService != null && (serviceStates.get(data.getTruckId()) == null || needsRefresh)) {
            // The next ReportsListHolder event, which is what clears needsRefresh, is what turns
            // these queued rows into states.
            resolveService.addTask(data);
        }

        return convertView;
    }

    @Override
    protected int getListViewId() {
        return ReportResources.IdRes.trucks_statics_list_view;
    }

    @Override
    protected int getRefreshLayoutId() {
        return ReportResources.IdRes.refresh_layout;
    }

    @Override
    protected void initViews() {
        controller = new TruckReportMenuController((ReportActivity) getActivity());
        controller.setSelectedIndex(0);
        initTitleBar();
        emptyView.setLabel(getString(ReportResources.StringRes.no_trucks_statictics));

        // Row clicks branch on the cached state. State 0 opens the out-of-date dialog and sets
        // pendingRefresh so states are resolved again on return; anything else, unresolved
        // included, opens the truck detail.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);
                TruckReportsRankingEntity data = (TruckReportsRankingEntity) parent.getAdapter().getItem(position);
                if (data != null) {
                    Integer status = serviceStates.get(data.getTruckId());
                    if (status != null && status == 0) {
                        ServiceLocator.get(DemoFeature.class).showServiceOutOfDate(getActivity(), data.getTruckId());
                        Analytics.reportClick(view, getString(ReportResources.StringRes.label_service_is_out_of_date), null, "button");
                        pendingRefresh = true;

                    } else {
                        String truckId = data.getTruckId();
                        String truckName = data.getTruckNumber();
                        if (TextUtils.isEmpty(truckName)) {
                            truckName = truckNumbers.get(truckId);
                        }
                        if (TextUtils.isEmpty(truckName)) {
                            truckName = getString(ReportResources.StringRes.unknow_truck);
                        }

                        openTruckDetail(truckId, truckName, data.getAllMileage());
                    }
                }
            }
        });

        // demoAccount and truckNumbers are set before reload, because bindStatusView and the name
        // fallback read them when rows are drawn.
        LoginDataEntity loginData = SessionStore.getLoginData();
        if (loginData != null) {
            demoAccount = loginData.isDemoAccount();
        }

        loadTruckNumbers();
        // The condition bar is initialised before reload, so the range it pushes is in place when
        // the requests are built.
        initConditionBar();
        reload(true);
    }

    /**
     * EventBus delivers here only between onResume and onPause. A pending refresh is consumed
     * first by dropping every cached state, and then the holder is merged off the main thread.
     */
    public void onEventMainThread(ReportsListHolder holder) {
        if (needsRefresh) {
            needsRefresh = false;
            serviceStates.clear();
        }
        ThreadPoolManager.executeAsyncTaskParallelDefault(new StatisticsUpdateTask(this), holder);
    }

    @Override
    protected String getPageName() {
        return getString(ReportResources.StringRes.trucks_statistics);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here and unbinding in onDestroy keeps one binding for the fragment's whole life.
        bindResolveService();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unbindService(serviceConnection);
    }

    /**
     * Becoming visible again restores the activity-owned controls (menu selection, title bar,
     * condition bar) and reloads. If refreshOnShow is set, markPendingRefresh also runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            controller.setSelectedIndex(0);
            initTitleBar();
            initConditionBar();
            reload(true);

            if (refreshOnShow) {
                markPendingRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration follows the resumed state, matching the callbacks that drop results while
        // not resumed.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        de.greenrobot.event.EventBus.getDefault().register(this);
        // Returning from the out-of-date dialog turns pendingRefresh into needsRefresh and
        // redraws, so every visible row is queued for resolving again.
        if (pendingRefresh) {
            pendingRefresh = false;
            needsRefresh = true;
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Loads one ranking page for types 0, 2 and 10; other types send no request. Both callback
     * paths first drop states from a different report and, on page 1, all cached states.
     */
    @Override
    protected void requestData(int pageSize, final int pageIndex, final boolean refresh) {
        ResponseCallback callback = new ResponseCallback<TruckRankingPageResponse>() {
            @Override
            public void onError2(int errorCode, Throwable error) {
                resetIfTypeChanged();
                clearStatesIfReset(pageIndex);
                // On error, replaceItems gets null whatever the page, and refreshWithEmptyCheck
                // then runs.
                getAdapter().replaceItems(null);
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                refreshWithEmptyCheck();
            }

            @Override
            public void onResult(int status, TruckRankingPageResponse truckRankingPageResponse) {
                if (!isResumed()) {
                    return;
                }
                // beginLoading runs before the data is handed over. A null data list leaves the
                // items as they were; an unsuccessful response shows its message and code, and it
                // or a null response replaces the items with null.
                beginLoading();
                resetIfTypeChanged();
                clearStatesIfReset(pageIndex);
                if (truckRankingPageResponse != null) {
                    if (truckRankingPageResponse.isSuccess()) {
                        rankingEntities = truckRankingPageResponse.getData();
                        if (rankingEntities != null) {
                            handleLoadedData(refresh, rankingEntities);
                        }

                    } else {
                        showErrorToast(truckRankingPageResponse.getMessage(), truckRankingPageResponse.getCode());
                        getAdapter().replaceItems(null);
                    }

                } else {
                    getAdapter().replaceItems(null);
                }
            }
        };
        if (reportType == 0) {
            ReportApi.getVehicleRanking(getActivity(), pageIndex, pageSize, startTime, endTime, reportType, callback);

        } else if (reportType == 2) {
            ReportApi.getMotorcadeAvgOilConsumptionRanking(getActivity(), pageIndex, pageSize, startTime, endTime, callback);

        } else if (reportType == 10) {
            ReportApi.getMotorcadeOilConsumptionRanking(getActivity(), pageIndex, pageSize, startTime, endTime, callback);
        }

    }

    /**
     * Casts the binder to the local binder of BaseResolveQueenTaskService to reach the service.
     * The field is cleared on disconnect, so createItemView stops queuing tasks.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            resolveService = (ResolveTruckServerService) ((BaseResolveQueenTaskService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            resolveService = null;
        }
    };
}
