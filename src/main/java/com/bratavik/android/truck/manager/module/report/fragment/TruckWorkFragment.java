/*
 * Shows one truck's work over seven consecutive days in the report center: a speed image per day
 * plus the mileage of the chosen day. The condition bar supplies the date range and the truck. A
 * truck choice resolves truckId through the truck-select fragment and then calls loadData.
 * loadData requests the days from ReportApi and indexes the returned entities by "MM-dd" in
 * entitiesByDate. It then fills the seven day views starting at startTime and highlights the
 * first. Day clicks look their date text up in the same map, so every date key must be formatted
 * identically.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.entity.SingleTruckWorkResponse;
import com.bratavik.android.truck.manager.module.report.entity.TruckWorkEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆工作界面，报表中心
 */

public class TruckWorkFragment extends ReportFilterFragment implements View.OnClickListener {

    private static final String TAG = "TruckWorkFragment";
    private static final int DAY_COUNT = 7;
    private static final int DETAIL_TYPE = 6;

    private String truckId;
    private String selectedTruck;

    /**
     * Keyed by "MM-dd", so two entities that fall on the same month and day leave only the later
     * one in the map.
     */
    private HashMap<String, TruckWorkEntity> entitiesByDate = new HashMap<>();

    /**
     * Holds the seven clickable day views, filled once in onCreateView; index i is also the tag
     * read back in onClick.
     */
    private View[] dayViews = new View[DAY_COUNT];

    /**
     * Index of the highlighted day, used so selectDay can restore the previous one's colour.
     */
    private int selectedIndex = 0;

    private PullRefreshLayout refreshLayout;
    private LinearLayout carContentLayout;
    private TextView dateHeadText;
    private TextView milesText;
    private EmptyView emptyView;

    private TruckSelectFragment truckSelectFragment;

    //数据按天组织
    private void indexEntities(List<TruckWorkEntity> entities) {
        entitiesByDate.clear();
        if(entities != null) {
            for (TruckWorkEntity entity : entities) {
                // The entity time is converted to seconds and formatted as "MM-dd"; this must
                // match the text fillDayViews writes, or the day lookups in fillDayViews and
                // onDayClicked miss.
                long timestamp = ReportsCenterUtils.toTimestampSeconds(entity.getDateTime(), "yyyy-MM-dd HH:mm");
                String date = DateTimeUtils.formatUnixSeconds(timestamp,"MM-dd");
                entitiesByDate.put(date, entity);
            }
        }
    }

    private void selectDay(int index) {

        // The old day is reset to colour C6 before the new one gets C1, so exactly one day stays
        // highlighted even when index equals selectedIndex.
        View view = dayViews[selectedIndex];
        if(view != null) {
            TextView dateText = view.findViewById(ReportResources.IdRes.text_view_date);
            dateText.setTextColor(getResources().getColor(ReportResources.ColorRes.C6));
        }

        view = dayViews[index];
        if(view != null) {
            TextView dateText = view.findViewById(ReportResources.IdRes.text_view_date);
            dateText.setTextColor(getResources().getColor(ReportResources.ColorRes.C1));
        }

        selectedIndex = index;

    }

    private void setupConditionBar() {
        // Defaults are loaded before the range is pushed to the bar, so the bar always starts on
        // the range readTimeArguments sets.
        readTimeArguments();
        ReportsConditionBar.ConditionCallback cb = getConditionBar();
        if(cb != null) {
            cb.onStyleChanged(ReportsConditionBar.TimeRangeStyle.TRUCK_WORK);
            cb.onDateSelected(ReportsConditionBar.LOWER_DATE_LIMIT);//设置日期选择的可选范围
            cb.onTimeRangeChanged(dateType, startTime, endTime, true);
            // Before any truck is picked the bar shows the select-truck prompt instead of a plate.
            if(TextUtils.isEmpty(selectedTruck)) {
                cb.onConditionChanged(getString(ReportResources.StringRes.label_select_truck), 0);
            }
            else {
                cb.onConditionChanged(selectedTruck, 0);
            }
        }
    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(ReportResources.IdRes.refresh_layout);
        carContentLayout = view.findViewById(ReportResources.IdRes.car_content_layout);
        dateHeadText = view.findViewById(ReportResources.IdRes.text_view_date_head);
        milesText = view.findViewById(ReportResources.IdRes.text_view_miles);
        emptyView = view.findViewById(ReportResources.IdRes.no_car_layout);
    }

    @Override
    public void onClick(View view) {
        // Each click is first reported to Analytics.onViewClicked before it is handled.
        app.monitor.Analytics.onViewClicked(view);
        // Only the day views are LinearLayouts handled here; their Integer tag is the day index, 0
        // to 6.
        if(view instanceof LinearLayout) {
            onDayClicked((int)view.getTag());
        }
    }

    private void onDayClicked(int index) {
        View dayView = dayViews[index];
        TextView dayText = dayView.findViewById(ReportResources.IdRes.text_view_date);
        String text = dayText.getText().toString();

        // The lookup key is the text shown on the day view, so a day with no entity is ignored.
        if(entitiesByDate.containsKey(text) == false) {
            return;
        }

        //昨日以前的数据可查看
        int yesterday = (int)(ReportsCenterUtils.getYesterdayEndTime() / 1000);
        TruckWorkEntity e = entitiesByDate.get(text);
        // Only an entity whose time is below the end-of-yesterday value divided by 1000 becomes
        // selectable; otherwise the current selection and info stay unchanged.
        if(e != null && e.getDateTime() < yesterday) {
            selectDay(index);
            showDayInfo(e);
        }
    }

    private void showDayInfo(@NonNull TruckWorkEntity entity) {
        //更新界面信息
        final String dateFmt = "MM月dd日";
        long timestamp = ReportsCenterUtils.toTimestampSeconds(entity.getDateTime(),"yyyy-MM-dd HH:mm");
        String dateText = DateTimeUtils.formatUnixSeconds(timestamp, dateFmt);
        dateHeadText.setText(getString(ReportResources.StringRes.travel_in_day, dateText));
        // An empty mileage is shown as "0".
        milesText.setText(TextUtils.isEmpty(entity.getMileage()) ? "0" : entity.getMileage());
    }

    private void loadData(boolean showProgress) {
        // Without a truck no request is made, and the pull-to-refresh stays as it was.
        if(TextUtils.isEmpty(truckId)) {
            return;
        }

        // Pull-to-refresh is switched on here, once a truck exists; onActivityCreated starts it
        // disabled.
        refreshLayout.setRefreshAndLoadMoreEnabled(true,false);

        long start = ReportsCenterUtils.parseTimeToMillis(startTime, "yyyy-MM-dd HH:mm:ss");
        long end = ReportsCenterUtils.parseTimeToMillis(endTime, "yyyy-MM-dd HH:mm:ss");

        if(showProgress) {
            showProgressDialog(getActivity());
        }

        ReportApi.getSpeedImages(getActivity(), truckId, start, end, new BaseApi.ResponseCallback<SingleTruckWorkResponse>() {
            @Override
            public void onError2(int errorCode, Throwable err) {
                // isAdded guards every view access, since the callback may arrive after the
                // fragment is detached.
                if(isAdded()) {
                    // On failure the empty view is shown but entitiesByDate and the day views keep
                    // their previous content.
                    emptyView.setVisibility(View.VISIBLE);
                    dismissProgressDialog();
                    refreshLayout.finishPendingRefresh();
                    ToastUtils.showErrorByCode(getActivity(), errorCode);
                }
            }

            @Override
            public void onResult(int code, SingleTruckWorkResponse response) {
                if(isAdded()) {
                    dismissProgressDialog();
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Order matters: fillDayViews reads entitiesByDate, so indexing must
                            // come first, and selectDay(0) then highlights the day whose info
                            // fillDayViews already showed.
                            indexEntities(response.getData());
                            updateEmptyState();
                            fillDayViews();
                            selectDay(0);
                        } else {
                            showErrorToast(response.getMessage(), response.getCode());
                        }
                    }
                    // The refresh spinner is finished on every outcome, including a null response.
                    refreshLayout.finishPendingRefresh();
                }
            }
        });
    }

    private void fillDayViews() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Day i is startTime plus i days, each labelled "MM-dd"; for example with startTime on
        // 03-01, the labels run 03-01 to 03-07.
        for(int i = 0; i < dayViews.length; ++i) {
            String date = DateTimeUtils.formatUsLocale(calendar.getTimeInMillis(), "MM-dd");
            View dayView = dayViews[i];

            TextView text = dayView.findViewById(ReportResources.IdRes.text_view_date);
            ImageView image = dayView.findViewById(ReportResources.IdRes.image_view_speed_image);
            text.setText(date);
            if(entitiesByDate.containsKey(date)) {
                TruckWorkEntity currentEntity = entitiesByDate.get(date);
                // The bitmap is cleared before loading so a reused view does not briefly show
                // another day's image.
                image.setImageBitmap(null);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(currentEntity.getSpeedImage(), image);
                // Only the first day's info is shown automatically, matching the selectDay(0) that
                // follows in loadData.
                if (i == 0) {
                    //第一天自动选中
                    showDayInfo(currentEntity);
                }
            } else {
                //单独重置图片
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(image);
                // The pending load is cancelled first so a late download cannot overwrite the
                // cleared slot.
                image.setImageBitmap(null);
            }
            calendar.add(Calendar.DATE, 1);
        }
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    private void updateEmptyState() {
        // With no indexed day the empty view replaces the whole content area.
        boolean dataUnavalable = entitiesByDate.isEmpty();
        setViewVisible(emptyView, dataUnavalable);
        setViewVisible(carContentLayout, !dataUnavalable);
    }

    @Override
    public Fragment getTruckFragment() {
        //设置第一个筛选项的可选时间范围
        Bundle argument = DateRangeFragment.createArguments(ReportsConditionBar.LOWER_DATE_LIMIT, dateType, startTime, endTime);
        return Fragment.instantiate(getActivity(), WorkDateTypePopupFragment.class.getName(),argument);
    }

    @Override
    public Fragment getDriverFragment() {
        // This is the only place truckSelectFragment is assigned; onConditionChanged dereferences
        // it, so this must run before any truck condition arrives.
        truckSelectFragment = (TruckSelectFragment)Fragment.instantiate(getActivity(), TruckSelectFragment.class.getName(), null);
        return truckSelectFragment;
    }

    @Override
    protected void readTimeArguments() {
        // The range is always reset to last week's start through yesterday's end, with dateType 4,
        // whatever arguments the fragment received.
        startTime = ReportsCenterUtils.getLastWeekStart();

        endTime = ReportsCenterUtils.getYesterdayEndTime();

        dateType = 4;
    }

    @Override
    public void onConditionChanged(String text, int position) {
        super.onConditionChanged(text, position);
        //切换车辆时隐藏车辆选择
        if(TextUtils.isEmpty(selectedTruck)) {
            emptyView.setVisibility(View.GONE);
        }
        emptyView.clearCustomView();
        selectedTruck = text;
        // The plate shown in the bar is mapped back to an id; an unknown plate yields an empty id
        // and no request.
        truckId = truckSelectFragment.getTruckIdByCarNum(selectedTruck);

        //truckId为空的话，不去请求接口，直接返回
        if(TextUtils.isEmpty(truckId)) {
            return;
        }

        loadData(true);
    }

    @Override
    public void onTimeRangeChanged(int index, long start, long end ,boolean isFilter) {
        super.onTimeRangeChanged(index, start, end,isFilter);
        // The new range is stored even without a truck, so it is used once a truck is chosen.
        dateType = index;
        startTime = start;
        endTime = end;
        if(TextUtils.isEmpty(truckId)) {
            return;
        }

        loadData(true);
    }

    @Override
    protected String getPageName() {
        return getString(ReportResources.StringRes.title_truck_work);
    }

    @Override
    public void reloadData() {
        // Only the truck list is refreshed here; work data reloads later, through a new truck
        // condition.
        if(truckSelectFragment != null) {
            truckSelectFragment.refreshTrucks();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refresh starts disabled and is enabled by loadData; pulling reloads without the progress
        // dialog.
        refreshLayout.setRefreshAndLoadMoreEnabled(false,false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ReportResources.LayoutRes.activity_truck_work, null);

        bindViews(view);

        TitleBar titleBar = ((ReportActivity)getActivity()).getTitleBar();
        titleBar.setTitle(getPageName(), TitleBar.POS_MIDDLE);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.monitor.Analytics.onViewClicked(v);
                // The back button finishes the activity only when isRefreshable() returns false.
                if(!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });

        setupConditionBar();

        // Until a truck is picked, the empty view shows the select-truck guide; its label covers a
        // chosen truck with no data in range.
        emptyView.setCustomLayoutRes(ReportResources.LayoutRes.select_truck_guide_view);
        emptyView.setLabel(getString(ReportResources.StringRes.label_no_data_in_select_time));

        //七天布局
        int idList[] = {
                ReportResources.IdRes.truck_item1,
                ReportResources.IdRes.truck_item2,
                ReportResources.IdRes.truck_item3,
                ReportResources.IdRes.truck_item4,
                ReportResources.IdRes.truck_item5,
                ReportResources.IdRes.truck_item6,
                ReportResources.IdRes.truck_item7
        };

        for(int i = 0; i < DAY_COUNT; ++i) {
            View dayView = view.findViewById(idList[i]);
            // The boxed index stored as the tag is what onClick casts back to int.
            dayView.setTag(i);
            dayView.setOnClickListener(this);
            dayViews[i] = dayView;
        }
        // entitiesByDate is still empty here, so the empty view starts visible and the day content
        // hidden.
        updateEmptyState();
        selectDay(0);

        return view;
    }
}
