/*
 * Base for a report list of trip summaries for one truck over a date range, each row showing start
 * and stop address and time, duration and mileage. It reads the truck, driver and range from the
 * fragment arguments, falling back to a whole calendar month, and sets up the title bar and
 * condition bar owned by ReportActivity. Data loads through ReportListFragment's reloadList only
 * while canLoad holds, meaning the network is up and a truck id is set. The adapter rebuilds a map
 * from each formatted date to its first row whenever data change, and bindItemView uses it to show
 * a date header only on that first row. Clickable row subviews carry their entity as tag and are
 * routed through the final onClick to onItemTagClick.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.ReportResources.LayoutRes;
import com.bratavik.android.truck.manager.module.report.ReportResources.StringRes;
import com.bratavik.android.truck.manager.module.report.entity.BaseSignSummaryEntity;
import com.bratavik.android.truck.manager.module.report.helper.ReportMenuController;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import app.monitor.Analytics;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class SignInReportFragment<E extends BaseSignSummaryEntity> extends
        ReportListFragment implements View.OnClickListener {

    protected String carNum;// 车辆名称
    protected String truckId;// 车辆ID
    protected String driverId;// 司机ID
    /**
     * Created in initViews before setupTitleBar, whose right-button listener shows it.
     */
    protected ReportMenuController shareHelper;
    private View listViewContainer;
    private View updateProductContainer;
    /**
     * Set by checkNetworkState; together with truckId it decides canLoad.
     */
    protected boolean networkAvailable = true;
    
    /**
     * Maps each formatted start date to the adapter position of its first row; rebuilt by
     * buildDateIndex whenever the adapter's data change.
     */
    private HashMap<String, Integer> dateIndexMap = new HashMap<String, Integer>();

    protected class SignInAdapter<E extends BaseSignSummaryEntity> extends ListAdapter {

        /**
         * Records trip id to position for each row view built in getView; entries are added there
         * and never cleared.
         */
        protected Map<String, Integer> tripIndexMap = new HashMap<String, Integer>();

        SignInAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every item must be a BaseSignSummaryEntity, or this cast fails.
            BaseSignSummaryEntity entity = (BaseSignSummaryEntity) getItem(position);
            tripIndexMap.put(entity.getTripId(), position);
            return createItemView(position, convertView);
        }
        @Override
        protected void onDataChanged() {
            // Keeps the date header index in step with the adapter contents before rows are bound
            // again.
            buildDateIndex();
        }

        public Map<String, Integer> getTripIndexMap() {
            return tripIndexMap;
        }
    }

    private SignInAdapter signInAdapter;

    @Override
    protected ListAdapter getAdapter() {
        // One SignInAdapter is kept for the fragment's life, so the date index is built from the
        // same rows the list shows.
        if (signInAdapter == null) {
            signInAdapter = new SignInAdapter(getActivity());
        }
        return signInAdapter;
    }

    protected void setupConditionBar() {
        // Arguments are read first so carNum and the time range are current; the range is then
        // pushed to the condition bar, and the option button shows the truck name or a
        // select-truck prompt when none is set.
        readTimeArguments();
        ReportsConditionBar conditionBar = ((ReportActivity) getActivity()).getConditionBar();
        if (conditionBar != null) {
            conditionBar.setMinStartTime(1464710400000L);
            getConditionBar().onTimeRangeChanged(dateType, startTime, endTime, true);
            if (TextUtils.isEmpty(carNum)) {
                conditionBar.setOptionBtnText(getString(StringRes.label_select_truck));
            } else {
                conditionBar.setOptionBtnText(carNum);
            }
        }
    }

    protected void setupTitleBar() {
        final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.setTitleText(getPageName(), TitleBar.POS_MIDDLE);
        titleBar.setTitleText(getString(StringRes.other_report_form), TitleBar.POS_RIGHT);
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Other fragments are hidden before the report menu is shown, anchored at the
                // right title view and carrying the current range.
                hideAllFragments(true);
                shareHelper.show(titleBar.getRightView(),
                        startTime, endTime, dateType);
            }
        });
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The back action finishes the activity only when isRefreshable returns false.
                if (!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public Fragment getTruckFragment() {
        long baseTime;
        baseTime = 1464710400000L;
        // Uses the same fixed base time as the condition bar's minimum start, together with the
        // current range.
        Bundle bundle = DateRangeFragment.createArguments(baseTime, dateType, startTime, endTime);
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), bundle);
    }

    /**
     * When offline, swaps the list container for the update container, then syncs both gestures
     * with canLoad.
     */
    private void checkNetworkState() {
        networkAvailable = ReportsCenterUtils.isNetworkAvailable(getActivity());
        if (!networkAvailable) {
            listViewContainer.setVisibility(View.GONE);
            updateProductContainer.setVisibility(View.VISIBLE);
        }
        updateRefreshState();
    }

    /**
     * Both gestures are switched together; canLoad can be overridden, while this method is final.
     */
    protected final void updateRefreshState() {
        if (canLoad()) {
            refreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        } else {
            refreshLayout.setRefreshAndLoadMoreEnabled(false, false);
        }
    }

    protected boolean canLoad() {
        return networkAvailable && !TextUtils.isEmpty(truckId);
    }

    protected void openRouteMap(String truckId, String carNum, long startTime, long endTime) {
        ServiceLocator.get(NavigationService.class)
                .openEventReplayTrail(getActivity(), truckId, carNum, startTime, endTime);
    }

    @Override
    protected void readTimeArguments() {
        // The arguments bundle must be non-null. Ids keep their previous values when their keys
        // are absent; a missing dateType (-1) makes the range a whole calendar month, from day one
        // at 00:00:00.000 to the last day at 23:59:59.000.
        Bundle bundle = getArguments();
        driverId = bundle.getString("driverId", driverId);
        truckId = bundle.getString("truckId", truckId);
        carNum = bundle.getString("carNum", carNum);
        dateType = bundle.getInt("dateType", -1);
        if (dateType != -1) {
            startTime = bundle.getLong("startTime");
            endTime = bundle.getLong("endTime");
        } else {
            Calendar startDate = Calendar.getInstance();
            int month = startDate.get(Calendar.MONTH);
            int date = startDate.get(Calendar.DATE);
            int minDate = startDate.getActualMinimum(Calendar.DATE);
            // On the first day of a month the previous month is used. e.g. on 1 March the range is
            // 1 February 00:00:00.000 to 28 or 29 February 23:59:59.000, while on 15 May it is 1
            // May to 31 May. On 1 January month becomes -1, which the lenient Calendar rolls to
            // December of the previous year.
            if (date == minDate) { // 1号显示上一个月
                month -= 1;
                startDate.set(Calendar.MONTH, month);
            }
            int minEnd = startDate.getActualMinimum(Calendar.DATE);
            startDate.set(Calendar.DATE, minEnd);
            startDate.set(Calendar.HOUR_OF_DAY, startDate.getActualMinimum(Calendar.HOUR_OF_DAY));
            startDate.set(Calendar.MINUTE, startDate.getActualMinimum(Calendar.MINUTE));
            startDate.set(Calendar.SECOND, startDate.getActualMinimum(Calendar.SECOND));
            startDate.set(Calendar.MILLISECOND, 0);
            startTime = startDate.getTimeInMillis();
            // The end is built on a fresh Calendar set to the same month, so only its day and
            // time-of-day fields change.
            Calendar endDate = Calendar.getInstance();
            endDate.set(Calendar.MONTH, month);
            int max = endDate.getActualMaximum(Calendar.DATE);
            endDate.set(Calendar.DATE, max);
            endDate.set(Calendar.HOUR_OF_DAY, endDate.getActualMaximum(Calendar.HOUR_OF_DAY));
            endDate.set(Calendar.MINUTE, endDate.getActualMaximum(Calendar.MINUTE));
            endDate.set(Calendar.SECOND, endDate.getActualMaximum(Calendar.SECOND));
            endDate.set(Calendar.MILLISECOND, 0);
            endTime = endDate.getTimeInMillis();
            dateType = 2;
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), LayoutRes.sign_in_report_activity, null);
    }

    protected void bindItemView(View convertView, E entity, int position) {
        View itemHeader = convertView.findViewById(ReportResources.IdRes.llHead);
        TextView textViewDate = (TextView) convertView.findViewById(ReportResources.IdRes.text_view_date);
        String dateText = DateTimeUtils.formatUnixSeconds(entity.getStartTime(), "yyyy年MM月dd日");
        // The header shows only on the first row of each date: rows 0 and 1 on one day and row 2
        // on the next give {day1: 0, day2: 2}, so row 1 sees 0 >= 1 false and hides it while row 2
        // sees 2 >= 2 and shows it. A date missing from the map shows the header.
        Integer showDateIndex = dateIndexMap.get(dateText);
        setViewVisible(itemHeader,showDateIndex ==null||showDateIndex >= position);
        
        TextView textViewValue = (TextView) convertView.findViewById(
                ReportResources.IdRes.text_view_value);
        TextView textViewStartAddr = (TextView) convertView.findViewById(
                ReportResources.IdRes.text_view_start_addr);
        TextView textViewStartTime = (TextView) convertView.findViewById(
                ReportResources.IdRes.text_view_start_time);
        TextView textViewStopAddr = (TextView) convertView.findViewById(
                ReportResources.IdRes.text_view_stop_addr);
        TextView textViewStopTime = (TextView) convertView.findViewById(
                ReportResources.IdRes.text_view_stop_time);
        textViewDate.setText(dateText);
        String duration = ReportsCenterUtils.formatDuration(getActivity(), entity.getDuration());
        String miles = ReportsCenterUtils.formatByType(getActivity(), entity.getTripMile(), 0);
        textViewValue.setText(getString(StringRes.join_duration_and_miles, duration, miles));
        textViewStartAddr.setText(entity.getStartAddress());
        textViewStartTime.setText(DateTimeUtils.formatUnixSeconds(entity.getStartTime(), "HH:mm"));
        textViewStopAddr.setText(entity.getEndAddress());
        textViewStopTime.setText(DateTimeUtils.formatUnixSeconds(entity.getEndTime(), "HH:mm"));
    }

    /**
     * pageIndex is reset here because reloadList does not reset it. When canLoad is false nothing
     * is requested and no dialog appears; a shown dialog is dismissed by beginLoading when the
     * response arrives.
     */
    protected void refreshData(boolean showLoading) {
        setPageIndex(FIRST_PAGE);
        if (canLoad()) {
            if (showLoading) {
                showProgressDialog(getActivity());
            }
            reloadList();
        }
    }

    @Override
    protected View createItemView(int position, View convertView) {
        // A recycled view is reused unless its holder is marked recycled, so a non-null
        // convertView must carry the ViewHolder tag set at the end of each call.
        if (convertView == null || ((ViewHolder) convertView.getTag()).recycled) {
            convertView = View.inflate(getActivity(), LayoutRes.sign_in_report_item, null);
        }
        // A new holder is built on every call; both clickable subviews get this fragment as
        // listener and the row's item as tag, which onClick reads back.
        ViewHolder holder = new ViewHolder();
        holder.mapView = convertView.findViewById(ReportResources.IdRes.ll_view_map);
        holder.selectDriverView = convertView.findViewById(
                ReportResources.IdRes.text_view_select_driver);
        holder.mapView.setOnClickListener(this);
        holder.selectDriverView.setOnClickListener(this);
        holder.recycled = false;
        Object item = getAdapter().getItem(position);
        holder.mapView.setTag(item);
        holder.selectDriverView.setTag(item);
        BaseSignSummaryEntity entity = (BaseSignSummaryEntity) item;
        bindItemView(convertView, (E) entity, position);
        convertView.setTag(holder);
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

    protected void onItemTagClick(View v, E e) {

    }

    @Override
    public final void onClick(View v) {
        Analytics.onViewClicked(v);
        // The tag is the row entity set in createItemView, so subclasses receive the item behind
        // the tapped subview.
        E e = (E) v.getTag();
        onItemTagClick(v, e);
    }

    @Override
    protected String getPageName() {
        return getString(StringRes.driver_sign_in_detail);
    }

    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean fromRange) {
        // After the base handling, the list reloads from the first page with a progress dialog.
        super.onTimeRangeChanged(dateType, startTime, endTime, fromRange);
        refreshData(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again re-applies the activity's title and condition bars for this page,
        // then reloads from the first page.
        if (!hidden) {
            setupTitleBar();
            setupConditionBar();
            refreshData(true);
        }
    }

    @Override
    protected void initViews() {
        // Runs at the end of onCreateView, so headerView, refreshLayout and emptyView already
        // exist. checkNetworkState runs before setupConditionBar reads the arguments, so its
        // canLoad check sees truckId as it was before that reading.
        updateProductContainer = headerView.findViewById(
                ReportResources.IdRes.update_product_view_container);
        listViewContainer = headerView.findViewById(ReportResources.IdRes.list_view_container);
        updateProductContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                ServiceLocator.get(NavigationService.class)
                        .sendStatusRequest(getActivity(), 201,
                                getString(StringRes.label_etc_summary_report));
            }
        });
        shareHelper = new ReportMenuController((ReportActivity) getActivity());
        setupTitleBar();
        checkNetworkState();
        setupConditionBar();
        emptyView.setLabel(getString(StringRes.label_no_data_in_select_time));
    }

    @Override
    protected View createHeaderView() {
        // Returning null means no container view goes into the header, and emptyView is still
        // taken from the content layout.
        return null;
    }

    public class ViewHolder {
        View mapView;
        View selectDriverView;
        boolean recycled;
    }
    
    /**
     * Walks all rows in order and keeps only the first index of each formatted date, so later rows
     * of the same date never overwrite it.
     */
    private void buildDateIndex(){
        ListAdapter adapter = getAdapter();
        dateIndexMap.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            E entity =(E) adapter.getItem(i);
            String dateText = DateTimeUtils.formatUnixSeconds(entity.getStartTime(), "yyyy年MM月dd日");
            if (!dateIndexMap.containsKey(dateText)) {
                dateIndexMap.put(dateText, Integer.valueOf(i));
            }
        }
    }
}
